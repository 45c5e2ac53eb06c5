/*
 * Shows a course category screen: a title that opens a CourseCheckView dropdown, plus a TabLayout
 * and ViewPager with one HomeCourseSonFragment per menu item. Category data reaches the screen
 * through setData or initData, through an OpenListEvent posted on EventBus, or through a pick in
 * the dropdown. Each path resolves a CourseCheckViewBackData and takes its menu item list. If that
 * list is empty, it uses a single item from the dropdown and hides the tabs, then rebuilds the
 * pager. The fragment registers with EventBus in initView and unregisters in onDestroy.
 */
package cn.melsaza.guttv.edu.mvp.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.MainPagerListAdapter;
import cn.melsaza.guttv.edu.entity.CourseCheckViewBackData;
import cn.melsaza.guttv.edu.entity.ListCateGoryData;
import cn.melsaza.guttv.edu.entity.MenuItemData;
import cn.melsaza.guttv.edu.evnet.OpenListEvent;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.BaseFragment;
import cn.melsaza.guttv.edu.mvp.contract.HomeCourseContract;
import cn.melsaza.guttv.edu.mvp.model.HomeCourseModel;
import cn.melsaza.guttv.edu.mvp.presenter.HomeCoursePresenter;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.HomeCourseUtils;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.ScreenUtil;
import cn.melsaza.guttv.edu.widget.CourseCheckView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程
 */
public class HomeCourseFragment extends BaseFragment<HomeCourseContract.Presenter> implements HomeCourseContract.View, View.OnClickListener {

    /**
     * Shows the current category name, and a click on it toggles the dropdown. Its right-hand
     * drawable shows an up or down arrow through onIsVisibily.
     */
    private TextView tvtitle;
    private ImageView ivSearch;
    private RecyclerView rvCourse;
    private CourseCheckView courseCheckView;
    private TabLayout navTabLayout;
    private ViewPager viewPager;

    /**
     * Full category list given to setData. When it is null or empty, the pager is not built and a
     * title click does nothing.
     */
    private List<ListCateGoryData> listCateGoryData;
    /**
     * Result of the latest selection. getTitle updates its right id, and onClick hands it back to
     * the dropdown before toggling so the dropdown reopens on the same choice.
     */
    private CourseCheckViewBackData courseCheckViewBackData;
    private MainPagerListAdapter pagerListAdapter;
    /**
     * Holds one entry per pager page and tab. initViewPager and initTabNav both index it, so it
     * must be set before either runs.
     */
    private List<MenuItemData> menuItemDataList;
    /**
     * Kept as one final instance so initTabNav can remove and re-add the same object instead of
     * stacking a new listener on each rebuild.
     */
    private final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            updateTabView(tab, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            updateTabView(tab, false);
        }

