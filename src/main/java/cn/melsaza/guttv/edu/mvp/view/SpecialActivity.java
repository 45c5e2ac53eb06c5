/*
 * Shows the items of one package in a two-column grid that loads in pages of 20, with a header
 * image above it. initData reads the package code and a fallback picture URL from the intent
 * extras and requests page 0. Each load-more pull increments pageNumber and requests the next
 * page. setSpecialData builds the adapter from the first non-empty page and hands later pages to
 * updateData, while onError uses isLoad to tell a first-load failure from a load-more failure.
 * Tapping an item opens the detail screen with its product code and name.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.SpecialDataAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.SpecialData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.listener.ClickSpecialResultItemListener;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.SpecialContract;
import cn.melsaza.guttv.edu.mvp.model.SpecialModel;
import cn.melsaza.guttv.edu.mvp.presenter.SpecialPresenter;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.StatusBarUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SpecialActivity extends BaseActivity<SpecialContract.Presenter> implements SpecialContract.View, View.OnClickListener, ClickSpecialResultItemListener {

    private RecyclerView specialRv;//专区内容列表
    private ImageView ivBack;//返回
    private RelativeLayout title;
    private ImageView specialBg;   //顶部背景图
    private SmartRefreshLayout refreshLayout;
    private SpecialDataAdapter adapter;
    private String packageCode = "";//包代码
    private String picUrl = "";//专题图片

    /**
     * Zero-based: the first request uses 0, and after two load-more pulls the request is for page
     * 2.
     */
    private int pageNumber = 0; //当前页数
    private final int pageLimit = 20; //每一页展示的条数
    private float mDensity = 1;
    /**
     * False for the first request and true once any load-more has started; onError branches on it.
     */
    private boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title);
        ivBack = findViewById(R.id.back_img);
        specialBg = findViewById(R.id.special_bg);
        specialRv = findViewById(R.id.special_rv);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Runs after refreshLayout is found, and setStatusBar below likewise needs title and
        // specialBg already set.
        initRefreshLayout();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        specialRv.setLayoutManager(gridLayoutManager);
        setStatusBar();
    }

    @Override
    public void initListener() {

        ivBack.setOnClickListener(this);

    }
    private void initRefreshLayout() {
        // Pull-to-refresh stays off, so the layout only requests further pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            isLoad=true;
            // The page counter moves before the request and is not stepped back if that page
            // fails.
            pageNumber++;
            presenter.goSpecialData(packageCode, pageLimit, pageNumber);
        });
    }
    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("SPE","");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            packageCode = bundle.getString("code","");
            picUrl = bundle.getString("picUrl","");
        }
        // With no code in the extras, nothing is requested and no loading is shown.
        if (packageCode != null && packageCode.length() > 0){
            showLoading();
            isLoad =false;
            presenter.goSpecialData(packageCode, pageLimit, pageNumber);
        }
    }

    @Override
    public void setSpecialData(SpecialData data) {
        hideLoading();
        // An empty first page leaves the grid without an adapter and changes nothing on the
        // layout. An empty later page ends the load-more and marks that there is no more data.
        if(data.getListInfo()==null||data.getListInfo().size()==0) {
            if(null!=adapter) {
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }else{
            refreshLayout.finishLoadMore(true);
            if(null==adapter) {
                adapter=new SpecialDataAdapter(this);
                adapter.setData(data.getListInfo());
                adapter.setClickListener(this);
                specialRv.setAdapter(adapter);
            }else{
                adapter.updateData(data.getListInfo());
            }

        }

        // The header image is reloaded on every page, using the response's picture when present
        // and otherwise picUrl from the extras.
        if (data.getPackagePictureUrl() != null && !data.getPackagePictureUrl().isEmpty()) {
            Glide.with(this)
                    .load(data.getPackagePictureUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.bg_item_special_banner))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(specialBg);
        } else {
            Glide.with(this)
                    .load(picUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.bg_item_special_banner))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(specialBg);
        }

    }
    @Override
    public void onError(ApiException e) {
        hideLoading();
        // A first-load failure shows the no-network view when offline, or the no-data view when no
        // items are shown, with the error name and code joined as its text, then turns off both
        // refresh and load-more. A failed later page only ends the load-more with no more data and
        // keeps the items already shown.
        if (!isLoad) {
            if (AppConstant.netState == 0) {
                showErrorView(VIEW_NO_NET, e.getErrorName() + e.getErrorCode());
            } else {
                if (null == adapter || adapter.getItemCount() == 0) {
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
    protected void onDestroy() {
        super.onDestroy();
        ReportUtil.getInstance().Click("BACK","NAV", "",-1,-1);
    }

    @Override
    protected void initPresenter() {
        presenter = new SpecialPresenter(this, new SpecialModel());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_special;
    }

    @Override
    public void onClick(View v) {
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;

        }
    }


    /**
     * 跳转详情页面
     *
     * @param data
     * @param pos
     */
    @Override
    public void onClickResultItem(SpecialData.ListInfoBean data, int pos) {
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        // A null item is ignored. Otherwise the tap is reported with the package code, and the
        // detail action gets the product code and name.
        if(data!=null){
            ReportUtil.getInstance().Click("SPE", packageCode,"",-1,-1);
            Bundle bundle = new Bundle();
            bundle.putString("code", data.getProductCode());
            bundle.putString("name", data.getProductName());
            doAction("OPEN_DETAIL", bundle);
        }

    }

    public void setStatusBar() {
        mDensity = this.getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams layoutParams = specialBg.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Header height in pixels is the status bar height plus 202.67 dp. With a 72 px status bar
        // and density 3 that is 72 + 608.01, truncated to 680.
        layoutParams.height = (int) (AppConstant.statusBarHeight + 202.67 * mDensity); //背景图高度加上状态栏高度
        specialBg.setLayoutParams(layoutParams);
        // The cast requires title to sit inside a RelativeLayout, and the top margin pushes it
        // below the status bar over the taller header.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) title.getLayoutParams();
        lp.topMargin = AppConstant.statusBarHeight;
        title.setLayoutParams(lp);
        StatusBarUtils.setStatusTextColor(false, this); //设置状态栏字体颜色
    }
}
