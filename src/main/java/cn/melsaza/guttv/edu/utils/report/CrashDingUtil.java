/*
 * Turns the first crash record that xCrash's TombstoneManager returns into an error report, an
 * alert message and a full log upload. sendDing parses that file with TombstoneParser into JSON,
 * picks the stack text by crash type, logs it through ReportUtil, then calls uploadError and
 * reportErrorToOMS. Both uploads run on an io thread and deliver their results on the main thread.
 * Tombstones are cleared in three cases: when the alert request succeeds, when the first file's
 * name matches no known crash kind, or when the parsed log lacks an expected key. One shared
 * instance is reached through getInstance.
 */
package cn.melsaza.guttv.edu.utils.report;

import android.content.Context;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.YkDateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import xcrash.TombstoneManager;
import xcrash.TombstoneParser;

public class CrashDingUtil {

    private String TAG = "CrashDingUtil";
    /**
     * volatile makes a thread that sees a non-null value also see a fully built instance, which
     * the double-checked locking in getInstance needs.
     */
    private static volatile CrashDingUtil mCrashDingUtil = null;
    private boolean isUp = true;

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both passed the first check from each building one.
     */
    public static CrashDingUtil getInstance(){
        if (mCrashDingUtil == null){
            synchronized (CrashDingUtil.class){
                if (mCrashDingUtil == null){
                    mCrashDingUtil = new CrashDingUtil();
                }
            }
        }
        return mCrashDingUtil;
    }

    /**
     * 发送异常埋点
     * @param isServer 是否为服务器异常
     */
    public void sendDing(Context mContext, boolean isServer){

        if (!isUp) return;
        String crashFileName = "";
        String content = "";
        String crashType = "";
        // With no tombstone files there is nothing to report, so the method returns before any
        // parsing or network call.
        File[] tombstoneFiles = TombstoneManager.getAllTombstones();
        if (tombstoneFiles == null || tombstoneFiles.length <= 0 || tombstoneFiles == null)
            return;
        try {
            if (tombstoneFiles != null && tombstoneFiles.length > 0) {
                // Only the first file in the array is handled per call. Any others stay on disk
                // until a clear removes them.
                crashFileName = tombstoneFiles[0].getName();
                // A file whose name has none of these crash kinds is not reported. Instead every
                // tombstone is deleted.
                if (crashFileName.contains("anr") || crashFileName.contains("java") || crashFileName.contains("native")) {
                    // The path is rebuilt under the app's files directory in a tombstones folder.
                    // A read failure here throws IOException, which keeps the files so a later
                    // call retries them.
                    JSONObject jsonifyLog = new JSONObject(TombstoneParser.parse(mContext.getFilesDir() + "/tombstones/" + crashFileName, null));
                    // getString throws JSONException if the key is absent. The catch below then
                    // deletes all tombstones, so a log without these keys is dropped rather than
                    // retried each time.
                    crashType = jsonifyLog.getString("Crash type");
                    if ("anr".equals(crashType)) {  //anr 异常
                        content = jsonifyLog.getString("other threads");
                        if (content != null && content.contains("NativeStart.main")) {
                            // Cuts the ANR thread dump just after the first "NativeStart.main". 16
                            // is that marker's length, so the marker itself is kept. If the marker
                            // is absent, the whole dump is sent.
                            content = content.substring(0, content.indexOf("NativeStart.main") + 16);
                        }
                    } else {
                        if ("native".equals(crashType)) {
                            content = jsonifyLog.getString("backtrace");
                            // For native crashes the native backtrace comes first, directly
                            // followed by the Java stack trace, with no separator.
                            content = content + jsonifyLog.getString("java stacktrace");
                        } else { //Java 异常
                            content = jsonifyLog.getString("java stacktrace");
                        }
                    }
                    // When the error is a server one, the last requested URL is passed along so
                    // the report names the request. Otherwise an empty string is passed.
                    ReportUtil.getInstance().error(isServer ? AppConstant.lastRequestUrl : "", content);
                    uploadError(content, crashType); /*请求钉钉报警*/
                    reportErrorToOMS(jsonifyLog); /*请求库，查看报错日志*/

                } else {
                    TombstoneManager.clearAllTombstones();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            TombstoneManager.clearAllTombstones();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //发送钉钉
    public void uploadError(String e, String type) {
        // The alert header carries channel, version, patch, MAC, member, user, OS release, model,
        // combo code and the server time. A run of spaces then separates it from the stack text.
        String content = "【channel:"+ AppConstant.channelApp
                +"，versionName:"+AppConstant.versionName+"_"+AppConstant.recentlyPatchVersion
                + "，versionCode:"+AppConstant.versionCode
                +"，mac:"+AppConstant.macAddress
                +"，memberCode:"+AppConstant.hqhy_memberCode
                +"，userCode:"+AppConstant.userCode
                +"，Product Model:"+android.os.Build.VERSION.RELEASE + "_" + android.os.Build.MODEL
                +"，comboCode:"+AppConstant.comboCode
                +"，异常时间："+ YkDateUtils.getLongDate(AppConstant.serverTime)+"】"+"                                                                                       "+e;

        // Before sending, jsonString rewrites stray double quotes in the text, which is sent as
        // plain text prefixed by the channel and crash type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/text"), AppConstant.channelApp+"渠道:【"+type+"】异常报警："+jsonString(content));
        RemoteDataSource.getInstance().Apiservice().dingDing(requestBody)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // Deleting tombstones only here means an alert that fails leaves the files in
                    // place, so the next sendDing sends the same crash again.
                    @Override
                    public void onSuccess(String result) {
                        TombstoneManager.clearAllTombstones();
                    }

                    // Failures are ignored. No retry or clearing happens here.
                    @Override
                    public void onFail(ApiException e) {

                    }
                });
    }

    /**
     * json 字符串容错处理
     */
    private String jsonString(String jsonStr){
        char[] ch = jsonStr.toCharArray();
        int ind = ch.length;
        for (int i=0;i<ind;i++){
            if (i + 1 < ind && ch[i] == ':' && ch[i+1] == '\"'){
                for (int j=i+2;j<ind;j++){
                    if (ch[j] =='\"'){
                        if (j + 1 == ind || ch[j+1] ==',' || ch[j+1] =='}'){
                            break;
                        }else{
                            ch[j] ='\u201d';
                        }
                    }
                }
            }
        }

        return new String(ch);
    }


    //上传奔溃日志到库
    public void reportErrorToOMS(JSONObject jsonifyLog) {
        // A null log sends nothing.
        if (jsonifyLog == null){
            return;
        }

        // The whole parsed tombstone JSON is posted as UTF-8 text, with device and user
        // identifiers passed as separate arguments. The result does not affect the tombstone
        // files.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/text;charset=utf-8"), jsonifyLog.toString());
        RemoteDataSource.getInstance()
                .Apiservice()
                .apkLog(AppConstant.macAddress,AppConstant.userCode,AppConstant.comboCode,AppConstant.extraInformation,requestBody)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String data) {

                    }

                    @Override
                    public void onFail(ApiException e) {

                    }
                });
    }

}
