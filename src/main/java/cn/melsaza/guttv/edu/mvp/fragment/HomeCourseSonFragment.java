/*
 * Shows one category's course list, using the category code from the fragment arguments, in a
 * two-column grid. Pages of 20 are requested through presenter.goMovieListData, and results come
 * back in setMovieListData or onError. pageNumber, isLoad and adapterResult together decide
 * whether a result replaces the list, appends to it, or shows an empty or error view. A full
 * reload runs from initData and whenever the page becomes visible with no items.
 */
package cn.melsaza.guttv.edu.mvp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.CourseDataAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.ListData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.listener.ClickRecommendListener;
import cn.melsaza.guttv.edu.mvp.base.BaseFragment;
import cn.melsaza.guttv.edu.mvp.contract.HomeCourseSonContract;
import cn.melsaza.guttv.edu.mvp.model.HomeCourseSonModel;
import cn.melsaza.guttv.edu.mvp.presenter.HomeCourseSonPresenter;
import cn.melsaza.guttv.edu.utils.ReportUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 课程列表子页面
 */
public class HomeCourseSonFragment extends BaseFragment<HomeCourseSonContract.Presenter> implements HomeCourseSonContract.View, ClickRecommendListener {

    private static final String TAG = HomeCourseSonFragment.class.getSimpleName();


    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private String categoryCode;
    private CourseDataAdapter adapterResult;

    /**
     * The page counter starts at 1. upListData resets it, and load-more increments it before each
     * request.
     */
    private int pageNumber = 1;
    private final int pageLimit = 20;

    /**
     * True while the latest request is a load-more. onError uses it to choose between ending the
     * load-more footer and showing a full error view.
     */
    private boolean isLoad = false;

    public static HomeCourseSonFragment newInstance() {
        return new HomeCourseSonFragment();
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_course_son;
    }

    @Override
    protected void initView(View view) {

        recyclerView = view.findViewById(R.id.rv_course);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        initRefreshLayout();
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryCode = arguments.getString("code");
            if (!TextUtils.isEmpty(categoryCode)) {
                upListData();
            }

        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * 初始化下拉刷新
     */
    private void initRefreshLayout() {
        // Both gestures start disabled. Load-more is enabled only once the first non-empty page
        // creates the adapter.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // No adapter means no first page has loaded, so the load-more is closed as failed and
            // nothing is requested.
            if (adapterResult == null) {
                refreshLayout.finishLoadMore(false);
                return;
            }
            hindErrorView();
            isLoad = true;
            // Asks for the next page with the same limit. For example, after the first page this
            // requests page 2.
            pageNumber++;
            presenter.goMovieListData(categoryCode, pageNumber, pageLimit);
        });
    }

    /**
     * Performs a full reload: it drops the adapter so setMovieListData builds a fresh grid. It
     * does nothing while recyclerView is null, before initView has run.
     */
    public void upListData() {
        hindErrorView();
        isLoad = false;
        if (recyclerView != null) {
            if (adapterResult != null) {
                adapterResult.clearData();
                adapterResult = null;
            }
            pageNumber = 1;
            showLoading();
            ReportUtil.getInstance().Click("CAT",categoryCode,"",-1,-1);

            presenter.goMovieListData(categoryCode, pageNumber, pageLimit);
        }

    }


    @Override
    public void onClickItem(String layoutCode, String elementId, String elementName) {
        Bundle bundle = new Bundle();
        bundle.putString("lastPage", "CAT");
        bundle.putString("code", elementId);
        bundle.putString("name", elementName);
        doAction("OPEN_DETAIL", bundle);
    }

    @Override
    public void setMovieListData(List<ListData.ListInfoBean> listInfoBeans) {
        hideLoading();
        // A result for a later page stops the load-more footer spinner.
        if (pageNumber > 1) {
            refreshLayout.finishLoadMore(true);

        }
        if (listInfoBeans != null && listInfoBeans.size() != 0) {
            if (adapterResult == null) {
                refreshLayout.setEnableLoadMore(true);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                recyclerView.setLayoutManager(gridLayoutManager);
                if (adapterResult == null) {
                    adapterResult = new CourseDataAdapter(getActivity());
                }
                adapterResult.setClickListener(this);
                adapterResult.setData(listInfoBeans);
                recyclerView.setAdapter(adapterResult);
            } else {
                // A result for page 1 on an existing adapter replaces the data, and later pages
                // are appended through updateData.
                if (pageNumber == 1) {
                    adapterResult.setData(listInfoBeans);
                    adapterResult.notifyDataSetChanged();
                } else {
                    adapterResult.updateData(listInfoBeans);
                }
            }

        } else {
            // An empty page after data already exists ends paging and marks that there is no more
            // data.
            if (adapterResult != null) {
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        // The empty view shows whenever nothing is listed, including when the first page comes
        // back empty.
        if (adapterResult == null || adapterResult.getItemCount() == 0) {
            showErrorView(VIEW_NO_DATA, "");
        }
    }


    @Override
    public void onError(ApiException e) {
        hideLoading();
        // An error on a full load shows the no-network view when AppConstant.netState is 0.
        // Otherwise it shows the no-data view, but only if the list is empty, and in both cases it
        // disables both gestures. An error on load-more only closes the footer as finished.
        if (!isLoad) {
            if (AppConstant.netState == 0) {
                showErrorView(VIEW_NO_NET, e.getErrorName() + e.getErrorCode());
            } else {
                if (adapterResult == null || adapterResult.getItemCount() == 0) {
                    showErrorView(VIEW_NO_DATA, e.getErrorName() + e.getErrorCode());
                }
            }
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.finishLoadMore(false);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged: "+categoryCode );

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (adapterResult == null || adapterResult.getAdapterData() == null || adapterResult.getAdapterData().size() == 0) {
                upListData();
            }
        } else {
            hideLoading();
        }
    }

    @Override
    protected void initPresenter() {
        // The presenter is created with its model here.
        presenter = new HomeCourseSonPresenter(this, new HomeCourseSonModel());
    }
}
