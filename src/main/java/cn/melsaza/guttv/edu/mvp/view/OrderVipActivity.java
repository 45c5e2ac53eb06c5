/*
 * Shows the VIP package prices as a vertical cashier list and opens the order-price page for the
 * package the user picks. initData reads the launch extras. If the caller passed the package list
 * under orderPackageData, the list is built at once; otherwise a loading state is shown and the
 * presenter is asked for prices, and setOrderPricesData or onError ends that loading state. The
 * same mPackagePriceList backs the adapter and the click lookup, so list positions match item
 * indexes. The screen closes itself when a later activity result reports a successful payment.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.CashierListAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.OrderPricesData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.listener.ClickOverAllListener;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.CashierContract;
import cn.melsaza.guttv.edu.mvp.model.CashierModel;
import cn.melsaza.guttv.edu.mvp.presenter.CashierPresenter;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;

import java.util.List;

/**
 * 开通会员页，包含了会员套餐 收银台
 */
public class OrderVipActivity extends BaseActivity<CashierContract.Presenter> implements CashierContract.View, ClickOverAllListener, View.OnClickListener {
    private ImageView ivBack;
    private RecyclerView recycleView;
    private String productCode;
    /**
     * Package rows shown in the list. They come either from the launching Bundle or from a fetched
     * OrderPricesData, and clickItem reads them by position.
     */
    private List<OrderPricesData.PackagePriceListBean> mPackagePriceList;
    /**
     * Page code of the caller, used only in the back-click report. When it is null or empty, no
     * back report is sent.
     */
    private String lastPage;
    private String seriesCode;
    private String isFromInto;

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        recycleView = findViewById(R.id.recycleView);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //上报页面打开
        ReportUtil.getInstance().Open("EDU_KTVIP_VIP_M", "");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromInto = bundle.getString("isFromInto");
            productCode = bundle.getString("productCode");
            lastPage = bundle.getString("lastPage");
            seriesCode = bundle.getString("seriesCode");
            this.mPackagePriceList = (List<OrderPricesData.PackagePriceListBean>) bundle.getSerializable("orderPackageData");
        }
        // Null here means the extras carried no package list, or there were no extras at all, so
        // the prices must be fetched before the list can be built.
        if (mPackagePriceList == null) {
            showLoading();
            presenter.goOrderPriceList();
        } else {
            initUI();
        }
    }

    @Override
    public void setOrderPricesData(OrderPricesData orderPricesData) {
        hideLoading();
        this.mPackagePriceList = orderPricesData.getPackagePriceList();
        initUI();
    }


    @Override
    public void onError(ApiException e) {
        hideLoading();
        //按网络状态显示无网或无数据
        if (AppConstant.netState == 0) {
            showErrorView(VIEW_NO_NET, e.getErrorName() + e.getErrorCode());
        } else {
            showErrorView(VIEW_NO_DATA, e.getErrorName() + e.getErrorCode());
        }
    }

    @Override
    public void clickItem(String s, String name, int position) {
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        // position comes from the adapter built over this same list in initUI, so it indexes the
        // tapped package directly.
        OrderPricesData.PackagePriceListBean bean = mPackagePriceList.get(position);
        //上报
        ReportUtil.getInstance().Click("EDU_KTVIP_VIP", bean.getPackageCode(), "", -1, position);
        Bundle bundle = new Bundle();
        bundle.putString("productCode", productCode);
        // This page's own code is sent on as lastPage, while productCode and isFromInto are passed
        // through unchanged from the incoming extras.
        bundle.putString("lastPage", "EDU_KTVIP_VIP_M");
        bundle.putString("isFromInto", isFromInto);
        bundle.putSerializable("orderPriceData", bean);
        doAction("OPEN_ORDER_PRICE", bundle);
    }

    private void initUI() {
        CashierListAdapter orderVipAdapter = new CashierListAdapter(mPackagePriceList);
        orderVipAdapter.setmOverAllClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(linearLayoutManager);
        recycleView.setItemAnimator(null);
        recycleView.setAdapter(orderVipAdapter);
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(lastPage)) {
            ReportUtil.getInstance().Click("BACK", lastPage, "", -1, -1);
        }
        finish();
    }

    @Override
    protected void initPresenter() {
        presenter = new CashierPresenter(this, new CashierModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashier;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is examined. The page closes when the PayResult extra is true, and
        // stays open for any other outcome so another package can be chosen.
        if (resultCode == 1) {
            boolean isPaySuccess = data.getBooleanExtra("PayResult", false);
            if (isPaySuccess) {
                finish();
            }
        }
    }
}
