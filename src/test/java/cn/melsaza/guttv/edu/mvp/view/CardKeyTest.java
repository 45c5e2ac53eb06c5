/*
 * Drives card-key redemption end to end against the stub server. A code typed into
 * CourseConversionActivity either activates at once, or starts CardKeySelectActivity and, for a
 * package card, CardKeyPackageActivity; each later screen is opened here from the intent the
 * screen before it started. The helpers chain tap, wait and assert steps. Outcomes are checked on
 * screen (toasts, the cleared input, finishing activities) and in the orders and grants the server
 * records. Session state lives in static AppConstant fields, which the @Before step fills for
 * every test.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.melsaza.guttv.edu.AppTestBase;
import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import stubserver.State;

/** Card keys: CourseConversionActivity, CardKeySelectActivity, CardKeyPackageActivity and the error dialog. */
public class CardKeyTest extends AppTestBase {

    private State.Member member;

    @Before
    public void signIn() {
        // A fresh member with a token, stored in the static fields the app reads its session from;
        // the second test blanks the token and code again to act as a guest.
        member = server.state().newMember("1", "13700137000");
        AppConstant.hqhy_token = server.state().issueToken(member.memberCode);
        AppConstant.hqhy_memberCode = member.memberCode;
        AppConstant.comboCode = "COMBO_EDU";
        AppConstant.serviceGroupCode = "SG_EDU";
        AppConstant.netState = 2;
    }

    /**
     * Advances the clock read through SystemClock by 600 ms before each tap, so taps arrive spaced
     * apart in the app's time.
     */
    private static void click(View v) {
        SystemClock.sleep(600);
        v.performClick();
    }

