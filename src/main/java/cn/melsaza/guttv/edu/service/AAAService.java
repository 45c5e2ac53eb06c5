/*
 * Background service that registers the connectivity receiver and keeps a periodic, short-lived
 * Centrifugo connection for pushed messages. On each poll tick it drops any open connection and
 * fetches the server address, token and channels from the remote API, then builds a client,
 * subscribes and connects. Once connected, a timer closes the connection after keepConnectTime
 * seconds. Channel history is replayed down to the newest stored UUID, live messages are stored as
 * they arrive, and after each batch unread birth and coupon entries are posted as
 * HomeRedDotCouponEvent. The handles for the poll, the request and the disconnect timer are fields
 * that onDestroy disposes.
 */
package cn.melsaza.guttv.edu.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.ServerData;
import cn.melsaza.guttv.edu.evnet.HomeRedDotCouponEvent;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.receiver.NetStateChangeReceiver;
import cn.melsaza.guttv.edu.utils.DateUtils;
import cn.melsaza.guttv.edu.utils.YkSPUtil;
import cn.melsaza.guttv.edu.utils.dao.DaoManager;
import cn.melsaza.guttv.edu.utils.dao.MessageInfo;

import com.alibaba.fastjson.JSON;
import com.centrifugal.centrifuge.android.Centrifugo;
import com.centrifugal.centrifuge.android.credentials.Token;
import com.centrifugal.centrifuge.android.credentials.User;
import com.centrifugal.centrifuge.android.listener.ConnectionListener;
import com.centrifugal.centrifuge.android.listener.DataMessageListener;
import com.centrifugal.centrifuge.android.listener.JoinLeaveListener;
import com.centrifugal.centrifuge.android.listener.SubscriptionListener;
import com.centrifugal.centrifuge.android.message.DataMessage;
import com.centrifugal.centrifuge.android.message.history.HistoryItem;
import com.centrifugal.centrifuge.android.message.presence.JoinMessage;
import com.centrifugal.centrifuge.android.message.presence.LeftMessage;
import com.centrifugal.centrifuge.android.subscription.SubscriptionRequest;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AAAService extends Service {
    /**
     * Created and registered in startNetService and unregistered in onDestroy; it stays null until
     * onCreate runs.
     */
    protected NetStateChangeReceiver netStateChangeReceiver;

    /**
     * Client from the latest connectServer call; each call replaces it, so disConnectServer
     * reaches only the most recent client.
     */
    private Centrifugo centrifugo;
    /**
     * Seconds a connection stays open after onConnected before startDisConnectTimer closes it.
     */
    private long keepConnectTime = 10;
    /**
     * Poll period in seconds, default 900 (15 minutes); startImService reads it only when it
     * creates the interval, so later changes do not affect an interval that is already running.
     */
    private long onceConnectTime = 900;
    private static final String TAG = AAAService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    /**
     * The receiver is registered first and the polling timer second; the first poll fires after 30
     * seconds, not at once.
     */
    public void onCreate() {
        super.onCreate();
        //开启网络服务
        startNetService();
        //开起im服务
        startImService();
    }

    /**
     * 开起网络服务
     */
    private void startNetService() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netStateChangeReceiver = new NetStateChangeReceiver();
        this.registerReceiver(netStateChangeReceiver, myIntentFilter);
    }

    /**
     * 开启消息服务
     */
    private void startImService() {
        // Disposing the old interval means repeated calls never leave two polls running.
        if (imTimerDisposable != null) {
            imTimerDisposable.dispose();
            imTimerDisposable = null;
        }
        // The first tick comes after 30 s, then one every onceConnectTime seconds, e.g. at 30 s,
        // 930 s and 1830 s with the default.
        imTimerDisposable = Flowable.interval(30, onceConnectTime, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((number) -> {
                            // Disconnecting before the fetch closes the old client before
                            // connectServer replaces the centrifugo reference.
                            disConnectServer();
                            getImServerInfo();
                        }
                        , (error) -> {
                        });
    }

    /**
     * 断开服务器链接
     */
    private void disConnectServer() {
        if (null != centrifugo) {
            centrifugo.disconnect();
        }
    }

    /**
     * Handle of the polling interval created in startImService.
     */
    private Disposable imTimerDisposable;
    /**
     * Handle of the server-info request in flight, captured in onSubscribe.
     */
    private Disposable imDisposable;

    /**
     * 获取消息服务数据
     */
    private void getImServerInfo() {
        // A request still pending from the previous tick is cancelled before the new one starts.
        if (imDisposable != null) {
            imDisposable.dispose();
            imDisposable = null;
        }
        // The request uses the user, combo and extra-information values from AppConstant. It
        // subscribes and delivers on io threads, so connectServer and all its listener setup run
        // off the main thread.
        RemoteDataSource.getInstance().Apiservice().getImServerInfo(AppConstant.userCode,
                AppConstant.comboCode, AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ServerData>() {

                    @Override
                    public void onSubscribe(Disposable tDisposable) {
                        // Stored here so that onError and the next poll can dispose this request.
                        imDisposable = tDisposable;
                    }

                    @Override
                    public void onNext(ServerData serverData) {
                        Log.e(TAG, "getImServerInfo : " + serverData.toString());
                        if (null != serverData) {
                            // Any non-null response sets both durations to 10 seconds.
                            // onceConnectTime only takes effect when startImService creates a new
                            // interval.
                            keepConnectTime = 10;
                            onceConnectTime = 10;
                        }
                        connectServer(serverData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the request handle is cleared; the polling interval keeps running,
                        // so the next tick tries again.
                        imDisposable.dispose();
                        imDisposable = null;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 连接服务器
     */
    private void connectServer(ServerData data) {
        // The list from the response is changed in place by the add below.
        List<String> channels = data.channels;
        /*定位渠道*/
        if (null != channels) {
            // Adds the member channel, e.g. member code 123 gives m_123. setBirthMsgAndCoupon
            // strips this prefix to recognise the member.
            channels.add("m_" + AppConstant.hqhy_memberCode);
        }
        /*单聊或群聊*/
        if (null != channels && channels.size() > 0) {
            // A new client is built on every fetch from the server address, the user code, and the
            // token with its timestamp as a string.
            centrifugo = new Centrifugo.Builder(data.server)
                    .setUser(new User(AppConstant.userCode, null))
                    .setToken(new Token(data.token, (data.timeStamp + "")))
                    .build();
            // Subscription requests are registered before connect() is called further down.
            for (String channel : channels) {
                centrifugo.subscribe(new SubscriptionRequest(channel));
            }
            centrifugo.setConnectionListener(new ConnectionListener() {
                @Override
                public void onWebSocketOpen() {
                    Log.e("Centrifugo", "onWebSocketOpen to Centrifugo ! Now subscribe to channel");
                }

                @Override
                public void onConnected() {
                    Log.e("Centrifugo", "Connected to Centrifugo ! Now subscribe to channel");
                    // Every successful connection arms the timer that disconnects after
                    // keepConnectTime seconds.
                    startDisConnectTimer();
                }

                @Override
                public void onDisconnected(int code, String reason, boolean remote) {
                    Log.e("Centrifugo", "Disconnected from Centrifugo . Bye-bye");
                }
            });
            centrifugo.setSubscriptionListener(new SubscriptionListener() {
                @Override
                public void onSubscribed(String channel) {
                    // History is requested for each channel as soon as its subscription succeeds.
                    centrifugo.requestHistory(channel).then((history) -> {
                        if (null != history) {
                            List<HistoryItem> historyItems = history.getMessages();
                            if (historyItems != null && historyItems.size() > 0) {
                                Log.e(TAG, "onSubscribed: " + historyItems.toString());
                                boolean is_single;
                                // Channels containing # or m_ count as single; all others count as
                                // group.
                                if (channel.contains("#") || channel.contains("m_")) {
                                    is_single = true;
                                } else {
                                    is_single = false;
                                }
                                // The newest stored message of the same single or group kind; its
                                // UUID marks where already-stored history begins.
                                MessageInfo localMessageInfo = DaoManager.getInstance().queryNearMessageInfo(is_single);
                                // Stays empty when nothing is stored, so no item matches and the
                                // whole history is processed.
                                String localMessageUUID = "";
                                if (null != localMessageInfo) {
                                    Log.e("Centrifugo", "本地消息 : " + localMessageInfo.toString());
                                    localMessageUUID = localMessageInfo.getUUID();
                                }
                                // Per-batch flags: each of these five types is stored at most once
                                // per history batch, taking the first one met in iteration order.
                                // All other types are stored every time.
                                int isSPreadComing = 0;
                                int isOrderComing = 0;
                                int isHotFixComing = 0;
                                int isBirthComing = 0;
                                int isCouponComing = 0;
                                for (HistoryItem item : historyItems) {
                                    Log.e("Centrifugo", "远程消息 : " + item.toString());
                                    // Processing stops at the first item whose UUID matches the
                                    // stored one; only items listed before it are handled.
                                    if (localMessageUUID.equals(item.getUUID())) {
                                        break;
                                    } else {
                                        if (null != item.getData()) {
                                            // The payload is parsed from JSON into MessageInfo;
                                            // the UUID and timestamp are taken from the history
                                            // item, not from the payload.
                                            final MessageInfo targetMessageInfo = JSON.parseObject(item.getData().toString(), MessageInfo.class);
                                            targetMessageInfo.setUUID(item.getUUID());
                                            targetMessageInfo.setTimestamp(DateUtils.dateToTimeLong(item.getTimestamp()));
                                            // Items from the member channel ("m_") are single,
                                            // as in the lookup key above.
                                            if (channel.contains("#") || channel.contains("m_")) {
                                                targetMessageInfo.setIsSingle(true);
                                            } else {
                                                targetMessageInfo.setIsSingle(false);
                                            }
                                            Log.e(TAG, "targetMessageInfo : " + targetMessageInfo.toString());
                                            // PAPPER and HOTFIX go to insertTypeMessageInfo, birth
                                            // and coupon go through setBirthMsgAndCoupon, and
                                            // SPREAD and all other types go to insertMessageInfo.
                                            if (targetMessageInfo.getMsgType().equals("PAPPER")) {
                                                if (isOrderComing == 0) {
                                                    isOrderComing = 1;
                                                    DaoManager.getInstance().insertTypeMessageInfo(targetMessageInfo);
                                                }
                                            } else if (targetMessageInfo.getMsgType().equals("HOTFIX")) {
                                                if (isHotFixComing == 0) {
                                                    isHotFixComing = 1;
                                                    DaoManager.getInstance().insertTypeMessageInfo(targetMessageInfo);
                                                }
                                            } else if (targetMessageInfo.getMsgType().equals("birth")) {
                                                if (isBirthComing == 0) {
                                                    isBirthComing = 1;
                                                    setBirthMsgAndCoupon(targetMessageInfo, channel);
                                                }
                                            } else if (targetMessageInfo.getMsgType().equals("coupon")) {
                                                if (isCouponComing == 0) {
                                                    isCouponComing = 1;
                                                    setBirthMsgAndCoupon(targetMessageInfo, channel);
                                                }
                                            } else if (targetMessageInfo.getMsgType().equals("SPREAD")) {
                                                if (isSPreadComing == 0) {
                                                    isSPreadComing = 1;
                                                    // A SPREAD message is stored only if none with this
                                                    // UUID exists; storing it also writes
                                                    // isShowClassNotify as 0 to preferences.
                                                    if (!DaoManager.getInstance().querySpecialMessageInfoList("SPREAD", targetMessageInfo.getUUID())) {
                                                        YkSPUtil.put(getApplication(), "isShowClassNotify", "0");
                                                        DaoManager.getInstance().insertMessageInfo(targetMessageInfo);
                                                    }
                                                }
                                            } else {
                                                DaoManager.getInstance().insertMessageInfo(targetMessageInfo);
                                            }
                                        }
                                    }
                                }
                                //合并处理消息 例：生日消息需与优惠券消息合并处理
                                seUnifyMessage();
                            }
                        }
                    });
                }

                @Override
                public void onUnsubscribed(String channel) {
                    Log.e("Centrifugo", "Unsubscribed from " + channel + ", Bye");
                }

                @Override
                public void onSubscriptionError(String channel, String error) {
                    Log.e("Centrifugo", "Failed to subscribe to " + channel + ", cause: " + error);
                }
            });
            // Live pushes have no UUID stop check and no once-per-type flags, so every message is
            // handled.
            centrifugo.setDataMessageListener(new DataMessageListener() {
                @Override
                public void onNewDataMessage(final DataMessage message) {
                    final String messageData = message.getData();
                    Log.e(TAG, "messageData:" + messageData);
                    if (null != messageData) {
                        final MessageInfo targetMessageInfo = JSON.parseObject(messageData, MessageInfo.class);
                        targetMessageInfo.setUUID(message.getUUID());
                        String channel = message.getChannel();
                        // Live messages are single on "#" and member ("m_") channels, as in history.
                        if (null != channel && (channel.contains("#") || channel.contains("m_"))) {
                            targetMessageInfo.setIsSingle(true);
                        } else {
                            targetMessageInfo.setIsSingle(false);
                        }
                        // Here coupon goes straight to insertTypeMessageInfo; in history it passes
                        // through setBirthMsgAndCoupon's member and read checks.
                        if (targetMessageInfo.getMsgType().equals("PAPPER") || targetMessageInfo.getMsgType().equals("HOTFIX")
                                || targetMessageInfo.getMsgType().equals("coupon")) {
                            DaoManager.getInstance().insertTypeMessageInfo(targetMessageInfo);
                        } else {
                            if (targetMessageInfo.getMsgType().equals("birth")) {
                                setBirthMsgAndCoupon(targetMessageInfo, channel);
                            } else if (targetMessageInfo.getMsgType().equals("SPREAD")) {
                                // Same rule as for history: a SPREAD message is stored only if its
                                // UUID is new.
                                if (!DaoManager.getInstance().querySpecialMessageInfoList("SPREAD", targetMessageInfo.getUUID())) {
                                    YkSPUtil.put(getApplication(), "isShowClassNotify", "0");
                                    DaoManager.getInstance().insertMessageInfo(targetMessageInfo);
                                }
                            } else {
                                DaoManager.getInstance().insertMessageInfo(targetMessageInfo);
                            }
                        }
                        //合并处理消息 例：生日消息需与优惠券消息合并处理
                        seUnifyMessage();
                    }
                }
            });

            centrifugo.setJoinLeaveListener(new JoinLeaveListener() {
                @Override
                public void onJoin(JoinMessage message) {
                }

                @Override
                public void onLeave(LeftMessage message) {
                }
            });
            // Connect is called after the subscriptions and listeners are set, so the listeners
            // above receive the first callbacks.
            centrifugo.connect();
        }
    }


    /**
     * Timer that ends each connection; onConnected restarts it on every connection.
     */
    private Disposable disConnectDisposable;

    /**
     * 开启断开链接计时器
     */
    private void startDisConnectTimer() {
        if (null != disConnectDisposable) {
            disConnectDisposable.dispose();
            disConnectDisposable = null;
        }
        // No scheduler is given, so disConnectServer runs on RxJava's computation scheduler, the
        // default for Flowable.timer.
        disConnectDisposable = Flowable.timer(keepConnectTime, TimeUnit.SECONDS)
                .subscribe((aLong) -> {
                    disConnectServer();
                }, (error) -> {

                });
    }

    /**
     * 处理《生日》与优惠券新消息的缓存策略
     * 本地无缓存、本地消息未读或内容不同时，新消息覆盖本地消息
     */
    private void setBirthMsgAndCoupon(final MessageInfo messageInfo, String channel) {
        // Example: with member code 123, channel m_123 reduces to 123 and matches. A channel that
        // does not reduce to the member code is ignored.
        if (AppConstant.hqhy_memberCode.equals(channel.replace("m_", ""))) {//仅处理当前会员的定位渠道
            messageInfo.setMemberCode(AppConstant.hqhy_memberCode);
            // Looks up the stored message of the same type to compare against.
            MessageInfo messageInfoSP = DaoManager.getInstance().querySpecialMessageInfoList(messageInfo.getMsgType());//取得本地缓存数据进行比对
            if (null != messageInfoSP) {
                if (messageInfoSP.getMsgType().equals("birth")) {
                    // A read birth message from the same year is kept; otherwise the new one
                    // replaces it.
                    if (!messageInfoSP.getIsRead() || !messageInfo.getMsgBirthYear().equals(messageInfoSP.getMsgBirthYear())) {//本地《生日》消息未读或生日年份不同
                        DaoManager.getInstance().insertTypeMessageInfo(messageInfo);
                    }
                } else if (messageInfoSP.getMsgType().equals("coupon")) {
                    // A read coupon with the same UUID is kept; otherwise the new one replaces it.
                    if (!messageInfoSP.getIsRead() || !messageInfoSP.getUUID().equals(messageInfo.getUUID())) {//优惠券 uuid不同展示红点
                        DaoManager.getInstance().insertTypeMessageInfo(messageInfo);
                    }
                }
            } else {
                // No message of this type is stored yet, so the new one is inserted.
                DaoManager.getInstance().insertTypeMessageInfo(messageInfo);
            }
        }
    }

    /**
     * 合并处理消息 例：生日消息需与优惠券消息合并处理
     */
    private void seUnifyMessage() {
        // The stored entries are read after every batch, so an unread birth or coupon entry is
        // posted again each time, not only when it is new.
        birthMsg(DaoManager.getInstance().querySpecialMessageInfoList("birth"));
        couponMsg(DaoManager.getInstance().querySpecialMessageInfoList("coupon"));
    }

    /**
     * 生日优惠券信息的处理
     */
    private void birthMsg(MessageInfo messageInfo) {
        // Event type 1 carries the message content as the coupon URL, together with the message.
        if (null != messageInfo && !messageInfo.getIsRead()) {
            String couPonUrl = messageInfo.getMsgContent();
            HomeRedDotCouponEvent homeRedDotCouponEvent = new HomeRedDotCouponEvent();
            homeRedDotCouponEvent.setEventType(1);
            homeRedDotCouponEvent.setCouPonUrl(couPonUrl);
            homeRedDotCouponEvent.setMessageInfo(messageInfo);
            EventBus.getDefault().post(homeRedDotCouponEvent);
        }
    }

    /**
     * 补充优惠券
     */
    private void couponMsg(MessageInfo messageInfo) {
        if (null != messageInfo && !messageInfo.getIsRead()) {
            HomeRedDotCouponEvent homeRedDotCouponEvent = new HomeRedDotCouponEvent();
            // Event type 2 carries only the message.
            homeRedDotCouponEvent.setEventType(2);
            homeRedDotCouponEvent.setMessageInfo(messageInfo);
            EventBus.getDefault().post(homeRedDotCouponEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered first, then the three subscriptions are disposed, and the
        // client is disconnected last.
        if (null != netStateChangeReceiver) {
            unregisterReceiver(netStateChangeReceiver);
        }
        if (imTimerDisposable != null) {
            imTimerDisposable.dispose();
            imTimerDisposable = null;
        }
        if (imDisposable != null) {
            imDisposable.dispose();
            imDisposable = null;
        }
        if (disConnectDisposable != null) {
            disConnectDisposable.dispose();
            disConnectDisposable = null;
        }
        disConnectServer();
    }
}
