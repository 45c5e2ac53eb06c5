/*
 * Shows the home screen: a header with login, user and VIP state, plus a tabbed pager with one
 * recommendation page per navigation item. initData registers with EventBus and asks the presenter
 * for navigation data, and for the user's orders when a token is present. The presenter answers
 * through setNavData, which builds the pager and tabs, and through setUserAllOrder, which may mark
 * the user as VIP. The header is redrawn from shared AppConstant state on resume, when the
 * fragment becomes visible, and on each MainFragmentData event. The menu button opens a popup over
 * the same navigation list, and picking an entry moves the pager.
 */
package cn.melsaza.guttv.edu.mvp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.MainPagerListAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.HomeNavigationData;
import cn.melsaza.guttv.edu.entity.MainFragmentData;
import cn.melsaza.guttv.edu.entity.UserOrdersData;
import cn.melsaza.guttv.edu.evnet.HomeRedDotCouponEvent;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.listener.ClickNavPopListener;
import cn.melsaza.guttv.edu.mvp.base.BaseFragment;
import cn.melsaza.guttv.edu.mvp.contract.HomeMainContract;
import cn.melsaza.guttv.edu.mvp.model.HomeMainModel;
import cn.melsaza.guttv.edu.mvp.presenter.HomeMainPresenter;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.widget.HomeNavPopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页主fragment
 *
 */
