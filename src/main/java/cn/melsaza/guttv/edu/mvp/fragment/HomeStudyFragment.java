/*
 * Shows the logged-in user's play-history list with paging, multi-select editing and deletion, or
 * a login or empty placeholder instead. onResume checks the stored token; with one it asks the
 * presenter for the first page, and replies come back through setAllPlayHistory, onError,
 * setTitleCount and updateData. The shared flags isLoadMore and isEdit decide whether a reply
 * replaces the adapter's data or is appended to it, and in which mode it is shown. delectList
 * gathers the items to delete, filled either by the adapter's refreshDeleteTv callback or by
 * updateData in select-all mode, and the delete button sends it; setDelectPlayHistory then resets
 * editing and reloads page 1.
 */
package cn.melsaza.guttv.edu.mvp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.StudyAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.PlayHistorysData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.listener.ClickRecommendListener;
import cn.melsaza.guttv.edu.listener.ClickStudyListener;
import cn.melsaza.guttv.edu.mvp.base.BaseFragment;
import cn.melsaza.guttv.edu.mvp.contract.HomeStudyContract;
import cn.melsaza.guttv.edu.mvp.model.HomeStudyModel;
import cn.melsaza.guttv.edu.mvp.presenter.HomeStudyPresenter;
import cn.melsaza.guttv.edu.mvp.view.HomeActivity;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录
 */

public class HomeStudyFragment extends BaseFragment<HomeStudyContract.Presenter> implements HomeStudyContract.View, View.OnClickListener, ClickRecommendListener {
    private String TAG = "HomeStudyFragment";
    private SmartRefreshLayout refreshLayout;
    private TextView btnTvEditor;//编辑按钮
    private RecyclerView recyclerViewHistory;
    private LinearLayout containerBottom;
    private RelativeLayout btnAll;
    private TextView tvAll;
    private RelativeLayout btnDelete;
    private TextView tvDelete;
    private Button btnGoStudy;
    private Button btnGoLogin;
    private LinearLayout rlNoStudy;
    private LinearLayout rlLogin;
    private StudyAdapter studyAdapter;

