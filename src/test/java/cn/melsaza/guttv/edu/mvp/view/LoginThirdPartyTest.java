/*
 * Robolectric tests of WeChat and Alipay sign-in, of binding a phone number afterwards, and of an
 * H5 request to log in and then open a given screen. open() clears the session and points
 * AppConstant.WX_BASE_URL at the test server, so the WeChat token calls go there. It also ticks
 * the consent box. weChatReturns pauses the login screen, delivers a SendAuth response through
 * WXEntryActivity, and resumes it. The Alipay test swaps the JVM-wide ProxySelector for the whole
 * test and restores it in finally.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.melsaza.guttv.edu.AppTestBase;
import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.mvp.fragment.LoginCodeFragment;
import cn.melsaza.guttv.edu.widget.HindView;
import cn.melsaza.guttv.edu.wxapi.WXEntryActivity;
import stubserver.State;
import stubserver.WeChatApi;

/** WeChat and Alipay sign-in, binding a phone afterwards, and the H5 "log in, then jump" request. */
public class LoginThirdPartyTest extends AppTestBase {

    /**
     * Returns the controller rather than the activity, so tests can pause and resume it.
     */
    private ActivityController<LoginActivity> open(Bundle extras) {
        AppConstant.hqhy_token = "";
        AppConstant.hqhy_memberCode = "";
        AppConstant.WX_BASE_URL = server.baseUrl();
        Intent intent = new Intent(app, LoginActivity.class).putExtras(extras);
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        ((CheckBox) c.get().findViewById(R.id.btn_check_info)).setChecked(true);
        return c;
    }

    private static void click(View v) {
        SystemClock.sleep(600);
        v.performClick();
    }

    /** The WeChat client returns to the app: it starts WXEntryActivity with the SendAuth result, as the SDK delivers it. */
    private void weChatReturns(ActivityController<LoginActivity> login, String code) {
        // Pausing and resuming mimic leaving for the WeChat client and coming back.
        login.pause();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        weChatReturns(WXEntryActivity.class, resp);
        login.resume();
    }

    @Test
    public void weChatUserWithoutPhoneBindsOneAndReachesHome() {
        Bundle fromGuide = new Bundle();
        fromGuide.putBoolean("isFromGuide", true);
        ActivityController<LoginActivity> login = open(fromGuide);
        click(login.get().findViewById(R.id.btn_weixin));
        // No WeChat client is installed under test, so the click only shows a toast; the return is
        // simulated below anyway.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        weChatReturns(login, "wx-code-1");
        Intent next = nextStarted(login.get());
        assertEquals("OPEN_LOGIN", next.getAction());
        // A WeChat member with no phone is sent back to the login screen in bind-phone mode, and
        // this screen finishes.
        assertTrue(next.getBooleanExtra("isBoundPhone", false));
        assertTrue(login.get().isFinishing());
        assertTrue(app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("responseInfo", "").isEmpty());
        // The server created the member under external id type "2", keyed by the union id for this
        // code, and the session already points at it.
        State.Member member = server.state().memberByExternalId("2", WeChatApi.unionIdForCode("wx-code-1"));
        assertEquals(member.memberCode, AppConstant.hqhy_memberCode);
        assertEquals("", member.phone);

        // The bind screen: a phone of another member is refused, a new one is bound by its SMS code.
        String taken = "13900000001";
        // Gives another member this number, so binding it must be refused.
        server.state().newMember("1", taken).phone = taken;
        // The bind screen is opened from the very intent the first screen started.
        LoginActivity bind = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("绑定手机号", ((TextView) bind.findViewById(R.id.tv_login_title)).getText().toString());
        // The bottom sign-in options are hidden in bind mode.
        assertEquals(View.GONE, bind.findViewById(R.id.ll_login_bottom).getVisibility());
        ((CheckBox) bind.findViewById(R.id.btn_check_info)).setChecked(true);
        EditText phoneEdit = bind.findViewById(R.id.edit_phone);
        TextView phoneError = bind.findViewById(R.id.tv_error_phone);
        phoneEdit.requestFocus();
        phoneEdit.setText(taken);
        click(bind.findViewById(R.id.btn_send_code));
        // The refusal shows only after the server answers, hence the wait.
        waitUntil(() -> phoneError.getVisibility() == View.VISIBLE);
        assertEquals("该手机号已绑定账号", phoneError.getText().toString());

        String phone = "13900000002";
        phoneEdit.setText(phone);
        click(bind.findViewById(R.id.btn_send_code));
        waitUntil(() -> {
            Fragment f = bind.getSupportFragmentManager().findFragmentById(R.id.contianer);
            return f instanceof LoginCodeFragment && f.isVisible() && f.getView() != null;
        });
        ViewGroup verify = bind.getSupportFragmentManager().findFragmentById(R.id.contianer).getView()
                .findViewById(R.id.verify_code_view);
        ((EditText) verify.getChildAt(verify.getChildCount() - 1)).setText(server.lastSmsCode(phone));
        assertEquals("OPEN_MAIN", nextStarted(bind).getAction());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        // The server state's member object now carries the bound phone.
        assertEquals(phone, member.phone);
    }

