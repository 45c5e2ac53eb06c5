/*
 * Checks that a phone number can be bound to a member who signed in without one. A number already
 * bound to another member is refused. A new number gets an SMS code from the stub server, and
 * typing that code on the code page binds the number. Control moves from the phone entry in the
 * activity to a ModifyPhoneCodeFragment placed in R.id.contianer, and the test reads the code the
 * server recorded for the number instead of assuming its value.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.melsaza.guttv.edu.AppTestBase;
import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.mvp.fragment.ModifyPhoneCodeFragment;
import stubserver.State;

public class ModifyPhonenumActivityTest extends AppTestBase {

    /**
     * Sleeps 600 ms through SystemClock before each click, so clicks in a row are spaced at least
     * that far apart.
     */
    private static void click(View v) {
        SystemClock.sleep(600);
        v.performClick();
    }

    @Test
    public void aBoundNumberIsRefusedAndTheCodeSentToANewNumberBindsIt() {
        // A second member who owns the number that must be refused.
        State.Member taken = server.state().newMember("1", "13700137000");
        taken.phone = "13700137000";
        // The member under test has no phone yet, so its phone field stays empty until binding
        // succeeds.
        State.Member me = server.state().newMember("2", "wx-union-1");
        AppConstant.hqhy_token = server.state().issueToken(me.memberCode);
        AppConstant.hqhy_memberCode = me.memberCode;
        AppConstant.hqhy_way = "2";
        AppConstant.netState = 2;

        Intent intent = new Intent("OPEN_MODIFY_PHONE").setPackage(app.getPackageName());
        ActivityController<ModifyPhonenumActivity> controller = Robolectric.buildActivity(ModifyPhonenumActivity.class, intent).setup();
        ModifyPhonenumActivity a = controller.get();
        EditText phone = a.findViewById(R.id.edit_phone);
        TextView phoneError = a.findViewById(R.id.tv_error_phone);
        phone.requestFocus();
        // No error is shown before the first send.
        assertNotEquals(View.VISIBLE, phoneError.getVisibility());

        phone.setText("13700137000");
        click(a.findViewById(R.id.btn_send_code));
        waitUntil(() -> phoneError.getVisibility() == View.VISIBLE);
        assertEquals("该手机号已绑定账号", phoneError.getText().toString());

        String number = "13600136000";
        phone.setText(number);
        click(a.findViewById(R.id.btn_send_code));
        waitUntil(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.contianer);
            return f instanceof ModifyPhoneCodeFragment && f.isVisible() && f.getView() != null;
        });
        // The code comes from the server's record for this number, so the test keeps working
        // whatever code the server generates.
        String code = server.lastSmsCode(number);
        assertNotNull(code);
        View page = a.getSupportFragmentManager().findFragmentById(R.id.contianer).getView();
        assertEquals("136 0013 6000", ((TextView) page.findViewById(R.id.tv_top_phonecode)).getText().toString());
        ViewGroup verify = page.findViewById(R.id.verify_code_view);
        // The code entry is taken as the last child of verify_code_view.
        EditText codeEdit = (EditText) verify.getChildAt(verify.getChildCount() - 1);
        View codeError = page.findViewById(R.id.tv_error_code);
        assertNotEquals(View.VISIBLE, codeError.getVisibility());

        // Picks a six-digit value that always differs from the real code, so this entry is always
        // wrong and must leave the member's phone unbound.
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        waitUntil(() -> codeError.getVisibility() == View.VISIBLE);
        assertEquals("", me.phone);

        codeEdit.setText(code);
        // A correct code finishes the activity. The server then holds the number on this member
        // and finds the member by that number.
        waitUntil(a::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(number, me.phone);
        assertTrue(server.state().memberByPhone(number) == me);
        controller.pause().stop().destroy();
    }
}