    /**
     * Page numbers start at 1; reset to 1 on resume and after a delete, and increased by each
     * load-more.
     */
    private int pageNumber = 1;//页码
    private int pageLimit = 20;//每页显示条数
    /**
     * Only the first token-holding onResume shows the loading indicator; later resumes reload
     * silently.
     */
    private boolean isFirstInto = true;
    private boolean isEdit = false;//是否编辑
    /**
     * Besides the button label, this decides whether updateData puts the whole list into
     * delectList.
     */
    private boolean isMandatoryChecked = false;//全选/反选标记
    /**
     * Tells setAllPlayHistory and onError whether the reply belongs to an appended page or a fresh
     * first page.
     */
    private boolean isLoadMore = false;
    /**
     * Subtracted from the adapter's item count for the select-all delete label, e.g. 25 items with
     * titleCount 3 shows "删除(22)".
     */
    private int titleCount = 0;
    private List<PlayHistorysData.PlayHitstorysBean> delectList = new ArrayList<>();//待删除的记录

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_study;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout_list);
        btnTvEditor = view.findViewById(R.id.btn_tv_editor);
        recyclerViewHistory = view.findViewById(R.id.recyclerView_history);
        containerBottom = view.findViewById(R.id.container_bottom);
        btnAll = view.findViewById(R.id.btn_all);
        tvAll = view.findViewById(R.id.tv_all);
        btnDelete = view.findViewById(R.id.btn_delete);
        tvDelete = view.findViewById(R.id.tv_delete);
        btnGoStudy = view.findViewById(R.id.btn_go_study);
        btnGoLogin = view.findViewById(R.id.btn_go_login);
        rlNoStudy = view.findViewById(R.id.rl_no_study);
        rlLogin = view.findViewById(R.id.rl_login);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a token no request is made; only the login prompt is shown.
        if(TextUtils.isEmpty(AppConstant.hqhy_token)) {
            btnTvEditor.setVisibility(View.GONE);
            rlLogin.setVisibility(View.VISIBLE);
            rlNoStudy.setVisibility(View.GONE);
        } else {
            presenter.goHasDay();
            // Each resume restarts paging so the next reply replaces the list instead of being
            // appended.
            pageNumber = 1;
            isLoadMore = false;
            // Both branches send the same request; they differ only in showing the loading
            // indicator once.
            if (isFirstInto) {
                showLoading();
                isFirstInto = false;
                presenter.goGetAllPlayHistory(500, 0, "", pageNumber, pageLimit);
            } else {
                presenter.goGetAllPlayHistory(500, 0, "", pageNumber, pageLimit);
            }
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new HomeStudyPresenter(this, new HomeStudyModel());
    }

    @Override
    protected void initListener() {
        initRefreshLayout();
        btnGoStudy.setOnClickListener(this);
        btnGoLogin.setOnClickListener(this);
        btnTvEditor.setOnClickListener(this);
        btnAll.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        // Stays disabled until setAllPlayHistory receives a list.
        btnTvEditor.setEnabled(false);
    }

    private void initRefreshLayout() {
        // Both gestures start off; setAllPlayHistory turns load-more on once a list has arrived.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            // A load-more before the first page has built the adapter is ignored.
            if (studyAdapter == null) {
                return;
            } else {
                isLoadMore = true;
                // After page 1 of 20 items this asks for page 2, and isLoadMore routes the reply
                // to updateMoreData.
                pageNumber++;
                presenter.goGetAllPlayHistory(0, 0, "", pageNumber, pageLimit);
            }
        });
    }

    /**
     * 删除成功
     */
    @Override
    public void setDelectPlayHistory(String isUpdated) {
        ToastUtil.getInstance().showBottomToast("删除成功");
        pageNumber = 1;
        // Ends any pending load-more and clears the no-more-data state so paging works again after
        // the reload.
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(false);
        isLoadMore = false;
        isEdit = false;
        isMandatoryChecked = false;
        btnTvEditor.setText("编辑");
        containerBottom.setVisibility(View.GONE);
        tvAll.setText("全选");
        presenter.goHasDay();
        // The size is read before delectList is cleared below; deleting at least pageLimit (20)
        // items passes 2000 as the first argument, fewer passes 1300.
        if (delectList.size() >= pageLimit) {
            presenter.goGetAllPlayHistory(2000, 0, "", pageNumber, pageLimit);
        } else {
            presenter.goGetAllPlayHistory(1300, 0, "", pageNumber, pageLimit);
        }
        // Cleared after the request is built so the next edit session starts with nothing
        // selected.
        delectList.clear();
    }

    /**
     * 获取全部记录
     */
    @Override
    public void setAllPlayHistory(List<PlayHistorysData.PlayHitstorysBean> allHistoryList) {
        hideLoading();
        hindErrorView();
        // A successful reply always re-enables editing and hides both placeholders, whatever was
        // shown before.
        btnTvEditor.setEnabled(true);
        rlLogin.setVisibility(View.GONE);
        rlNoStudy.setVisibility(View.GONE);
        btnTvEditor.setVisibility(View.VISIBLE);
        refreshLayout.setEnableLoadMore(true);
        if (!isLoadMore) {
            // The layout manager and adapter are built only on the first reply; later first-page
            // replies clear the adapter and hand it the new list together with the current isEdit.
            if (studyAdapter == null) {
                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                recyclerViewHistory.setLayoutManager(manager);
                // A null item animator turns off change animations when items are updated.
                recyclerViewHistory.setItemAnimator(null);
                studyAdapter = new StudyAdapter(getActivity(), allHistoryList, clickStudyListener);
                studyAdapter.setClickOverAllListener(this);
                recyclerViewHistory.setAdapter(studyAdapter);
            } else {
                studyAdapter.clearData();
                studyAdapter.setEditNew(isEdit, allHistoryList);
            }
        } else {
            // A load-more reply stops the footer indicator and appends to the existing items.
            refreshLayout.finishLoadMore();
            studyAdapter.updateMoreData(allHistoryList);
        }
    }

    /**
     * 更新数据
     */
    @Override
    public void updateData(List<PlayHistorysData.PlayHitstorysBean> itemList) {
        // In select-all mode the whole list becomes the delete set; otherwise it starts empty and
        // is filled per item through refreshDeleteTv.
        delectList.clear();
        if (isMandatoryChecked) {
            delectList.addAll(itemList);
        }
        studyAdapter.updateData(itemList, isMandatoryChecked);
    }

    @Override
    public void setTitleCount(int titleCount) {
        this.titleCount = titleCount;
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        // Only the STUDY_REQUEST_NOTFINLISH error is handled as a list failure; every other error
        // name shows the delete-failed toast.
        if (e.getErrorName().equals(AppConstant.STUDY_REQUEST_NOTFINLISH)) {
            // A failed later page keeps the loaded items and marks the list as having no more
            // data.
            if (isLoadMore) {
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // A failed first page empties the list, then shows the no-network view when
                // netState is 0 or the empty-study placeholder otherwise, and turns off both
                // gestures.
                if (studyAdapter != null) studyAdapter.clearData();
                if (AppConstant.netState == 0) {
                    showErrorView(VIEW_NO_NET, "");
                } else {
                    rlNoStudy.setVisibility(View.VISIBLE);
                }
                btnTvEditor.setVisibility(View.GONE);
                rlLogin.setVisibility(View.GONE);
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadMore(false);
            }
        } else {
            ToastUtil.getInstance().showMiddleToast("删除失败，请稍后重试");
        }

    }

    @Override
    public void onClick(View v) {
        // Taps that DoubleClickUtil reports as repeated are dropped.
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            //编辑
            case R.id.btn_tv_editor:
                List<PlayHistorysData.PlayHitstorysBean> alldata = studyAdapter.getData();
                // With no items there is nothing to edit, so the button is disabled and edit mode
                // is left unchanged.
                if (alldata == null || alldata.size() == 0) {
                    btnTvEditor.setEnabled(false);
                    return;
                }
                // Every toggle also resets select-all and the delete label.
                isEdit = !isEdit;
                isMandatoryChecked = false;
                tvDelete.setText("删除");
                if (isEdit) {
                    btnTvEditor.setText("取消");
                    containerBottom.setVisibility(View.VISIBLE);
                } else {
                    // Leaving edit mode asks the presenter to uncheck all items in the adapter.
                    presenter.goMandatoryChecked(studyAdapter.getData(), false);
                    btnTvEditor.setText("编辑");
                    containerBottom.setVisibility(View.GONE);
                    tvAll.setText("全选");
                }
                studyAdapter.setEdit(isEdit);
                break;
            //去学习
            case R.id.btn_go_study:
                ((HomeActivity) getActivity()).setSelectTab(1);
                break;
            //登录
            case R.id.btn_go_login:
                doAction("OPEN_LOGIN", null);
                break;
            //全选
            case R.id.btn_all:
                isMandatoryChecked = !isMandatoryChecked;
                if (isMandatoryChecked) {
                    tvAll.setText("取消全选");
                    // The count is the adapter's item count minus titleCount.
                    tvDelete.setText("删除(" + (studyAdapter.getData().size() - titleCount) + ")");
                    presenter.goMandatoryChecked(studyAdapter.getData(), true);
                } else {
                    tvAll.setText("全选");
                    tvDelete.setText("删除");
                    presenter.goMandatoryChecked(studyAdapter.getData(), false);
                }
                break;
            //删除
            case R.id.btn_delete:
                showLoading();
                // Sends the current delectList; a successful delete comes back through
                // setDelectPlayHistory.
                presenter.goDelectPlayHistory(delectList);
                break;
        }
    }


    /**
     * Called by the adapter when item selection changes; delectList is replaced by the adapter's
     * selection and the label shows its size.
     */
    private ClickStudyListener clickStudyListener = new ClickStudyListener() {
        @Override
        public void refreshDeleteTv(int size, List<PlayHistorysData.PlayHitstorysBean> delect) {
            delectList.clear();
            delectList.addAll(delect);
            tvDelete.setText("删除(" + size + ")");
        }
    };


    public static HomeStudyFragment newInstance() {
        return new HomeStudyFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hides the loading indicator on detach so it does not stay up after the fragment leaves.
        hideLoading();
    }

    @Override
    public void onClickItem(String contentType, String code, String name) {
        if (DoubleClickUtil.getInstance().isDoubleClick()) return;
        // Reports the click under "REC", then opens the detail page with lastPage, code and name
        // in the bundle.
        ReportUtil.getInstance().Click("REC", code, "&REC", -1, -1);
        Bundle bundle = new Bundle();
        bundle.putString("lastPage", "REC");
        bundle.putString("code", code);
        bundle.putString("name", name);
        doAction("OPEN_DETAIL", bundle);
    }
}
