/*
 * Covers the settings screen and the screens it opens, against the stub server. signIn creates a
 * member, issues a token and writes both token and member code into AppConstant's statics and into
 * YkSPUtil storage, so later checks can look at either place. The tests follow logout through its
 * confirm dialog, the upgrade check for a current and an older installed version, the rows that
 * start other screens by action, the about and protocol pages, and the feedback form's minimum
 * length and submission.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melsaza.guttv.edu.AppTestBase;
import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.utils.YkSPUtil;
import stubserver.State;

public class SettingActivityTest extends AppTestBase {

    private static void click(View v) {
        // Every click waits 600 ms first, the same pause the other screen tests use.
        SystemClock.sleep(600);
        v.performClick();
    }

    /**
     * The way string goes into hqhy_way and also forms the member's external id, so the same way
     * gives the same id each time.
     */
    private String signIn(String way) {
        State.Member m = server.state().newMember(way, "ext-" + way);
        AppConstant.hqhy_token = server.state().issueToken(m.memberCode);
        AppConstant.hqhy_memberCode = m.memberCode;
        AppConstant.hqhy_way = way;
        AppConstant.netState = 2;
        YkSPUtil.put(app, "hqhy_token", AppConstant.hqhy_token);
        YkSPUtil.put(app, "hqhy_memberCode", m.memberCode);
        return AppConstant.hqhy_token;
    }

    private <T extends android.app.Activity> T open(Class<T> c, String action) {
        // The intent is restricted to the app's package, so the manifest's intent filters choose
        // the activity.
        return Robolectric.buildActivity(c, new Intent(action).setPackage(app.getPackageName())).setup().get();
    }

    @Test
    public void logoutAfterConfirmClearsTheLoginAndSignsOutOnTheServer() {
        String token = signIn("1");
        SettingActivity s = open(SettingActivity.class, "OPEN_SETTING");
        // With way "1" the phone row is hidden; the next test signs in with "2", where it shows.
        assertEquals(View.GONE, s.findViewById(R.id.phone_rl).getVisibility());
        click(s.findViewById(R.id.logout_btn));
        // The confirm button belongs to the dialog the logout row just opened.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_loginout));

        waitUntil(s::isFinishing);
        // Logout empties token and member code both in memory and in storage. The server records
        // exactly one logout, after which the old token maps to no member.
        assertEquals("", AppConstant.hqhy_token);
        assertEquals("", AppConstant.hqhy_memberCode);
        assertEquals("", YkSPUtil.getString(app, "hqhy_token"));
        assertEquals("", YkSPUtil.getString(app, "hqhy_memberCode"));
        waitUntil(() -> server.state().records("logout").size() == 1);
        assertNull(server.state().memberForToken(token));
    }

    @Test
    public void upgradeCheckAndTheRowsOpenTheirScreens() {
        signIn("2");
        SettingActivity s = open(SettingActivity.class, "OPEN_SETTING");
        // With versionCode 1 the check reports the app as current. With 0 the server's version is
        // newer and the upgrade screen opens with its download URL and md5.
        AppConstant.versionCode = 1;
        click(s.findViewById(R.id.updata_rl));
        waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        AppConstant.versionCode = 0;
        click(s.findViewById(R.id.updata_rl));
        Intent up = nextStarted(s);
        assertEquals("OPEN_UP_GRADE", up.getAction());
        assertEquals(server.baseUrl() + "download/edu-tv-1.apk", up.getStringExtra("url"));
        JsonObject v = server.catalogue().getAsJsonArray("versions").get(0).getAsJsonObject();
        // The expected md5 is computed from the catalogue entry's content when it has one,
        // otherwise taken from its md5 field.
        assertEquals(v.has("content") ? State.md5(v.get("content").getAsString()) : v.get("md5").getAsString(), up.getStringExtra("md5"));

        assertEquals(View.VISIBLE, s.findViewById(R.id.phone_rl).getVisibility());
        click(s.findViewById(R.id.phone_rl));
        assertEquals("OPEN_MODIFY_PHONE", nextStarted(s).getAction());
        click(s.findViewById(R.id.feedback_rl));
        assertEquals("OPEN_FEED_BACK", nextStarted(s).getAction());
        click(s.findViewById(R.id.about_rl));
        assertEquals("OPEN_ABOUT_US", nextStarted(s).getAction());

        // Clearing the login statics and reopening gives the guest layout: phone, feedback and
        // logout rows are all hidden.
        AppConstant.hqhy_token = "";
        AppConstant.hqhy_memberCode = "";
        AppConstant.hqhy_way = "";
        SettingActivity guest = open(SettingActivity.class, "OPEN_SETTING");
        for (int id : new int[] {R.id.phone_rl, R.id.feedback_rl, R.id.logout_btn}) {
            assertEquals(View.GONE, guest.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheProtocol() {
        AppConstant.versionName = "1.0.0";
        AboutUsActivity about = open(AboutUsActivity.class, "OPEN_ABOUT_US");
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.about_tv)).getText().toString());
        click(about.findViewById(R.id.protocol_tv));
        Intent protocol = nextStarted(about);
        assertEquals("OPEN_SERVICE_PROTOCOL", protocol.getAction());

        ServiceProtocolActivity page = Robolectric.buildActivity(ServiceProtocolActivity.class, protocol).setup().get();
        click(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackCountsAndSendsFromTwelveCharacters() {
        signIn("1");
        FeedbackActivity f = open(FeedbackActivity.class, "OPEN_FEED_BACK");
        EditText text = f.findViewById(R.id.feedback_et);
        TextView count = f.findViewById(R.id.number_tv);
        TextView submit = f.findViewById(R.id.sumbin_btn);

        text.setText("播放时画面偶尔卡顿一下");
        // The text is 11 characters, one short of the minimum. The counter reads 11/200, submit
        // stays unselected, and a click sends nothing and keeps the screen open.
        assertEquals("11/200", count.getText().toString());
        assertFalse(submit.isSelected());
        click(submit);
        SystemClock.sleep(300);
        assertTrue(server.state().records("feedback").isEmpty());
        assertFalse(f.isFinishing());

        // At 12 characters submit becomes selected, and emptying the field deselects it again.
        text.setText("播放时画面偶尔卡顿一下。");
        assertEquals("12/200", count.getText().toString());
        assertTrue(submit.isSelected());
        text.setText("");
        assertFalse(submit.isSelected());
        text.setText("播放时画面偶尔卡顿一下。");
        click(submit);
        waitUntil(f::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The server receives the text as description and the signed-in member code.
        assertEquals("播放时画面偶尔卡顿一下。", server.state().records("feedback").get(0).params.get("description"));
        assertEquals(AppConstant.hqhy_memberCode, server.state().records("feedback").get(0).params.get("memberCode"));
    }
}