    private static <A extends Activity> A open(Class<A> type, Intent intent) {
        // setClass pins the target class whatever the action says, and setup() takes the activity
        // through create, start and resume.
        return Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Types the code and submits it. */
    private static void redeem(CourseConversionActivity a, String code) {
        ((EditText) a.findViewById(R.id.et_course)).setText(code);
        // Clearing the toast record first means an identical toast from an earlier submission
        // cannot satisfy the next waitToast.
        ShadowToast.reset();
        click(a.findViewById(R.id.tv_course));
    }

    private static void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View item(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // Rows are bound only after the list's data arrives, so the holder is polled for before
        // its itemView is used.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Confirms the CardPriceDialog the last tap opened. */
    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails at once if the tap did not leave a dialog on screen.
        assertTrue(d.isShowing());
        click(d.findViewById(R.id.tv_request));
    }

    @Test
    public void cardKeysActivateAtOnceOrThroughTheSelectAndPriceScreens() {
        CourseConversionActivity a = open(CourseConversionActivity.class, new Intent("OPEN_CARD_KEY"));
        EditText input = a.findViewById(R.id.et_course);
        redeem(a, "ABCD-EFGH");
        // A nine-character entry is refused with one toast; a full-length code the server does not
        // know gets another.
        waitToast("请输入完整兑换码");
        redeem(a, "abcd-efgh-ijkl-mnop");
        waitToast("兑换码错误");

        // Bound to one course: activated at once.
        server.state().addCard("ONE1-COUR-SE00-0001", true, "SER001");
        // Redeemed in lower case against a card stored in upper case; the SER001 order proves the
        // match, and a second try of the same card gets a different toast.
        redeem(a, "one1-cour-se00-0001");
        waitToast("兑换成功，请前往“我的课程”查看~");
        assertTrue(server.state().hasPaidOrder(member.memberCode, "SER001"));
        redeem(a, "ONE1-COUR-SE00-0001");
        waitToast("已兑换，重复兑换");

        // Several courses: the select screen, a tap, the confirm dialog.
        server.state().addCard("MANYCOURSES00002", true, "SER002", "SER003");
        // The card is stored without dashes and entered with them, yet the select intent carries
        // the bare sixteen characters. The card added with true arrives with isBind set and
        // isPackage cleared.
        redeem(a, "MANY-COUR-SES0-0002");
        Intent select = nextStarted(a);
        assertEquals("OPEN_CARD_KEY_SELECT", select.getAction());
        assertTrue(select.getBooleanExtra("isBind", false));
        assertFalse(select.getBooleanExtra("isPackage", true));
        assertEquals("MANYCOURSES00002", select.getStringExtra("code"));
        CardKeySelectActivity courses = open(CardKeySelectActivity.class, select);
        assertEquals("课程兑换", ((android.widget.TextView) courses.findViewById(R.id.tv_title)).getText().toString());
        // Tapping the row at position 2 orders SER003 alone while SER002 stays unpaid, and the
        // input box is empty once the select screen finishes.
        click(item(courses, R.id.recycle_course, 2));
        confirm();
        waitUntil(courses::isFinishing);
        assertEquals("兑换成功，请前往“我的课程”查看~", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().hasPaidOrder(member.memberCode, "SER003"));
        assertFalse(server.state().hasPaidOrder(member.memberCode, "SER002"));
        assertEquals("", input.getText().toString());

        // A package card: the package, then its price policies.
        server.state().addCard("VIPP-ACKA-GE00-0003", false, "PKG_PRIMARY_MATH");
        // A card added with false takes the package path: isPackage set, isBind cleared, and the
        // member row then starts the price screen with the package as commodityCode.
        redeem(a, "VIPP-ACKA-GE00-0003");
        Intent vip = nextStarted(a);
        assertTrue(vip.getBooleanExtra("isPackage", false));
        assertFalse(vip.getBooleanExtra("isBind", true));
        CardKeySelectActivity packages = open(CardKeySelectActivity.class, vip);
        click(item(packages, R.id.recycle_member, 0));
        Intent prices = nextStarted(packages);
        assertEquals("OPEN_CARD_KEY_PRICE_SELECT", prices.getAction());
        assertEquals("PKG_PRIMARY_MATH", prices.getStringExtra("commodityCode"));
        CardKeyPackageActivity policy = open(CardKeyPackageActivity.class, prices);
        View year = item(policy, R.id.recycle_price, 1);
        assertEquals("年卡", ((android.widget.TextView) year.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("使用有效期1年", ((android.widget.TextView) year.findViewById(R.id.tv_time)).getText().toString());
        click(year);
        confirm();
        // Confirming the year policy finishes both the price and the package screens; an expiry
        // more than 364 days away shows the year policy was the one applied.
        waitUntil(() -> policy.isFinishing() && packages.isFinishing());
        assertEquals("兑换成功，请前往“会员中心”查看~", ShadowToast.getTextOfLatestToast());
        List<State.VipGrant> grants = server.state().vipGrants(member.memberCode);
        assertEquals("PKG_PRIMARY_MATH", grants.get(0).memberTypeCode);
        assertTrue(grants.get(0).expireTime > System.currentTimeMillis() + 364L * 24 * 3600 * 1000);
        assertEquals("", input.getText().toString());
    }

    @Test
    public void theErrorDialogCallsSupportOnceThePhonePermissionIsGiven() {
        server.state().addCard("GUES-TCAR-D000-0004", true, "SER004");
        // With a blank session the redemption ends in the error dialog and places no order, still
        // checked against the member made in @Before.
        AppConstant.hqhy_token = "";
        AppConstant.hqhy_memberCode = "";
        ActivityController<CourseConversionActivity> c = Robolectric.buildActivity(CourseConversionActivity.class,
                new Intent("OPEN_CARD_KEY").setClass(app, CourseConversionActivity.class)).setup();
        CourseConversionActivity a = c.get();
        redeem(a, "GUES-TCAR-D000-0004");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertFalse(server.state().hasPaidOrder(member.memberCode, "SER004"));

        // Asked first; refused, the settings page is offered; granted there, the call goes out on return.
        click(error.findViewById(R.id.ll_phone));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(a).getNextStartedActivity().getAction());
        // Robolectric does not answer permission requests, so the denial is delivered by hand; the
        // app then shows a dialog whose button opens the app's settings page.
        a.onRequestPermissionsResult(1, new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_DENIED});
        Dialog settings = ShadowDialog.getLatestDialog();
        click(settings.findViewById(R.id.tv_dialog_user_request));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Granting in settings and coming back is modelled by granting and cycling pause and
        // resume; on resume the app places the call.
        c.pause().resume();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        // With the permission, the dialog's phone row calls at once.
        redeem(a, "GUES-TCAR-D000-0004");
        // The wait skips the settings dialog, which is still the latest, until the new error
        // dialog shows; with the permission held its phone row calls without asking.
        waitUntil(() -> ShadowDialog.getLatestDialog() != settings && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_phone));
        assertEquals(Intent.ACTION_CALL, shadowOf(a).getNextStartedActivity().getAction());
    }
}
