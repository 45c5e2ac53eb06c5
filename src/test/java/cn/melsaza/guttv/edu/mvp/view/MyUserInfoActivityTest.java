/*
 * Checks the student profile screen against the stub server. signedIn creates a member with a
 * phone login and loads that member's profile through the app's own API into AppConstant statics,
 * the same way the "my" tab does. The test then edits the avatar, nickname, real name, sex and
 * birthday through the screen's popups and dialogs. After each edit it checks the value shown, the
 * server-side member and the success toast. A final fetch from the server proves every change was
 * saved there.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melsaza.guttv.edu.AppTestBase;
import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.UserInfoData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.utils.YkSPUtil;
import stubserver.State;

public class MyUserInfoActivityTest extends AppTestBase {

    private static void click(View v) {
        SystemClock.sleep(600);
        v.performClick();
    }

    private String text(MyUserInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Signs a phone member in and keeps the server's student info as the "my" tab does. */
    private State.Member signedIn(String way) {
        // The phone is set on the server member so that the profile screen can show it.
        State.Member m = server.state().newMember("1", "13900139000");
        m.phone = "13900139000";
        m.name = "小明";
        AppConstant.hqhy_token = server.state().issueToken(m.memberCode);
        AppConstant.hqhy_memberCode = m.memberCode;
        AppConstant.hqhy_way = way;
        AppConstant.userCode = "UC_PROFILE";
        // Fetches the profile from the stub server with a blocking call and copies it into the
        // statics the screen reads; sex is stored in its string form.
        UserInfoData info = RemoteDataSource.getInstance().Apiservice().getStudentInfo("1").blockingFirst().getRetInfo();
        AppConstant.hqhy_userName = info.getActualName();
        AppConstant.hqhy_nickName = info.getShowName();
        AppConstant.hqhy_userPhone = info.getPhoneNumber();
        AppConstant.hqhy_userShowPicture = info.getShowPicture();
        AppConstant.hqhy_birthday = info.getBirthday();
        AppConstant.hqhy_userSex = "" + info.getSex();
        AppConstant.hqhy_birthdayIs = info.isIsChangeBirthday();
        YkSPUtil.putList(app, "hqhy_userShowPictureList", info.getPicturels());
        return m;
    }

    private MyUserInfoActivity open() {
        Intent intent = new Intent("OPEN_STUDENT_DATA").setPackage(app.getPackageName()).putExtra("isFromGuide", false);
        return Robolectric.buildActivity(MyUserInfoActivity.class, intent).setup().get();
    }

    /**
     * Resets ShadowToast after each match because several steps in a row expect the same success
     * toast. Without the reset, the next wait would pass at once on the previous toast.
     */
    private void awaitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void showsTheMemberAndSavesAvatarNameSexAndBirthdayOnTheServer() {
        // Starts with way "2" so that the first avatar attempt is refused, then switches to "1"
        // for the second attempt.
        State.Member m = signedIn("2");
        MyUserInfoActivity a = open();
        assertEquals("小明", text(a, R.id.tv_userinfo_nickname));
        assertEquals("13900139000", text(a, R.id.tv_userinfo_phonecode));
        assertEquals("UC_PROFILE", text(a, R.id.tv_userinfo_id));
        assertEquals("男", text(a, R.id.tv_userinfo_sex));
        // The member was created without a birthday, so the field starts empty.
        assertEquals("", text(a, R.id.tv_userinfo_birthday));

        // Avatar: only for a phone login, from the list the server offers.
        click(a.findViewById(R.id.rl_userinfo_up_head));
        awaitToast("只有手机登录才能修改哦");
        AppConstant.hqhy_way = "1";
        click(a.findViewById(R.id.rl_userinfo_up_head));
        PopupWindow choose = shadowOf(app).getLatestPopupWindow();
        assertTrue(choose.isShowing());
        assertNotNull(((ImageView) choose.getContentView().findViewById(R.id.iv_head_b)).getDrawable());
        click(choose.getContentView().findViewById(R.id.iv_head_b));
        awaitToast("修改成功");
        // The expected avatar URL depends on the port the stub server chose, so it is built at run
        // time.
        String avatar = "http://127.0.0.1:" + server.port() + "/avatars/head_b.png";
        assertEquals(avatar, m.picture);
        assertEquals(avatar, AppConstant.hqhy_userShowPicture);
        assertNotNull(((ImageView) a.findViewById(R.id.iv_userinfo_head)).getDrawable());

        // Nickname through the edit dialog, shown and stored as typed.
        click(a.findViewById(R.id.rl_userinfo_nickname));
        Dialog nickDialog = ShadowDialog.getLatestDialog();
        ((EditText) nickDialog.findViewById(R.id.et_dialog_user)).setText("小红");
        click(nickDialog.findViewById(R.id.tv_dialog_user_request));
        awaitToast("修改成功");
        assertEquals("小红", text(a, R.id.tv_userinfo_nickname));
        assertEquals("小红", m.name);

        // Real name through the edit dialog.
        click(a.findViewById(R.id.rl_userinfo_name));
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.et_dialog_user)).setText("李雷");
        click(nameDialog.findViewById(R.id.tv_dialog_user_request));
        awaitToast("修改成功");
        assertEquals("李雷", text(a, R.id.tv_userinfo_name));
        assertEquals("李雷", m.actualName);

        // Sex from the same popup, now showing the sex row.
        click(a.findViewById(R.id.rl_userinfo_sex));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_girl));
        awaitToast("修改成功");
        assertEquals("女", text(a, R.id.tv_userinfo_sex));
        assertEquals(2, m.sex);

        // Birthday through the date picker and the confirm dialog, then no second change.
        click(a.findViewById(R.id.rl_userinfo_birthday));
        // In the picker popup, the second child holds the DatePicker as its first child, and the
        // first child is a row of buttons whose second child confirms the choice.
        ViewGroup picker = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        ((DatePicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).updateDate(2015, 2, 5);
        click(((ViewGroup) picker.getChildAt(0)).getChildAt(1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_user_request));
        awaitToast("修改成功");
        assertEquals("2015-3-5", text(a, R.id.tv_userinfo_birthday));
        assertEquals("2015-3-5", m.birthday);
        // After one change, the server marks the birthday as changed, so a second attempt is
        // refused with a toast.
        click(a.findViewById(R.id.rl_userinfo_birthday));
        awaitToast("生日一年只能修改一次");

        // Reads the profile again from the server to prove that every change was saved there and
        // not only shown on screen.
        UserInfoData saved = RemoteDataSource.getInstance().Apiservice().getStudentInfo("1").blockingFirst().getRetInfo();
        assertEquals("李雷", saved.getActualName());
        assertEquals("小红", saved.getShowName());
        assertEquals(2, saved.getSex());
        assertEquals(avatar, saved.getShowPicture());
        assertTrue(saved.isIsChangeBirthday());
    }
}