    @Test
    public void weChatMemberWithPhoneIsLoggedInAndTheH5JumpIsDone() {
        // An existing WeChat member who already has a phone, so no binding step follows.
        State.Member member = server.state().newMember("2", WeChatApi.unionIdForCode("wx-code-2"));
        member.phone = "13900000003";
        Bundle h5 = new Bundle();
        // With formWay "h5", a successful login starts jumpAction with the given code instead of
        // home.
        h5.putString("formWay", "h5");
        h5.putString("code", "COURSE_7");
        h5.putString("jumpAction", "OPEN_MY_COURSE");
        ActivityController<LoginActivity> login = open(h5);

        weChatReturns(login, "wx-code-2");
        Intent next = nextStarted(login.get());
        assertEquals("OPEN_MY_COURSE", next.getAction());
        assertEquals("COURSE_7", next.getStringExtra("code"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.get().isFinishing());
        assertEquals(member.memberCode, AppConstant.hqhy_memberCode);
        // The stored token maps back to this member on the server.
        assertEquals(member.memberCode, server.state().memberForToken(AppConstant.hqhy_token).memberCode);
    }

    @Test
    public void alipayFailureIsDroppedAndSuccessLogsInThroughTheAppHandler() throws Exception {
        // Kept so the finally block can restore the JVM-wide default.
        ProxySelector system = ProxySelector.getDefault();
        AtomicInteger sdkCalls = new AtomicInteger();
        ProxySelector.setDefault(new ProxySelector() {
            // The Alipay SDK's own calls to its servers go to a closed port here and fail at once.
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                // The local test server is reached directly.
                if ("127.0.0.1".equals(host) || "localhost".equals(host)) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                // Counts every other request, so the wait below knows the SDK has tried to
                // connect.
                sdkCalls.incrementAndGet();
                Proxy.Type type = "socket".equals(uri.getScheme()) ? Proxy.Type.SOCKS : Proxy.Type.HTTP;
                // Port 9 on localhost is closed in this setup, so the request fails at once.
                // Socket URIs get a SOCKS proxy and everything else an HTTP one.
                return Collections.singletonList(new Proxy(type, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            ActivityController<LoginActivity> login = open(new Bundle());
            ViewGroup content = login.get().findViewById(android.R.id.content);
            // The loading overlay is taken as the last child of the content view.
            View loading = content.getChildAt(content.getChildCount() - 1);
            assertTrue(loading instanceof HindView);
            click(login.get().findViewById(R.id.btn_zhifubao));
            assertEquals(View.VISIBLE, loading.getVisibility());
            // Auth info from the server, then the SDK's AuthTask on the app's thread: without the
            // Alipay app it answers a failure, which the code drops without a message.
            waitUntil(() -> loading.getVisibility() != View.VISIBLE && sdkCalls.get() > 0);
            // Waits until no thread runs Alipay code or an inner class of LoginActivity, so
            // nothing can post to the main thread after the checks.
            waitUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(st -> Arrays.stream(st).anyMatch(f ->
                    f.getClassName().startsWith("com.alipay.") || f.getClassName().startsWith(LoginActivity.class.getName() + "$"))));
            // Runs anything already posted to the main looper before asserting that nothing was
            // started.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(login.get()).getNextStartedActivity());
            assertFalse(login.get().isFinishing());
            assertTrue(AppConstant.hqhy_token.isEmpty());

            // A success result, in the form AuthTask returns it, through the handler message the code posts.
            Map<String, String> ok = new HashMap<>();
            ok.put("resultStatus", "9000");
            ok.put("memo", "");
            // The user_id in this result becomes the member's external id of type "3", as the
            // lookup below shows.
            ok.put("result", "success=true&result_code=200&app_id=2021000000000001&auth_code=ALI_AUTH_1"
                    + "&scope=kuaijie&alipay_open_id=AO1&user_id=2088000000000099&target_id=T1");
            // The handler is read by reflection, and message code 2 is given the same map AuthTask
            // would return.
            Field f = LoginActivity.class.getDeclaredField("mHandler");
            f.setAccessible(true);
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = ok;
            ((Handler) f.get(login.get())).handleMessage(msg);
            Intent next = nextStarted(login.get());
            assertEquals("OPEN_LOGIN", next.getAction());
            // A new Alipay member has no phone, so the flow goes to the bind-phone screen just as
            // for WeChat.
            assertTrue(next.getBooleanExtra("isBoundPhone", false));
            State.Member member = server.state().memberByExternalId("3", "2088000000000099");
            assertEquals(member.memberCode, AppConstant.hqhy_memberCode);
            assertTrue(login.get().isFinishing());
        } finally {
            // Restores the original selector even when an assertion fails.
            ProxySelector.setDefault(system);
        }
    }
}