        // Nothing to restyle, because the tab already has its selected look.
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    public static HomeCourseFragment newInstance() {
        return new HomeCourseFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initView(View view) {
        tvtitle = view.findViewById(R.id.tv_course_title);
        ivSearch = view.findViewById(R.id.iv_course_search);
        rvCourse = view.findViewById(R.id.rv_course);
        courseCheckView = view.findViewById(R.id.view_course_check);
        navTabLayout = view.findViewById(R.id.nav_tabLayout_course);
        viewPager = view.findViewById(R.id.viewpager_course);
        // Paired with the unregister in onDestroy. Without the registration, setCourseCode would
        // never receive OpenListEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onError(ApiException e) {

    }

    /**
     * If the views are bound (courseCheckView non-null), the screen rebuilds at once. Otherwise
     * this only stores the list, which the next initData call reads.
     */
    public void setData(List<ListCateGoryData> listCateGoryData) {
        this.listCateGoryData = listCateGoryData;
        if (courseCheckView != null) {
            initData();
        }
    }


    @Override
    protected void initData() {

        Bundle arguments = getArguments();
        // Stays empty when there are no arguments or no "code" key. The value is passed as is to
        // HomeCourseUtils to pick the initial selection.
        String code = "";
        if (arguments != null) {
            if (arguments.containsKey("code")) {
                code = arguments.getString("code");
            }
        }

        courseCheckViewBackData = HomeCourseUtils.getCourseCheckViewBackData(listCateGoryData, code);
        // The dropdown gets the data even when the list is null or empty, but the tabs and pager
        // are only built below when it has entries.
        courseCheckView.setData(listCateGoryData, courseCheckViewBackData);
        if (listCateGoryData != null && listCateGoryData.size() > 0) {
            menuItemDataList = courseCheckViewBackData.getMenuItemDataList();
            if (menuItemDataList != null && menuItemDataList.size() > 0) {
                navTabLayout.setVisibility(View.VISIBLE);
            } else {
                // With no sub-items, the single item checked on the dropdown's right side becomes
                // the only page, and the tab strip is hidden. For example, an empty list becomes a
                // list of size 1, so the pager still shows one page.
                if (menuItemDataList == null) {
                    menuItemDataList = new ArrayList<>();
                }
                menuItemDataList.add(courseCheckView.getRightCheckItem());
                navTabLayout.setVisibility(View.GONE);
            }
            // Passing true lets the stored third-level position choose the starting tab.
            initViewPager(true);
        }
    }


    /**
     * Repeats initData's steps on the main thread, but takes the category code from the event
     * instead of from the fragment arguments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)        //在ui线程执行
    public void setCourseCode(OpenListEvent m) {
        courseCheckViewBackData = HomeCourseUtils.getCourseCheckViewBackData(listCateGoryData, m.getCode());
        courseCheckView.setData(listCateGoryData, courseCheckViewBackData);
        if (listCateGoryData != null && listCateGoryData.size() > 0) {
            menuItemDataList = courseCheckViewBackData.getMenuItemDataList();
            if (menuItemDataList != null && menuItemDataList.size() > 0) {
                navTabLayout.setVisibility(View.VISIBLE);
            } else {
                if (menuItemDataList == null) {
                    menuItemDataList = new ArrayList<>();
                }
                menuItemDataList.add(courseCheckView.getRightCheckItem());
                navTabLayout.setVisibility(View.GONE);
            }
            initViewPager(true);
        }
    }


    @Override
    protected void initListener() {
        tvtitle.setOnClickListener(this);
        ivSearch.setOnClickListener(this);

        courseCheckView.setRepetitionListener(new CourseCheckView.RepetitionListener() {
            @Override
            public void onItemOnclick(CourseCheckViewBackData courseCheckViewBackData) {
                // A pick in the dropdown updates the title and rebuilds the tabs with the same
                // empty-list fallback. It passes false, so the pager stays on the first tab.
                tvtitle.setText(courseCheckViewBackData.getTitle());
                menuItemDataList = courseCheckViewBackData.getMenuItemDataList();
                if (menuItemDataList != null && menuItemDataList.size() > 0) {
                    navTabLayout.setVisibility(View.VISIBLE);
                } else {
                    if (menuItemDataList == null) {
                        menuItemDataList = new ArrayList<>();
                    }
                    menuItemDataList.add(courseCheckView.getRightCheckItem());
                    navTabLayout.setVisibility(View.GONE);
                }
                initViewPager(false);
            }

            @Override
            public void dismiss() {

            }

            @Override
            public void getTitle(MenuItemData menuItemData1) {
                tvtitle.setText(menuItemData1.getName());
                // Records the right-hand choice in the current selection so the next toggle
                // reopens on it. This needs courseCheckViewBackData to be already set by initData
                // or setCourseCode.
                courseCheckViewBackData.setRightId(menuItemData1.getCategoryCode());
            }

            @Override
            public void onIsVisibily(boolean isVisibily) {
                if (isVisibily) {
                    // Shows an up arrow while the dropdown is visible and a down arrow when it is
                    // hidden. setBounds is required because setCompoundDrawables draws with the
                    // drawable's existing bounds.
                    Drawable rtDrawable = getResources().getDrawable(R.drawable.icon_up_black);
                    rtDrawable.setBounds(0, 0, rtDrawable.getMinimumWidth(), rtDrawable.getMinimumHeight());
                    tvtitle.setCompoundDrawables(null, null, rtDrawable, null);
                } else {
                    Drawable rtDrawable = getResources().getDrawable(R.drawable.icon_down_black);
                    rtDrawable.setBounds(0, 0, rtDrawable.getMinimumWidth(), rtDrawable.getMinimumHeight());
                    tvtitle.setCompoundDrawables(null, null, rtDrawable, null);
                }
            }
        });
    }

    /**
     * Builds one child fragment per menu item and passes its category code under "code", which
     * HomeCourseSonFragment.initData reads. The adapter is created once on the activity's fragment
     * manager, and later calls swap its fragments through updateData.
     */
    private void initViewPager(boolean checkHaveThreePosition) {
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < menuItemDataList.size(); i++) {
            HomeCourseSonFragment homeCourseSonFragment = HomeCourseSonFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("code", menuItemDataList.get(i).getCategoryCode());
            homeCourseSonFragment.setArguments(bundle);
            fragmentList.add(homeCourseSonFragment);
        }
        if (pagerListAdapter == null) {
            pagerListAdapter = new MainPagerListAdapter(getActivity().getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(pagerListAdapter);
        } else {
            pagerListAdapter.updateData(fragmentList);
        }

        // setupWithViewPager recreates the tabs from the adapter, so initTabNav must run after it
        // to re-apply the custom tab views.
        navTabLayout.setupWithViewPager(viewPager);
        initTabNav();
        // A position of 0 keeps the first tab that initTabNav selected. For example, a position of
        // 2 selects the third tab. The index is expected to be below the number of menu items.
        if (checkHaveThreePosition) {
            if (courseCheckViewBackData != null && courseCheckViewBackData.getThreePosition() != 0) {
                TabLayout.Tab tab = navTabLayout.getTabAt(courseCheckViewBackData.getThreePosition());
                tab.select();
            }
        }
    }


    /**
     * Keeps a single selection listener on the TabLayout across calls.
     */
    private void initTabNav() {
        // Removing before adding keeps exactly one registration, so each tab change restyles tabs
        // once no matter how often the pager is rebuilt.
        navTabLayout.removeOnTabSelectedListener(tabSelectedListener);
        navTabLayout.addOnTabSelectedListener(tabSelectedListener);

        for (int i = 0; i < menuItemDataList.size(); i++) {
            TabLayout.Tab tab = navTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(makeTabView(menuItemDataList.get(i).getName()));
                // Tab 0 is styled as selected here to match setCurrentItem(0) below, because the
                // fresh custom views start in the unselected look.
                if (i == 0) {
                    updateTabView(tab, true);
                }
            }
        }
        viewPager.setCurrentItem(0);
    }


