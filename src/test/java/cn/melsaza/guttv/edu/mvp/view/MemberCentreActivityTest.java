/*
 * Drives the member centre screen in Robolectric against the stub server. Each test sets up member
 * and VIP state on the server, opens the activity with an OPEN_MEMBER_CENTER intent and finds the
 * card fragment for a member type. It then checks those views and the intents or dialogs that
 * clicks produce. signIn runs before every test and writes the signed-in member into AppConstant
 * statics, which the screen reads, so those statics and the server state must describe the same
 * member. The first test goes from no VIP to a paid package by opening the screen a second time,
 * and the second test upgrades a grant the member already holds.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melsaza.guttv.edu.AppTestBase;
import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.MyVipData;
import cn.melsaza.guttv.edu.mvp.fragment.MemberCardFragment;
import stubserver.State;

/** Member centre: VIP cards, VIP courses, rights links, open/renew and upgrade. */
public class MemberCentreActivityTest extends AppTestBase {

    /**
     * Created fresh for each test in signIn; its memberCode keys every later change made on the
     * server.
     */
    private State.Member member;

    @Before
    public void signIn() {
        member = server.state().newMember("1", "13600136000");
        AppConstant.hqhy_token = server.state().issueToken(member.memberCode);
        AppConstant.hqhy_memberCode = member.memberCode;
        AppConstant.hqhy_way = "1";
        AppConstant.hqhy_nickName = "小明";
        AppConstant.serviceGroupCode = "SG_EDU";
        AppConstant.netState = 2;
    }

    /**
     * Sleeps 600 ms through SystemClock before each click, so clicks in a row are always at least
     * that far apart as SystemClock measures time.
     */
    private static void click(View v) {
        SystemClock.sleep(600);
        v.performClick();
    }

    /**
     * Returns only after the VIP section is visible and at least one card fragment has a view,
     * because card lookups made earlier would return null.
     */
    private MemberCentreActivity open() {
        Intent intent = new Intent("OPEN_MEMBER_CENTER").setClass(app, MemberCentreActivity.class);
        MemberCentreActivity a = Robolectric.buildActivity(MemberCentreActivity.class, intent).setup().get();
        waitUntil(() -> a.findViewById(R.id.ll_vip).getVisibility() == View.VISIBLE && card(a, null) != null);
        return a;
    }

    /** The shown card of this member type ("" for the placeholder; null: any card). */
    private static View card(MemberCentreActivity a, String memberTypeCode) {
        // Scans every fragment for a MemberCardFragment that is added and has a view, and reads
        // the record in its "bean" argument. A record with no member type code counts as "", so
        // the placeholder matches "". The first match wins, and the method returns null when
        // nothing matches.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MemberCardFragment && f.isAdded() && f.getView() != null) {
                MyVipData.VipRecordListData bean = (MyVipData.VipRecordListData) f.getArguments().getSerializable("bean");
                String type = bean.getMemberTypeCode() == null ? "" : bean.getMemberTypeCode();
                if (memberTypeCode == null || memberTypeCode.equals(type)) {
                    return f.getView();
                }
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutVipAPlaceholderCardOpensTheCashierAndCoursesAndRightsOpen() {
        MemberCentreActivity a = open();
        assertEquals("小明", text(a.findViewById(android.R.id.content), R.id.tv_user_name));
        View placeholder = card(a, "");
        assertEquals(View.VISIBLE, placeholder.findViewById(R.id.tv_no_vip).getVisibility());
        assertEquals(View.GONE, placeholder.findViewById(R.id.btn_vip_pay).getVisibility());

        RecyclerView courses = a.findViewById(R.id.vip_recycleview);
        // The course list fills asynchronously, so the test waits for both the adapter and a
        // laid-out first row before reading them.
        waitUntil(() -> courses.getAdapter() != null && courses.findViewHolderForAdapterPosition(0) != null);
        assertEquals(10, courses.getAdapter().getItemCount());
        View first = courses.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("一年级数学上册", text(first, R.id.tv_title));
        click(first);
        Intent detail = nextStarted(a);
        assertEquals("OPEN_DETAIL", detail.getAction());
        assertEquals("SER001", detail.getStringExtra("code"));

        click(a.findViewById(R.id.tv_coupon));
        Intent rights = nextStarted(a);
        assertEquals("OPEN_VIP_EQUITY", rights.getAction());
        assertEquals(server.baseUrl() + "h5/vipRights.html?index=1", rights.getStringExtra("code"));

        // Cleared first, so the later assertion proves that the click itself set orderWay.
        AppConstant.orderWay = "";
        click(placeholder.findViewById(R.id.btn_no_vip_pay));
        Intent cashier = nextStarted(a);
        assertEquals("OPEN_ORDER_VIP", cashier.getAction());
        assertEquals("2", cashier.getStringExtra("isFromInto"));
        assertEquals("EDU_PC_MC", cashier.getStringExtra("lastPage"));
        assertEquals("EDU_PC_MC", AppConstant.orderWay);

        // Paid (the billing side reports it): back from home, the centre shows the package's card.
        State.Order order = new State.Order();
        order.assetCode = "PKG_JUNIOR";
        order.policyCode = "POL_JR_YEAR";
        // Adding the order and then marking it paid on the server makes the member a PKG_JUNIOR
        // VIP. The test then opens a new activity instead of expecting the first one to refresh.
        server.state().markOrderPaid(server.state().addOrder(member.memberCode, order).orderCode);
        MemberCentreActivity again = open();
        View vip = card(again, "PKG_JUNIOR");
        assertEquals("初中全科", text(vip, R.id.tv_title));
        assertTrue(text(vip, R.id.tv_time).startsWith("将于"));
        // A freshly paid package card shows no upgrade button, while its pay button still leads to
        // the cashier.
        assertEquals(View.GONE, vip.findViewById(R.id.btn_class_up).getVisibility());
        click(vip.findViewById(R.id.btn_vip_pay));
        assertEquals("OPEN_ORDER_VIP", nextStarted(again).getAction());
    }

    @Test
    public void aCardTheRulesAllowIsUpgradedAfterConfirming() {
        // Grants a PKG_PRIMARY_MATH VIP directly on the server, which this test expects the
        // upgrade rules to allow, so the card shows its upgrade button.
        server.state().grantVip(member.memberCode, "PKG_PRIMARY_MATH", 30);
        MemberCentreActivity a = open();
        View vip = card(a, "PKG_PRIMARY_MATH");
        TextView up = vip.findViewById(R.id.btn_class_up);
        assertEquals(View.VISIBLE, up.getVisibility());
        assertEquals("一键升级", up.getText().toString());

        click(up);
        // The confirm dialog appears asynchronously, and ShadowDialog reports only the most
        // recently created dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.findViewById(android.R.id.content), R.id.tv_des).contains("小学数学全能权益"));
        click(confirm.findViewById(R.id.btn_enter));
        waitUntil(() -> "恭喜您，升级成功，祝您学习愉快！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.state().vipGrants(member.memberCode).get(0).upgraded);
        // After the upgrade the card is rebuilt, so the test waits for a PKG_PRIMARY_MATH card
        // whose view differs from the old one before checking it.
        waitUntil(() -> card(a, "PKG_PRIMARY_MATH") != null && card(a, "PKG_PRIMARY_MATH") != vip);
        assertEquals(View.GONE, card(a, "PKG_PRIMARY_MATH").findViewById(R.id.btn_class_up).getVisibility());
    }
}
