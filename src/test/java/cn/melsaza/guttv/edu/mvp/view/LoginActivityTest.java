/*
 * Robolectric tests of phone sign-in by SMS code, and of the skip and protocol links on the login
 * screen. open() clears the token and member code, so each test starts logged out, and passes
 * isFromGuide true. The phone field is validated as text changes. Sending a code needs the consent
 * box checked and swaps LoginCodeFragment into the container. The test server records the code it
 * sent. Entering the right code stores the token in AppConstant and shared preferences and starts
 * OPEN_MAIN.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.melsaza.guttv.edu.AppTestBase;
import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.mvp.fragment.LoginCodeFragment;
import cn.melsaza.guttv.edu.utils.YkSPUtil;


public class LoginActivityTest extends AppTestBase {

    private LoginActivity open() {
        AppConstant.hqhy_token = "";
        AppConstant.hqhy_memberCode = "";
        Intent intent = new Intent(app, LoginActivity.class).putExtra("isFromGuide", true);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Clicks after the app's 500 ms double-click guard has passed. */
    private static void click(View v) {
        SystemClock.sleep(600);
        v.performClick();
    }

    @Test
    public void phoneLoginWithTheSmsCodeSignsInAndOpensHome() {
        LoginActivity login = open();
        EditText phoneEdit = login.findViewById(R.id.edit_phone);
        TextView phoneError = login.findViewById(R.id.tv_error_phone);
        phoneEdit.requestFocus();

        assertNotEquals(View.VISIBLE, phoneError.getVisibility());
        // Validation runs on the text change itself, with no button pressed.
        phoneEdit.setText("12345678901");
        assertEquals(View.VISIBLE, phoneError.getVisibility());
        assertEquals("手机号错误", phoneError.getText().toString());

        String phone = "13800138000";
        phoneEdit.setText(phone);
        assertNotEquals(View.VISIBLE, phoneError.getVisibility());
        ((CheckBox) login.findViewById(R.id.btn_check_info)).setChecked(true);
        click(login.findViewById(R.id.btn_send_code));

        waitUntil(() -> {
            Fragment f = login.getSupportFragmentManager().findFragmentById(R.id.contianer);
            return f instanceof LoginCodeFragment && f.isVisible() && f.getView() != null;
        });
        // The server keeps the last code it sent to each number.
        String code = server.lastSmsCode(phone);
        assertNotNull(code);
        View fragmentView = login.getSupportFragmentManager().findFragmentById(R.id.contianer).getView();
        ViewGroup verify = fragmentView.findViewById(R.id.verify_code_view);
        // The code input is taken as the last child of the verify view.
        EditText codeEdit = (EditText) verify.getChildAt(verify.getChildCount() - 1);
        View codeError = fragmentView.findViewById(R.id.tv_error_code);
        assertNotEquals(View.VISIBLE, codeError.getVisibility());

        // Picks whichever of two fixed codes differs from the real one, so this entry is always
        // wrong.
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        waitUntil(() -> codeError.getVisibility() == View.VISIBLE);
        assertEquals("验证码错误，请重新输入", ((TextView) codeError).getText().toString());
        // A wrong code leaves the session empty.
        assertTrue(AppConstant.hqhy_token.isEmpty());

        // Filling in the right code submits it with no further click.
        codeEdit.setText(code);
        Intent next = nextStarted(login);
        assertEquals("OPEN_MAIN", next.getAction());
        assertFalse(AppConstant.hqhy_token.isEmpty());
        assertEquals(server.state().memberByPhone(phone).memberCode, AppConstant.hqhy_memberCode);
        // The token is also written to shared preferences under "hqhy_token".
        assertEquals(AppConstant.hqhy_token, YkSPUtil.getString(app, "hqhy_token"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void skipOpensHomeAndProtocolOpensTheServiceAgreement() {
        LoginActivity login = open();
        click(login.findViewById(R.id.protocol_tv));
        assertEquals("OPEN_SERVICE_PROTOCOL", nextStarted(login).getAction());

        click(login.findViewById(R.id.btn_skip));
        assertEquals("OPEN_MAIN", nextStarted(login).getAction());
        assertTrue(login.isFinishing());
        // Skipping opens home without signing anyone in.
        assertTrue(AppConstant.hqhy_token.isEmpty());
    }
}