public class HomeMainFragment extends BaseFragment<HomeMainContract.Presenter>
        implements HomeMainContract.View, View.OnClickListener {

    private String TAG = "HomeMainFragment";

    private ImageView btnMainList;
    private ImageView ivIconVip;
    private ImageView btnHeadImg;
    private ImageView ivSearch;
    private TextView btnLogin;
    private TextView tvUserName;

    private TabLayout navTabLayout;
    private ViewPager viewPager;
    private HomeNavPopupWindow navPopupWindow;
    /**
     * Set by setNavData; the popup is built from whatever this holds on the first menu click and
     * is reused after that.
     */
    private List<HomeNavigationData.NavigationItemBean> navList;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView(View view) {
        btnHeadImg = rootView.findViewById(R.id.btn_head_img);
        btnLogin = rootView.findViewById(R.id.btn_login);
        ivIconVip = rootView.findViewById(R.id.iv_icon_vip);
        tvUserName = rootView.findViewById(R.id.tv_user_name);
        ivSearch = rootView.findViewById(R.id.iv_search);
        navTabLayout = rootView.findViewById(R.id.nav_tabLayout);
        viewPager = rootView.findViewById(R.id.viewpager);
        btnMainList = rootView.findViewById(R.id.btn_main_list);
    }


    @Override
    protected void initData() {
        // Registration here is paired with unregister in onDestroy, so the two subscriber methods
        // receive events only between those calls.
        EventBus.getDefault().register(this);
        presenter.goGetNavData();

        // Orders are requested only for a logged-in user, meaning a non-empty token.
        if (!TextUtils.isEmpty(AppConstant.hqhy_token)) {
            presenter.goUserAllOrder(1, 10, 0);
        }
    }

    /**
     * Delivered on the main thread, so setUserView can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(MainFragmentData event) {
        setUserView();
    }

    @Override
    protected void initListener() {
        ivSearch.setOnClickListener(this);
        btnMainList.setOnClickListener(this);
        btnHeadImg.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }


    @Override
    protected void initPresenter() {
        presenter = new HomeMainPresenter(this, new HomeMainModel());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(ApiException e) {

    }

    @Override
    public void setNavData(List<HomeNavigationData.NavigationItemBean> data) {
        // Kept so the navigation popup can list the same items that the tabs show.
        navList = data;
        initViewPager(data);
    }

    @Override
    public void setUserAllOrder(UserOrdersData data) {
        // Any non-empty order list sets the shared VIP flag; nothing in this class sets it back to
        // false.
        if (data.getOrderList() != null && data.getOrderList().size() > 0) {
            AppConstant.isVIPFlag = true;
            ivIconVip.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 初始化导航页面
     */
    private void initViewPager(List<HomeNavigationData.NavigationItemBean> navList) {

        List<Fragment> fragments = new ArrayList<>();
        MainPagerListAdapter mainPagerListAdapter;

        // Page i is built from navigation item i and keyed by its code, so tab, page and popup
        // positions line up.
        for (int i=0; i < navList.size(); i++) {
            HomeRecommendFragment homeRecommendFragment = HomeRecommendFragment.newInstance(navList.get(i).getCode());
            fragments.add(homeRecommendFragment);
        }

        // Uses the child fragment manager because the pages are nested inside this fragment.
        mainPagerListAdapter = new MainPagerListAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(mainPagerListAdapter);
        // ViewPager raises any limit below 1 to 1, so the pages next to the current one stay
        // created.
        viewPager.setOffscreenPageLimit(0);  //设置缓存几个界面
        // setupWithViewPager rebuilds the tabs from the adapter, so custom tab views can only be
        // attached after this call.
        navTabLayout.setupWithViewPager(viewPager);

        initTabNav(navList);
    }

    private void initTabNav(List<HomeNavigationData.NavigationItemBean> navList) {

        navTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The first tab is already selected before the listener is attached, so it gets its
        // selected style by hand here.
        for (int i = 0; i < navList.size(); i++) {
            TabLayout.Tab tab = navTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(makeTabView(navList.get(i)));
                if (i == 0) {
                    updateTabView(tab, true);
                }
            }
        }
    }


    /**
     * 创建自定义navTab view
     */
    private View makeTabView(HomeNavigationData.NavigationItemBean navBean) {
        // Inflated with no parent, so the tab view's size comes from the tab rather than from any
        // root layout params.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_main_nav, null);
        TextView tvTitle = view.findViewById(R.id.nav_title);
        tvTitle.setText(navBean.getName());
        return view;
    }

    /**
     * Styling applies only when the custom view's root is itself a TextView: selected tabs use
     * 16sp with fake bold, and the others use 14sp at normal weight.
     */
    private void updateTabView(TabLayout.Tab tab, boolean isSelect) {
        View tabView = tab.getCustomView();
        if (tabView == null) {
            return;
        }
        if (tabView instanceof TextView) {
            if (isSelect) {
                tabView.setSelected(true);
                ((TextView) tabView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                ((TextView) tabView).getPaint().setFakeBoldText(true);
            } else {
                tabView.setSelected(false);
                ((TextView) tabView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                ((TextView) tabView).getPaint().setFakeBoldText(false);

            }

        }
    }

    @Override
    public void onClick(View view) {
        // Taps that the shared debounce helper counts as a double click are dropped.
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_search) {

            Bundle bundle = new Bundle();
            // Tells the search screen which page opened it.
            bundle.putString("lastPage", "NAV");
            doAction("OPEN_SEARCH", bundle);
            ReportUtil.getInstance().Click("BUT_SEA", "", "", -1, -1);
        } else if (id == R.id.btn_main_list) {

            // The popup is created once, on the first tap; later taps only move its highlight to
            // the current page before showing it.
            if (navPopupWindow == null) {
                navPopupWindow = new HomeNavPopupWindow(getActivity(), navList, viewPager.getCurrentItem(), clickNavPopListener);
                navPopupWindow.setClippingEnabled(false);
            }
            navPopupWindow.updatePosition(viewPager.getCurrentItem());
            // Shown at the bottom of the window's decor view; with clipping disabled, it may
            // extend past the screen edges.
            navPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0);
        } else if ((id == R.id.btn_head_img) || (id == R.id.btn_login)) {

            // An empty token means logged out, so the tap opens login; otherwise it opens the
            // student data screen.
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("isFromGuide", false);
                doAction("OPEN_LOGIN", bundle2);
            } else {
                doAction("OPEN_STUDENT_DATA", null);
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        // Login state lives in shared constants that other screens can change, so the header is
        // refreshed each time this fragment resumes.
        setUserView();
    }

    public void setUserView() {
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            tvUserName.setVisibility(View.GONE);
            ivIconVip.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
            btnHeadImg.setImageResource(R.drawable.icon_my_head);
        } else {

            btnLogin.setVisibility(View.GONE);
            tvUserName.setVisibility(View.VISIBLE);

            // The VIP icon is only shown here, never hidden; the logged-out branch is the only
            // place that hides it.
            if (AppConstant.isVIPFlag) {
                ivIconVip.setVisibility(View.VISIBLE);
            }

            // Only sign-in ways "1", "2" and "3" fill in the name and avatar; any other value
            // leaves both as they were.
            switch (AppConstant.hqhy_way) {
                case "1":
                case "2":
                case "3":
                    tvUserName.setText(AppConstant.hqhy_nickName);

                    // The avatar is cropped to a circle, with the same drawable used as
                    // placeholder and error image.
                    RequestOptions options = RequestOptions.circleCropTransform();
                    options = options.placeholder(R.drawable.bg_item_96x96);
                    options = options.error(R.drawable.bg_item_96x96);
                    Glide.with(getActivity())
                            .load(AppConstant.hqhy_userShowPicture)
                            .apply(options)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(btnHeadImg);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCouponEvent(HomeRedDotCouponEvent event) {
        Log.e(TAG, "onCouponEvent: " + event.toString());
        // Events carrying another member's code are ignored.
        if (!AppConstant.hqhy_memberCode.equals(
                event.getMessageInfo().getMemberCode())) {
            return;
        }
        Log.e(TAG, "onCouponEvent------: " + event.toString());
        event.getEventType();

    }

    /**
     * Selecting a popup entry moves the pager to that position, which also moves the linked tab,
     * and then closes the popup.
     */
    private ClickNavPopListener clickNavPopListener = new ClickNavPopListener() {
        @Override
        public void clickNav(int position) {
            viewPager.setCurrentItem(position);
            navPopupWindow.dismiss();
        }
    };

    public static HomeMainFragment newInstance() {
        return new HomeMainFragment();
    }

    /**
     * Inside a pager parent, onResume does not show when this page comes into view, so the header
     * is refreshed here as well.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(TAG, "setUserVisibleHint: ");
        if (isVisibleToUser) {
            setUserView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
