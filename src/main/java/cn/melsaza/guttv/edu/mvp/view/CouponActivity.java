/*
 * Shows the user's still-valid coupons as a paged list. initData requests page 1 and each
 * load-more gesture requests the next page; setCoupon receives pages and onError receives
 * failures. The first page builds the adapter and enables load-more, later pages are appended, and
 * a page shorter than pageLimit ends paging.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.CouponAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.CouponData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.listener.ClickOverAllListener;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.CouponContract;
import cn.melsaza.guttv.edu.mvp.model.CouponModel;
import cn.melsaza.guttv.edu.mvp.presenter.CouponPresenter;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class CouponActivity extends BaseActivity<CouponContract.Presenter> implements CouponContract.View, ClickOverAllListener, View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView rvCoupon;
    private SmartRefreshLayout refreshLayout;
    private CouponAdapter adapter;
    /**
     * 1-based page; load-more increments it and nothing resets it.
     */
    private int pageNumber = 1;
    private final int pageLimit = 20;
    /**
     * Becomes true at the first load-more and stays so; onError then only ends paging instead of
     * showing an error view.
     */
    private boolean isLoad = false;
    /**
     * Holds the first page's list object; later pages are appended into it.
     */
    private List<CouponData.DataBean> listData;
    @Override
    protected void initPresenter() {
        presenter = new CouponPresenter(this,new CouponModel());
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.back_img);
        rvCoupon = findViewById(R.id.rv_coupon);
        // The back button is wired here because initListener is empty.
        ivBack.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(CouponActivity.this,RecyclerView.VERTICAL,false);
        rvCoupon.setLayoutManager(layoutManager);
        initRefreshLayout();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("MY_DISCOUNT","");
        showLoading();
        isLoad = false;
        presenter.getCoupon("validity",pageNumber,pageLimit); //获取不过期的
    }

    /**
     * Refresh is never enabled; load-more starts off and setCoupon turns it on when it creates the
     * adapter.
     */
    private void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if(adapter == null){
                return;
            }
            isLoad = true;
            pageNumber++;
            presenter.getCoupon("validity",pageNumber,pageLimit);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    public void setCoupon(CouponData result) {
        hideLoading();
        List<CouponData.DataBean> dataBeans = result.getData();
        if(adapter == null){
            refreshLayout.setEnableLoadMore(true);
            listData = dataBeans;
            adapter = new CouponAdapter(result.getTime(), listData);
            adapter.setOverAllClickListener(CouponActivity.this);
            rvCoupon.setAdapter(adapter);

        }else{
            if(dataBeans.size() < pageLimit){
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else{
                refreshLayout.finishLoadMore();
            }
            listData.addAll(dataBeans);
            adapter.setData(listData);
        }
        // After appending, this only triggers when the first list was already empty.
        if(listData == null || listData.size() == 0){
            showErrorView(VIEW_NO_DATA,"");
        }
    }

    //ClickOverAllListener start
    @Override
    public void clickItem(String days, String money, int position) {
        // Every item tap shows the same hint; days, money and position are unused.
        ToastUtil.getInstance().showMiddleToast("【优惠券可用，快去学习吧】");
    }
    //ClickOverAllListener end

    @Override
    public void onError(ApiException ex) {
        // Before any load-more, a failure shows the no-network view when AppConstant.netState is 0
        // and the no-data view otherwise, with the error name and code, and turns paging off.
        // After a load-more it only ends the spinner and marks no more data; pageNumber is not
        // rolled back.
        hideLoading();
        if(!isLoad){
            if(AppConstant.netState == 0){
                showErrorView(VIEW_NO_NET,ex.getErrorName()+ex.getErrorCode());
            }else {
                showErrorView(VIEW_NO_DATA,ex.getErrorName()+ex.getErrorCode());
            }
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }else{
            refreshLayout.finishLoadMore(false);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onClick(View view) {
        // Ignores a second tap that arrives in quick succession.
        if (DoubleClickUtil.getInstance().isDoubleClick()){
            return;
        }
        switch (view.getId()){
            case R.id.back_img:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports leaving the screen.
        ReportUtil.getInstance().Click("BACK","MY","",-1,-1);
    }
}
