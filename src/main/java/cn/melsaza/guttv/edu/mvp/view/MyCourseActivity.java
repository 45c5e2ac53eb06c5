/*
 * Lists the user's courses in a two-column grid, fetched page by page, 20 at a time, through the
 * presenter, and opens a course's detail through doAction when an item is clicked. initData
 * requests page 1, and onSucceed appends each page to courseList, the list the adapter renders,
 * enabling load-more only after a non-empty page. The load-more listener increments pageNumber and
 * requests the next page. isLoad tells onError whether the first request or a load-more failed,
 * and only the first can show a full-screen error.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.MyCourseAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.MyCourse;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.listener.ClickMyCourseItemListener;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.MyCourseContract;
import cn.melsaza.guttv.edu.mvp.model.MyCourseModel;
import cn.melsaza.guttv.edu.mvp.presenter.MyCoursePresenter;
import cn.melsaza.guttv.edu.utils.ReportUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程
 */
public class MyCourseActivity extends BaseActivity<MyCourseContract.Presenter> implements MyCourseContract.View, View.OnClickListener, ClickMyCourseItemListener {

    private ImageView ivBack;
    private RecyclerView rvMyCourse;
    private MyCourseAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * One-based page index, raised before each load-more request and not lowered when that request
     * fails.
     */
    private int pageNumber = 1;
    private final int pageLimit = 20;
    /**
     * Becomes true on the first load-more and stays true.
     */
    private boolean isLoad = false;

    /**
     * The same list is handed to the adapter, so addAll followed by notifyDataSetChanged updates
     * the grid.
     */
    private List<MyCourse> courseList = new ArrayList<>();

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.back_img);
        rvMyCourse = findViewById(R.id.rv_my_course);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void initListener() {
        initRefreshLayout();
        ivBack.setOnClickListener(this);
    }

    private void initRefreshLayout() {
        // Pull-to-refresh is never turned on; load-more stays off until onSucceed receives a
        // non-empty page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // 加载更多事件监听
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            isLoad = true;
            // Example: the first load-more requests page 2 with limit 20.
            pageNumber++;
            presenter.goMyCourse(pageLimit, pageNumber);
        });
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("MY_COURSE", "");
        adapter = new MyCourseAdapter(this, courseList);
        adapter.setClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvMyCourse.setLayoutManager(gridLayoutManager);
        rvMyCourse.setAdapter(adapter);
        showLoading();
        presenter.goMyCourse(pageLimit, pageNumber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
        }
    }

    @Override
    public void onClickItem(String code, String title) {
        // The detail action receives the course code under "code" and its title under "name".
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("name", title);
        doAction("OPEN_DETAIL", bundle);
    }

    @Override
    public void onSucceed(List<MyCourse> myCourseList) {
        hideLoading();
        // An empty or null page ends paging; on the first request this also leaves courseList
        // empty, so the no-data view follows.
        if (myCourseList == null || myCourseList.size() == 0) {
            refreshLayout.finishLoadMore(false);
            refreshLayout.finishLoadMoreWithNoMoreData();//为全部加载完毕
        } else {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(true);
            courseList.addAll(myCourseList);
            adapter.notifyDataSetChanged();
        }
        if (courseList.size() == 0) {
            showErrorView(VIEW_NO_DATA, "");
        }
    }

    @Override
    public void onError(ApiException errorMsg) {
        hideLoading();
        // First-request failure shows the no-network view when AppConstant.netState is 0,
        // otherwise the no-data view only when nothing is loaded, and disables paging; a load-more
        // failure marks paging finished and keeps the courses already shown.
        if (!isLoad) {
            if (AppConstant.netState == 0) {
                showErrorView(VIEW_NO_NET, errorMsg.getErrorName() + errorMsg.getErrorCode());
            } else {
                if (courseList.size() == 0) {
                    showErrorView(VIEW_NO_DATA, errorMsg.getErrorName() + errorMsg.getErrorCode());
                }
            }
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.finishLoadMore(false);
            refreshLayout.finishLoadMoreWithNoMoreData();//为全部加载完毕
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new MyCoursePresenter(this, new MyCourseModel());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReportUtil.getInstance().Click("BACK", "MY", "", -1, -1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_course;
    }
}
