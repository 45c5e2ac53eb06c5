/*
 * Exercises the daily sign-in screen in a 1280x720 dp configuration. A member with one earlier
 * sign-in day this month opens the screen twice and signs from the first. The second screen's
 * attempt is then refused by the server, and a third screen comes up already signed. cell finds a
 * date's cell in the month grid by position and checks its day label, so a wrong position fails
 * instead of testing another day.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import cn.melsaza.guttv.edu.AppTestBase;
import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import stubserver.State;

@Config(qualifiers = "w1280dp-h720dp")
public class EverydaySignInActivityTest extends AppTestBase {

    private EverydaySignInActivity open() {
        Intent intent = new Intent("OPEN_EVERYDAY_SIGN").setPackage(app.getPackageName());
        EverydaySignInActivity a = Robolectric.buildActivity(EverydaySignInActivity.class, intent).setup().get();
        // The card turning visible is taken as the screen having loaded.
        waitUntil(() -> a.findViewById(R.id.card).getVisibility() == View.VISIBLE);
        return a;
    }

    /** The grid cell of a date, found by its position from the grid's first day. */
    private static View cell(EverydaySignInActivity a, LocalDate day) {
        RecyclerView grid = a.findViewById(R.id.sign_data_recycle);
        LocalDate first = day.withDayOfMonth(1);
        // Leading blanks are the weekday of the 1st (Monday 1 to Sunday 7) mod 7, so a month
        // starting on Sunday has none. Example: the 15th of a month starting on Wednesday (3) sits
        // at 3 + 15 - 1 = 17.
        int position = first.getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        // Fixed width with an unspecified height lets every row be laid out, so any day's view
        // holder can be found.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1200, grid.getMeasuredHeight());
        View v = grid.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(String.format("%02d", day.getDayOfMonth()), ((TextView) v.findViewById(R.id.tv_data)).getText().toString());
        return v.findViewById(R.id.iv_sign);
    }

    @Test
    public void monthGridShowsSignedDaysAndTodayCanBeSignedOnce() {
        State.Member m = server.state().newMember("1", "13500135000");
        AppConstant.hqhy_token = server.state().issueToken(m.memberCode);
        AppConstant.hqhy_memberCode = m.memberCode;
        LocalDate today = LocalDate.now();
        // The 1st of the month, or the 2nd when today is the 1st, so the earlier day is never
        // today and stays in this month.
        LocalDate earlier = today.getDayOfMonth() == 1 ? today.plusDays(1) : today.withDayOfMonth(1);
        server.state().signDays(m.memberCode).add(earlier.toString());

        EverydaySignInActivity a = open();
        EverydaySignInActivity other = open();
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", ((TextView) a.findViewById(R.id.tv_data)).getText().toString());
        RecyclerView grid = a.findViewById(R.id.sign_data_recycle);
        // The grid holds whole weeks only.
        assertEquals(0, grid.getAdapter().getItemCount() % 7);
        assertEquals(View.VISIBLE, cell(a, earlier).getVisibility());
        assertFalse(cell(a, today).getVisibility() == View.VISIBLE);
        Button sign = a.findViewById(R.id.btn_sign);
        assertTrue(sign.isEnabled());

        SystemClock.sleep(600);
        sign.performClick();
        waitUntil(() -> "恭喜您，签到成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sign.isEnabled());
        assertEquals("今日已签到", sign.getText().toString());
        waitUntil(() -> cell(a, today).getVisibility() == View.VISIBLE);
        assertTrue(server.state().signDays(m.memberCode).contains(today.toString()));

        // The other screen still offers the button; the server refuses a second sign today.
        SystemClock.sleep(600);
        other.findViewById(R.id.btn_sign).performClick();
        waitUntil(() -> "签到失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
        // Two days, the earlier one and today; the refused second sign adds nothing.
        assertEquals(2, server.state().signDays(m.memberCode).size());

        // A new screen takes the signed state from the server and starts with the button disabled.
        Button reopened = open().findViewById(R.id.btn_sign);
        assertFalse(reopened.isEnabled());
        assertEquals("今日已签到", reopened.getText().toString());
    }
}
