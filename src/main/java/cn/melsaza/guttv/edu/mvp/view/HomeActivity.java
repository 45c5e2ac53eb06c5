/*
 * Runs the home screen as a four-tab TabLayout that swaps fragments in one container, and relays
 * presenter results and EventBus coupon events to the right place. initData registers the tab
 * listener before adding the tabs, so selecting the first added tab immediately shows the main
 * fragment. It then asks the presenter for category data, which comes back through
 * setMenusDealInfo and is cached for the course tab. A coupon event passes member, visibility and
 * one-shot flag checks before the presenter is asked for coupon status, whose answer ends in
 * doAction. The EventBus subscription is opened in initListener and closed in onDestroy.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.ListCateGoryData;
import cn.melsaza.guttv.edu.evnet.HomeRedDotCouponEvent;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.HomeContract;
import cn.melsaza.guttv.edu.mvp.fragment.HomeCourseFragment;
import cn.melsaza.guttv.edu.mvp.fragment.HomeMainFragment;
import cn.melsaza.guttv.edu.mvp.fragment.HomeMyFragment;
import cn.melsaza.guttv.edu.mvp.fragment.HomeStudyFragment;
import cn.melsaza.guttv.edu.mvp.model.HomeModel;
import cn.melsaza.guttv.edu.mvp.presenter.HomePresenter;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;
import cn.melsaza.guttv.edu.utils.YkSPUtil;
import cn.melsaza.guttv.edu.widget.HomeClassUpDialog;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页activity
 */
public class HomeActivity extends BaseActivity<HomeContract.Presenter> implements HomeContract.View, TabLayout.BaseOnTabSelectedListener {

    private TabLayout tabLayout;
    private String TAG = "HomeActivity";
    private HomeMainFragment mainFragment;
    private HomeCourseFragment courseFragment;
    private HomeMyFragment myFragment;
    private HomeStudyFragment studyFragment;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long firstTime = 0;
    /**
     * Tracks whether the screen is in the foreground, flipped by onResume and onPause, so coupon
     * events that arrive while paused are dropped.
     */
    private boolean isOnResume = true;
    /**
     * Latest category list from the presenter, kept so a course fragment created later can be
     * given it; null until the presenter answers.
     */
    private List<ListCateGoryData> listCateGoryData;

