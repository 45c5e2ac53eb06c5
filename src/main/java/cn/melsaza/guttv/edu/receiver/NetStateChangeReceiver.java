/*
 * Listens for connectivity broadcasts and keeps a network code in the static AppConstant.netState:
 * 0 for no network, 2 for Wi-Fi, and 1 for any other connected type. Only a change of that code
 * calls sendEventMsg. sendEventMsg restarts a 1.5 second timer that posts a DeatailMsgData(-1) on
 * the default EventBus on the main thread. Several changes within 1.5 seconds therefore produce a
 * single event.
 */
package cn.melsaza.guttv.edu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.DeatailMsgData;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class NetStateChangeReceiver extends BroadcastReceiver {

    /**
     * Pending delay timer; each sendEventMsg call disposes the previous one, so only the last
     * change inside the window posts an event.
     */
    private Disposable timerDisposable;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 监听网络变化
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            //获取手机的连接服务管理器，这里是连接管理器类
            ConnectivityManager cm = (ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // A null active network and one that is not yet connected both count as no network.
            if (null != networkInfo && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // The SSID is refreshed on every Wi-Fi broadcast, even when the code is
                    // already 2 and no event is sent.
                    AppConstant.netName = ((WifiManager) context.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE)).
                            getConnectionInfo().getSSID();
                    // Two Wi-Fi broadcasts in a row leave the code at 2, so the second sends
                    // nothing.
                    if (AppConstant.netState != 2) {
                        AppConstant.netState = 2;
                        sendEventMsg();
                    }
                } else {//流量
                    if (AppConstant.netState != 1) {
                        AppConstant.netState = 1;
                        sendEventMsg();
                    }
                }
            } else { // 无网络
                if (AppConstant.netState != 0) {
                    AppConstant.netState = 0;
                    sendEventMsg();
                }
            }
        }
    }


    private void sendEventMsg() {
        // Example: changes at 0 ms and 1000 ms dispose the first timer, so one event is posted at
        // about 2500 ms.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        // The timer runs on the io scheduler and delivers on the main thread; the error handler is
        // empty, so a failure posts nothing.
        timerDisposable = Flowable.timer(1500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((number) -> {
                            EventBus.getDefault().post(new DeatailMsgData(-1));
                        }
                        , (error) -> {
                        });
    }
}
