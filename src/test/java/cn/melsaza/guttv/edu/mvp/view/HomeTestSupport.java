package cn.melsaza.guttv.edu.mvp.view;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.melsaza.guttv.edu.AppTestBase;
import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import stubserver.State;

/** Opens the home screen as OPEN_MAIN does, on the stand-in server, with helpers for its tabs. */
public abstract class HomeTestSupport extends AppTestBase {

    @Before
    public void homeSettings() {
        AppConstant.comboCode = "COMBO_EDU";
        AppConstant.serviceGroupCode = "SG_EDU";
        AppConstant.extraInformation = "";
        AppConstant.netState = 2;
        AppConstant.isVIPFlag = false;
        logOut();
    }

    protected static void logOut() {
        AppConstant.hqhy_token = "";
        AppConstant.hqhy_memberCode = "";
        AppConstant.hqhy_way = "";
        AppConstant.hqhy_nickName = "";
        AppConstant.hqhy_userShowPicture = "";
    }

    /** A phone member signed in on this box, as LoginCodeFragment leaves AppConstant. */
    protected State.Member logIn(String phone, String name) {
        State.Member m = server.state().newMember("1", phone);
        m.phone = phone;
        m.name = name;
        AppConstant.hqhy_token = server.state().issueToken(m.memberCode);
        AppConstant.hqhy_memberCode = m.memberCode;
        AppConstant.hqhy_way = "1";
        AppConstant.hqhy_nickName = name;
        return m;
    }

    protected ActivityController<HomeActivity> homeController;

    protected HomeActivity openHome() {
        Intent intent = new Intent("OPEN_MAIN").setPackage(app.getPackageName());
        intent.setClass(app, HomeActivity.class);
        homeController = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        return homeController.get();
    }

    /** Lets the app's requests and the main looper run for a while (to see that nothing more comes). */
    protected static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /** Clicks after the app's 500 ms double-click guard has passed. */
    protected static void click(View v) {
        SystemClock.sleep(600);
        v.performClick();
    }

    protected static void selectTab(HomeActivity home, int index) {
        home.setSelectTab(index);
        waitUntil(() -> visibleTab(home) != null && visibleTab(home).getView() != null);
    }

    /** The tab page now shown in frame_container. */
    protected static Fragment visibleTab(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.frame_container && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** The item view at an adapter position once the list has laid it out. */
    protected static View itemAt(RecyclerView rv, int position) {
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.scrollToPosition(position);
        }
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }
}
