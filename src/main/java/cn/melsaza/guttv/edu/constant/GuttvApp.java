/*
 * Loads settings and device data when the process starts and keeps two local clocks running.
 * onCreate copies config properties and saved user fields into AppConstant statics, sets up the
 * database and crash capture, then starts two Timers. One timer advances AppConstant.serverTime a
 * minute at a time and the other advances serverTimeCarousel a second at a time. Activity
 * lifecycle callbacks count started activities, and when the app comes back from the background
 * they fetch the server time again and reset both clocks. The order in onCreate matters:
 * properties must be loaded first because initDeviceInfo passes the UM key and channel read from
 * them.
 */
package cn.melsaza.guttv.edu.constant;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.melsaza.guttv.edu.entity.InitData;
import cn.melsaza.guttv.edu.evnet.StartServiceEvent;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.utils.AppInfoUtil;
import cn.melsaza.guttv.edu.utils.DirValidUtil;
import cn.melsaza.guttv.edu.utils.LogUtil;
import cn.melsaza.guttv.edu.utils.MacUtil;
import cn.melsaza.guttv.edu.utils.PropertiesUtil;
import cn.melsaza.guttv.edu.utils.ScreenUtil;
import cn.melsaza.guttv.edu.utils.StatusBarUtil;
import cn.melsaza.guttv.edu.utils.YkSPUtil;
import cn.melsaza.guttv.edu.utils.dao.DaoManager;
import cn.melsaza.guttv.edu.utils.report.CrashDingUtil;
import cn.melsaza.guttv.edu.widget.ClassicsFooter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import xcrash.ICrashCallback;
import xcrash.XCrash;

public class GuttvApp extends Application {
    /**
     * Static handle to the running Application, assigned in onCreate; getMyApplication returns
     * null until then.
     */
    private static GuttvApp application;
    /**
     * Owned by startServerTimeService, which cancels any previous instance before creating a new
     * one.
     */
    private Timer dateTimer;
    private Timer dateTimerCarousel;
    /**
     * Number of activities that are started but not yet stopped; it is changed only in lifecycle
     * callbacks, which Android runs on the main thread.
     */
    private int frontActCount;
    /**
     * Starts false, so the very first activity start of a fresh process never triggers a resync.
     */
    private boolean isBackground = false;