    private HomeClassUpDialog mHomeClassUpDialog;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tab_layout);
    }

    @Override
    protected void initListener() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Must come before the tabs are added: the first added tab becomes selected and fires
        // onTabSelected, which is what puts the first fragment on screen.
        tabLayout.addOnTabSelectedListener(this);

        // Tab positions 0 to 3 map to main, course, study and my, both here in makeTabView and in
        // the switch of onTabItemSelected.
        for (int i = 0; i < 4; i++) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(makeTabView(i)));
        }

        presenter.goCategoryData();

        showClassUpDialog();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setMenusDealInfo(List<ListCateGoryData> data) {
        listCateGoryData = data;
        // If the course tab has not been opened yet, the data waits in listCateGoryData and is
        // handed over when that fragment is created.
        if (courseFragment != null) {
            courseFragment.setData(data);
        }
    }

    @Override
    public void setIsRecivedBirthdayCoupon(String code) {
        //领取当前会员优惠券的状态
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        // The coupon status code travels on as the "code" extra of the OPEN_BIRTH_COUPON action.
        doAction("OPEN_BIRTH_COUPON", bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程执行
    public void getTimeAndNetEvent(HomeRedDotCouponEvent redDotCouponEvent) {
        //切换会员了就直接return
        if (!AppConstant.hqhy_memberCode.equals(redDotCouponEvent.getMessageInfo().getMemberCode())) {
            // Events for a member other than the current one are ignored.
            return;
        }
        // Only event type 1 on a resumed screen triggers a request, and the shared flag is set
        // before the request so later events skip it until something clears the flag.
        if (redDotCouponEvent.getEventType() == 1 && isOnResume
                && !AppConstant.isShowBirthDialog) {
            AppConstant.isShowBirthDialog = true;
            //首页会员
            presenter.getIsRecivedBirthdayCoupon(redDotCouponEvent.getCouPonUrl());
        }

    }

    /**
     * 主页 生成tabItemView
     */
    private View makeTabView(int index) {
        View view;
        if (index == 0) {
            view = LayoutInflater.from(this).inflate(R.layout.view_main_tab, null);
        } else if (index == 1) {
            view = LayoutInflater.from(this).inflate(R.layout.view_course_tab, null);
        } else if (index == 2) {
            view = LayoutInflater.from(this).inflate(R.layout.view_study_tab, null);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.view_my_tab, null);
        }
        return view;
    }


    public void setSelectTab(int index) {
        tabLayout.getTabAt(index).select();
    }

    public void setSelectTabCourse(int index, String id) {
        // select() runs first, so if the course fragment did not exist yet, the selection creates
        // it and this bundle reaches that new instance too.
        tabLayout.getTabAt(index).select();
        if (courseFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("code", id);
            courseFragment.setArguments(bundle);
        }
    }

    /**
     * 点击切换tabItem页面内容
     *
     * @param currentIndex 切换后的position
     */
    private void onTabItemSelected(int currentIndex) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Main, course and my fragments are only hidden so their state survives tab changes, while
        // the study fragment is removed outright.
        if (mainFragment != null)
            fragmentTransaction.hide(mainFragment);
        if (null != courseFragment) {
            fragmentTransaction.hide(courseFragment);
        }

        if (null != studyFragment) {
            fragmentTransaction.remove(studyFragment);
        }

        if (null != myFragment) {
            fragmentTransaction.hide(myFragment);
        }

        switch (currentIndex) {
            case 0:
                if (null == mainFragment) {
                    mainFragment = HomeMainFragment.newInstance();
                    fragmentTransaction.add(R.id.frame_container, mainFragment);
                } else {
                    fragmentTransaction.show(mainFragment);
                }
                ReportUtil.getInstance().Open("NAV","");
                break;
            case 1:
                if (null == courseFragment) {
                    courseFragment = HomeCourseFragment.newInstance();
                    // Passes the cached category list, which is still null if the presenter has
                    // not answered; setMenusDealInfo supplies it later in that case.
                    courseFragment.setData(listCateGoryData);
                    fragmentTransaction.add(R.id.frame_container, courseFragment);
                } else {
                    fragmentTransaction.show(courseFragment);
                }
                ReportUtil.getInstance().Open("CAT","");
                break;
            case 2:
                // The study tab gets a brand-new fragment on every selection, because the previous
                // one was removed above in the same transaction.
                if (null != studyFragment) {
                    studyFragment = null;
                }
                studyFragment = HomeStudyFragment.newInstance();
                fragmentTransaction.add(R.id.frame_container, studyFragment);
                ReportUtil.getInstance().Open("REC","");
                break;
            case 3:
                if (null == myFragment) {
                    myFragment = HomeMyFragment.newInstance();
                    fragmentTransaction.add(R.id.frame_container, myFragment);
                } else {
                    fragmentTransaction.show(myFragment);
                }
                ReportUtil.getInstance().Open("MY","");
                break;
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // The style is updated before the fragment switch, and onTabUnselected restyles the tab
        // being left, so exactly one tab looks selected.
        updateTabView(tab, true);
        onTabItemSelected(position);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTabView(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * 刷新tab样式
     */
    private void updateTabView(TabLayout.Tab tab, boolean status) {
        View view = tab.getCustomView();

        if (null != view) {
            // Only custom views whose root is a TextView are restyled; any other view keeps its
            // look in both states.
            if (view instanceof TextView) {
                if (status) {
                    view.setSelected(true);
                    ((TextView) view).setTextColor(getResources().getColor(R.color.color9));
                } else {
                    view.setSelected(false);
                    ((TextView) view).setTextColor(getResources().getColor(R.color.color4));
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Example: a press at 10000 ms with firstTime 0 gives 10000 > 2000, so the hint shows
            // and firstTime becomes 10000; a press at 11500 gives 1500, so the exit is reported
            // and the activity finishes.
            if ((System.currentTimeMillis() - firstTime) > 2000) {
                ToastUtil.getInstance().showMiddleToast("再按一次退出程序");
                firstTime = System.currentTimeMillis();
            } else {
                ReportUtil.getInstance().PowerOff();
                finish();
            }
            // The back key is consumed in both branches, so the default back handling never runs
            // for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void initPresenter() {
        presenter = new HomePresenter(this, new HomeModel());
    }

    @Override
    public void onError(ApiException e) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume so coupon events delivered on the main thread from now on are
        // handled.
        isOnResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnResume = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initListener; once unregistered, coupon events no longer
        // reach this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The grant result goes to the my fragment as true or false; if that tab was never
            // opened, the result is dropped.
            case 1://拨打电话权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (null != myFragment) {
                        myFragment.callPhone(true);
                    }
                } else {
                    if (null != myFragment) {
                        myFragment.callPhone(false);
                    }
                }
                break;
            default:
                break;
        }
    }


    //会员属性升级提醒
    public void showClassUpDialog() {
        // The class-up dialog appears only while the stored flag equals "0"; writing "1" after
        // showing it keeps it from showing again.
        if(!"0".equals(YkSPUtil.getString(this,"isShowClassNotify")))return;

        // Stops a second dialog from stacking on one that is still visible.
        if(mHomeClassUpDialog!=null &&  mHomeClassUpDialog.isShowing()) return;

        mHomeClassUpDialog = new HomeClassUpDialog(this);
        mHomeClassUpDialog.show();
        YkSPUtil.put(getApplication(), "isShowClassNotify", "1");
    }
}
