/*
 * Shows one home column. It reads a column code from the arguments set by newInstance, asks the
 * presenter for that column's recommendation groups, and shows them in a vertical RecyclerView
 * once the page is visible. initUI is entered both from the data callback and from
 * setUserVisibleHint. It builds the adapter once and asks for the data again when the previous
 * request failed. Item clicks come back through clickRecommendListener, which reports clicks on
 * specific items and routes to ordering, the course tab or a generic action.
 */
package cn.melsaza.guttv.edu.mvp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.HomeRecommendAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.HomeRecommendData;
import cn.melsaza.guttv.edu.evnet.OpenListEvent;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.listener.ClickHomeRecommendListener;
import cn.melsaza.guttv.edu.mvp.base.BaseFragment;
import cn.melsaza.guttv.edu.mvp.contract.HomeRecommendContract;
import cn.melsaza.guttv.edu.mvp.model.HomeRecommendModel;
import cn.melsaza.guttv.edu.mvp.presenter.HomeRecommendPresenter;
import cn.melsaza.guttv.edu.mvp.view.HomeActivity;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 栏目列表
 */
public class HomeRecommendFragment extends BaseFragment<HomeRecommendContract.Presenter> implements HomeRecommendContract.View {

    // view
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerViewRecommend;
    private View viewBgNavBottom;
    private HomeRecommendAdapter recommendAdapter;

    // data
    private String TAG = "HomeRecommendFragment";
    /**
     * Set by onError, and cleared on success or when a retry starts. While true, the next visible
     * initUI without an adapter asks for the data again.
     */
    private boolean isNeedRefresh = false;      //是否需要刷新
    private String navCode;
    /**
     * Kept so the click handler can look up the clicked item by group and item index.
     */
    private List<HomeRecommendData.RemdListBean.RemmendListBean> mRecommendList;

    /**
     * 加载界面
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_recommend;
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView(View parentView) {
        refreshLayout = parentView.findViewById(R.id.refreshLayout_list);
        recyclerViewRecommend = parentView.findViewById(R.id.recyclerView_recommend);
        viewBgNavBottom = parentView.findViewById(R.id.view_bg_nav_bottom);
        initRefreshLayout();
    }

    /**
     * 初始化 presenter
     */
    @Override
    protected void initPresenter() {
        presenter = new HomeRecommendPresenter(this, new HomeRecommendModel());
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the arguments or the key are missing, navCode stays null or empty. Then no
            // request is made and no loading state is shown.
            navCode = bundle.getString("code", "");
        }
        if (!TextUtils.isEmpty(navCode)) {
            showLoading();
            presenter.goGetRecommendData(navCode);
        }
    }

    /**
     * 设置监听事件
     */
    @Override
    protected void initListener() {
        recyclerViewRecommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The bottom background view is shown only while the list is scrolled away from
                // the top.
                if (recyclerViewRecommend.canScrollVertically(-1)) {
                    // canScrollVertically(-1)的值表示是否能向上滚动，canScrollVertically(1)的值表示是否能向下滚动，false表示已经滚动到底部或顶部
                    viewBgNavBottom.setVisibility(View.VISIBLE);
                } else {
                    viewBgNavBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {
        // Pull-to-refresh stays off. Load-more is switched on only once the adapter exists, and it
        // then finishes at once with no more data, so the list is a single page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            this.refreshLayout.finishLoadMore(false);
            this.refreshLayout.finishLoadMoreWithNoMoreData();
        });
    }

    /**
     * 加载推荐数据
     *
     * @param recommendList
     */
    @Override
    public void setRecommendData(List<HomeRecommendData.RemdListBean.RemmendListBean> recommendList) {
        // The data is stored before initUI. If the page is hidden, nothing is drawn until
        // setUserVisibleHint(true) calls initUI again.
        isNeedRefresh = false;
        this.mRecommendList = recommendList;
        initUI();
    }

    @Override
    public void onError(ApiException e) {
        isNeedRefresh = true;
        hideLoading();
    }

    private void initUI() {
        // When the page is hidden, both building the adapter and retrying wait for the next
        // visibility change.
        if (!getUserVisibleHint()) {
            return;
        }
        // The adapter is built once. Later setRecommendData calls replace mRecommendList but do
        // not rebuild the adapter.
        if (recommendAdapter == null && mRecommendList != null) {
            //线性垂直布局
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            recyclerViewRecommend.setLayoutManager(manager);
            recyclerViewRecommend.setItemAnimator(null);
            recyclerViewRecommend.setHasFixedSize(true);
            recyclerViewRecommend.setNestedScrollingEnabled(false);

            recommendAdapter = new HomeRecommendAdapter(getActivity(), mRecommendList, clickRecommendListener);
            recyclerViewRecommend.setAdapter(recommendAdapter);
            refreshLayout.setEnableLoadMore(true);
            hideLoading();
        } else if (isNeedRefresh) {
            showLoading();
            presenter.goGetRecommendData(navCode);
            isNeedRefresh = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden does nothing; becoming visible lets deferred data be drawn or a failed
        // load be retried.
        if (isVisibleToUser) {
            initUI();
        }
    }

    /**
     * 点击监听
     */
    private ClickHomeRecommendListener clickRecommendListener = (action, code, name, picUrl, groupPosition, itemPosition) -> {
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        // A position of -1 means no particular item, so nothing is reported. Otherwise the report
        // carries the group index and the item's own idx.
        if (groupPosition != -1 && itemPosition != -1) {
            HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean contentListBean = mRecommendList.get(groupPosition).getContentList().get(itemPosition);
            ReportUtil.getInstance().Click("HED", contentListBean.getAssetCode(), contentListBean.getCode(), groupPosition, contentListBean.getIdx());
        }

        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("name", name);
        bundle.putString("picUrl", picUrl);
        bundle.putString("lastPage", "NAV");
        // There are three routes. Ordering sets orderWay to "HED", then sends users with an empty
        // hqhy_way to login and the rest to the VIP page with isFromInto "2". OPEN_PROGRAM_LIST
        // switches the host HomeActivity to the course tab and posts OpenListEvent with the code.
        // Any other action goes to doAction with this bundle.
        if ("OPEN_ORDER_ALL".equals(action)) {
            //立即订购
            AppConstant.orderWay = "HED";
            if (TextUtils.isEmpty(AppConstant.hqhy_way)) {
                doAction("OPEN_LOGIN", bundle);
            } else {
                bundle.putString("isFromInto", "2");
                doAction("OPEN_DREDGE_VIP", bundle);
            }
        } else if ("OPEN_PROGRAM_LIST".equals(action)) {
            ((HomeActivity) getActivity()).setSelectTabCourse(1, code);
            //跳转到课程列表
            EventBus.getDefault().post(new OpenListEvent(code));
        } else {
            doAction(action, bundle);
        }
    };

    /**
     * The code put into the arguments here is the one initData reads to choose the column to load.
     */
    public static HomeRecommendFragment newInstance(String code) {
        HomeRecommendFragment fe = new HomeRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        fe.setArguments(bundle);
        return fe;
    }
}