    private View makeTabView(String title) {
        // Each call inflates a new view with no parent, since TabLayout attaches it when it is set
        // as the custom view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_main_nav, null);
        TextView tv = view.findViewById(R.id.nav_title);
        tv.setText(title);
        return view;
    }

    private void updateTabView(TabLayout.Tab tab, boolean isSelect) {
        View view = tab.getCustomView();
        // Styling applies only when the custom view itself is a TextView. Any other root view
        // leaves the tab unchanged.
        if (view == null || !(view instanceof TextView)) {
            return;
        }
        TextView tv = (TextView) view;
        if (isSelect) {
            view.setSelected(true);
            // Converts dp to pixels and sets the size in raw pixels. Selected tabs get 16dp bold
            // text, and unselected tabs get 14dp regular text.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dip2px(getActivity(), 16));
            tv.getPaint().setFakeBoldText(true);
        } else {
            view.setSelected(false);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dip2px(getActivity(), 14));
            tv.getPaint().setFakeBoldText(false);
        }
    }


    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are ignored, so search or the dropdown is not opened twice.
        if (DoubleClickUtil.getInstance().isDoubleClick())
            return;
        switch (v.getId()) {
            case R.id.iv_course_search:
                Bundle bundle = new Bundle();
                // Tells the search page it was opened from the category screen, and the same code
                // reports the button click.
                bundle.putString("lastPage", "CAT");
                doAction("OPEN_SEARCH", bundle);
                ReportUtil.getInstance().Click("BUT_SEA", "", "", -1, -1);
                break;

            case R.id.tv_course_title:
                // With no categories there is nothing to choose, so the dropdown stays closed.
                if (listCateGoryData == null || listCateGoryData.size() == 0) {
                    return;
                }
                courseCheckView.setCourseCheckViewBackData(courseCheckViewBackData);
                courseCheckView.toggle();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        // Closes the dropdown when this fragment is hidden, so it is not left open behind other
        // content.
        if (hidden) {
            if (courseCheckView != null) {
                courseCheckView.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initPresenter() {
        // The presenter is created with its model here, and the base class refers to it through
        // the presenter field.
        presenter = new HomeCoursePresenter(this, new HomeCourseModel());
    }
}
