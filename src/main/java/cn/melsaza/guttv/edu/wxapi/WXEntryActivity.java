/*
 * Each intent the screen receives, the first one or a later one, goes to the WeChat SDK handler.
 * The screen closes when the SDK does not handle the intent, when a request arrives instead of a
 * response, or when the response is not a successful sign-in. A successful sign-in is handled on a
 * background thread that chains two HTTP GETs and stores the final JSON. The screen then finishes
 * on the UI thread whether or not those calls succeeded.
 */
package cn.melsaza.guttv.edu.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import cn.melsaza.guttv.edu.constant.AppConstant;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Called back by the WeChat client after a SendAuth request (LoginActivity's WeChat button). An
 * approved request's code is exchanged at WeChat's sign-in service (AppConstant.WX_BASE_URL) for
 * the user's info, whose JSON is left in preferences "userInfo" / "responseInfo" for
 * LoginActivity.onResume; then this screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    /**
     * Created in onCreate and reused by onNewIntent for intents that arrive while the screen is
     * alive.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConstant.WX_APPID, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the latest intent rather than the one the screen was created
        // with.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other command types, and cancelled or denied sign-ins, close the screen without storing
        // anything.
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        final String code = ((SendAuth.Resp) resp).code;
        // The HTTP calls block, so they run off the main thread; commit writes synchronously
        // before finish is posted back, so the value is stored before the screen closes.
        new Thread(() -> {
            try {
                String userInfo = fetchUserInfo(code);
                getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                        .putString("responseInfo", userInfo).commit();
            } catch (Exception e) {
                // On failure nothing is written, so any earlier responseInfo value stays in place.
                Log.e(TAG, "WeChat sign-in failed", e);
            }
            runOnUiThread(this::finish);
        }).start();
    }

    /** code → access_token + openid → user info JSON {nickname, headimgurl, unionid, sex, ...}. */
    private String fetchUserInfo(String code) throws Exception {
        // The code is exchanged for an access_token and openid, and those two then query the user
        // info; an errcode key in either JSON reply aborts with the whole reply as the exception
        // message.
        OkHttpClient client = new OkHttpClient();
        HttpUrl base = HttpUrl.get(AppConstant.WX_BASE_URL);
        JSONObject token = new JSONObject(get(client, base.newBuilder("sns/oauth2/access_token")
                .addQueryParameter("appid", AppConstant.WX_APPID)
                .addQueryParameter("secret", AppConstant.WX_SECRET)
                .addQueryParameter("code", code)
                .addQueryParameter("grant_type", "authorization_code").build()));
        if (token.has("errcode")) {
            throw new IllegalStateException(token.toString());
        }
        String userInfo = get(client, base.newBuilder("sns/userinfo")
                .addQueryParameter("access_token", token.getString("access_token"))
                .addQueryParameter("openid", token.getString("openid")).build());
        if (new JSONObject(userInfo).has("errcode")) {
            throw new IllegalStateException(userInfo);
        }
        return userInfo;
    }

    /**
     * Returns the body as text whatever the HTTP status, so the errcode checks above are the only
     * failure test; try-with-resources closes the response on both paths.
     */
    private static String get(OkHttpClient client, HttpUrl url) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}