    /**
     * 设置全局默认配置（优先级最低，会被其他设置覆盖）
     */
    static {
        // Set in a static initializer so the default footer is registered when this class loads,
        // before any activity can build a SmartRefreshLayout.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //全局设置（优先级最底）
            return new ClassicsFooter(context);
        });
    }

    public static GuttvApp getMyApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so getMyApplication is non-null for the rest of
        // onCreate.
        application = this;
        // Must come before initDeviceInfo, which reads AppConstant.UM_appkey and UM_channel
        // assigned here.
        getGlobalProperties();
        initDeviceInfo();
        DaoManager.getInstance().initGreenDao(this);
        initXCrash();
        startServerTimeService();
        startTimeCarouselService();
        initLifecycle();
    }

    private void getGlobalProperties() {
        // Properties.getProperty returns null for a missing key, so any key absent from the file
        // leaves its AppConstant field null.
        Properties properties = PropertiesUtil.getProperties(getApplicationContext());
        AppConstant.BMS_BASE_URL = properties.getProperty("BMS_BASE_URL");
        AppConstant.OMS_BASE_URL = properties.getProperty("OMS_BASE_URL");
        AppConstant.UMS_BASE_URL = properties.getProperty("UMS_BASE_URL");
        AppConstant.CRM_BASE_URL = properties.getProperty("CRM_BASE_URL");
        AppConstant.EDU_BASE_URL = properties.getProperty("EDU_BASE_URL");
        AppConstant.REPORT_BASE_URL = properties.getProperty("REPORT_BASE_URL");
        AppConstant.CARD_BASE_URL = properties.getProperty("CARD_BASE_URL");
        AppConstant.WMS_BASE_URL = properties.getProperty("WMS_BASE_URL");
        AppConstant.WX_BASE_URL = properties.getProperty("WX_BASE_URL");
        AppConstant.comboCode = properties.getProperty("comboCode");
        AppConstant.agentCode = properties.getProperty("agentCode");
        AppConstant.channelApp = properties.getProperty("channelApp");
        AppConstant.ALIYUNAddress = properties.getProperty("ALIYUNAddress");
        AppConstant.ALIYUNKey = properties.getProperty("ALIYUNKey");
        AppConstant.UM_appkey = properties.getProperty("UM_appkey");
        AppConstant.UM_channel = properties.getProperty("UM_channel");
    }

    private void initDeviceInfo() {
        // The 1 and the empty string fill UMConfigure's device-type and push-secret parameters.
        UMConfigure.init(this, AppConstant.UM_appkey, AppConstant.UM_channel, 1, "");
        LogUtil.setLevel(LogUtil.verbose);
        DirValidUtil.getValidPath(this);
        MacUtil.getInstance().getLocalMacAddress();
        AppConstant.density = ScreenUtil.getDensity(this);
        AppConstant.width = ScreenUtil.getScreenWidth(this);
        AppConstant.statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        AppInfoUtil.getInstance().getSystemHardwareVersion();
        AppInfoUtil.getInstance().getVersionInfo(this);
        AppInfoUtil.getInstance().getVodCurrentMD5(this);
        AppInfoUtil.getInstance().getIPAddress(this);
        AppInfoUtil.getInstance().getDeviCode(this);
        // Restores the saved login and profile fields from YkSPUtil storage into AppConstant, so
        // later code reads them without going back to storage.
        AppConstant.hqhy_token = YkSPUtil.getString(this, "hqhy_token");
        AppConstant.hqhy_exteranlId = YkSPUtil.getString(this, "hqhy_exteranlId");
        AppConstant.hqhy_way = YkSPUtil.getString(this, "hqhy_way");
        AppConstant.hqhy_userName = YkSPUtil.getString(this, "hqhy_userName");
        AppConstant.hqhy_userShowPicture = YkSPUtil.getString(this, "hqhy_userShowPicture");
        AppConstant.hqhy_nickName = YkSPUtil.getString(this, "hqhy_nickName");
        AppConstant.hqhy_userPhone = YkSPUtil.getString(this, "hqhy_userPhone");
        AppConstant.hqhy_memberCode = YkSPUtil.getString(this, "hqhy_memberCode");
        AppConstant.hqhy_birthday = YkSPUtil.getString(this, "hqhy_birthday");
        AppConstant.hqhy_userSex = YkSPUtil.getString(this, "hqhy_userSex");
        AppConstant.hqhy_birthdayIs = YkSPUtil.getBoolean(this, "hqhy_birthdayIs");
        AppConstant.city = YkSPUtil.getString(this, "hqhy_city");
        AppConstant.userCode = YkSPUtil.getString(this, "userCode");
        AppConstant.serviceGroupCode = YkSPUtil.getString(this, "serviceGroupCode");
        // Logs only whether a token exists: "***" when present, an empty string otherwise, never
        // the token itself.
        Log.e("----", "token:" + (TextUtils.isEmpty(AppConstant.hqhy_token) ? "" : "***"));
    }

    public void initXCrash() {
        // One callback instance serves Java crashes, ANRs and native crashes; each logs the paths
        // it was given and sends a report through CrashDingUtil.
        ICrashCallback callback = new ICrashCallback() {
            @Override
            public void onCrash(String logPath, String emergency) {
                Log.d("GuttvApp", "log path: " + (logPath == null ? "(null)" : logPath) + ", emergency: " + (emergency == null ? "(null)" : emergency));
                CrashDingUtil.getInstance().sendDing(GuttvApp.this, true);
            }
        };
        // Each crash type keeps 10000 main logcat lines but only 100 system and 100 events lines,
        // and Java crashes skip network info.
        XCrash.init(this, new XCrash.InitParameters()
                .setJavaLogcatEventsLines(100)
                .setJavaLogcatMainLines(10000)
                .setJavaLogcatSystemLines(100)
                .setJavaDumpNetworkInfo(false)
                .setJavaCallback(callback)
                .setAnrLogcatMainLines(10000)
                .setAnrLogcatSystemLines(100)
                .setAnrLogcatEventsLines(100)
                .setAnrCallback(callback)
                .setNativeLogcatMainLines(10000)
                .setNativeLogcatSystemLines(100)
                .setNativeLogcatEventsLines(100)
                .setNativeCallback(callback));
    }

    public void startServerTimeService() {
        // Cancelling first keeps repeated calls from stacking timers; two live timers would each
        // add 60000 and make the clock run at double speed.
        if (dateTimer != null) {
            dateTimer.cancel();
            dateTimer = null;
        }
        dateTimer = new Timer();
        // First tick after 60 s, then every 60 s, each adding 60000 ms, so the clock tracks wall
        // time at minute steps: three minutes after start it reads T + 180000.
        dateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Shares the AppConstant.class lock with getServiceTime's reset, so a tick on the
                // Timer thread cannot interleave with the main-thread assignment.
                synchronized (AppConstant.class) {
                    AppConstant.serverTime = AppConstant.serverTime + 60000;
                }
            }
        }, 60000, 60000);
    }

    private void startTimeCarouselService() {
        if (dateTimerCarousel != null) {
            dateTimerCarousel.cancel();
            dateTimerCarousel = null;
        }
        dateTimerCarousel = new Timer();
        // First tick after 5 s, then every 1 s, each adding 1000: at 10 s of wall time six ticks
        // have run, so the clock has advanced 6000 ms.
        dateTimerCarousel.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (AppConstant.class) {
                    AppConstant.serverTimeCarousel = AppConstant.serverTimeCarousel + 1000;
                }

            }
        }, 5000, 1000);
    }


    /**
     * frontActCount goes up on start and down on stop. It reaching zero marks the app as
     * backgrounded, and the next start from zero triggers a resync.
     */
    public void initLifecycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Acts only on the first start after the count hit zero, and only once the
                // carousel clock is non-zero.
                if (frontActCount == 0 && AppConstant.serverTimeCarousel != 0) {
                    //从后台回到前台时重新同步服务器时间
                    if (isBackground) {
                        getServiceTime();
                    }
                    isBackground = false;
                }
                // Incremented after the check so only the first started activity sees zero. Moving
                // between activities never reaches zero, because the new activity's onStart runs
                // before the old one's onStop (1 → 2 → 1).
                frontActCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Reaches zero only when no activity is left in the started state.
                frontActCount--;

                if (frontActCount == 0) {
                    //应用切到后台,重置参数
                    isBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void getServiceTime() {
        Log.d("GuttvApp2", "run:getServiceTime ");
        // Runs on the io scheduler and delivers to the main thread. deviceAuth must succeed before
        // deviceInit is called, and its own result is discarded. ServerResultFunc unwraps the
        // reply into InitData, and HttpResultFunc turns errors into an ApiException passed to
        // onFail.
        RemoteDataSource.getInstance().Apiservice().deviceAuth(AppConstant.macAddress, AppConstant.externalUserCode, AppConstant.agentCode, AppConstant.comboCode, AppConstant.extraInformation).flatMap(entity -> RemoteDataSource.getInstance().Apiservice().deviceInit(AppConstant.macAddress, AppConstant.externalUserCode, AppConstant.agentCode, AppConstant.comboCode, AppConstant.extraInformation)).map(new ServerResultFunc<>()).onErrorResumeNext(new HttpResultFunc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<InitData>() {
            @Override
            public void onSuccess(InitData data) {
                synchronized (AppConstant.class) {
                    // getServerTime is in seconds and both clocks count milliseconds: 1000 s
                    // becomes 1,000,000 ms. Both clocks get the same value.
                    AppConstant.serverTime = data.getServerTime() * 1000;
                    AppConstant.serverTimeCarousel = data.getServerTime() * 1000;
                }

                Log.d("GuttvApp2", "run: " + AppConstant.serverTimeCarousel);
                // Posted only after both clocks are reset, so subscribers react with the fresh
                // time.
                EventBus.getDefault().post(new StartServiceEvent(true));

            }

            @Override
            public void onFail(ApiException e) {

            }
        });
    }
}
