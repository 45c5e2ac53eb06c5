/*
 * Shows the user's orders as a paged vertical list filtered by three radio-button tabs, and lets
 * an item open payment, cancel the order, or open its details. A tab change goes to
 * onCheckedChanged, then clearData, then presenter.goOrderList, and the presenter answers through
 * setOrderData or onError. A null listAdapter marks "no page shown since the last reset": the next
 * non-empty response rebuilds the adapter, countdown times and CountDownUtil, while later pages go
 * to updateData. Once an item has been clicked, every onResume reloads page one with the current
 * filter.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.OrderListAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.OrderListData;
import cn.melsaza.guttv.edu.entity.TimeData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.listener.ClickOrderListListener;
import cn.melsaza.guttv.edu.listener.ICountDownCenter;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.OrderListContract;
import cn.melsaza.guttv.edu.mvp.model.OrderListModel;
import cn.melsaza.guttv.edu.mvp.presenter.OrderListPresenter;
import cn.melsaza.guttv.edu.utils.CountDownUtil;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.ScreenUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity<OrderListContract.Presenter> implements OrderListContract.View, ClickOrderListListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private String TAG = "OrderListActivity";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Stays true until an item is clicked, so onResume does not reload during the first display.
     */
    private boolean isFirstInto = true;

    /**
     * One-based page index: load-more increments it, and clearData or reloadFirstPage reset it to
     * 1.
     */
    private int pageNumber = 1;
    /*分页-每页数量*/
    private int pageLimit = 30;
    private RadioGroup radioGro;
    private RadioButton rbAll;
    private RadioButton rbPay;
    private RadioButton rbdPay;

    private ImageView backImg;
    private OrderListAdapter listAdapter;
    /**
     * Filter sent with every list request: rb_all gives 0, rb_d_pay gives 3 and rb_pay gives 1, as
     * set in onCheckedChanged.
     */
    private int type;
    /**
     * One TimeData per order of the first page, in list order, handed to the adapter together with
     * the countdown center.
     */
    private ArrayList<TimeData> listTime = new ArrayList<>();
    private ICountDownCenter countDownCenter;
    /**
     * Code of the last order sent for cancelling, reported with the result on both the success and
     * the failure path.
     */
    private String cancleCode = "";

    @Override
    protected void initView() {
        backImg = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refreshLayout_list);
        recyclerView = findViewById(R.id.recyclerView_list);
        radioGro = (RadioGroup) findViewById(R.id.radio_gro);
        rbAll = (RadioButton) findViewById(R.id.rb_all);
        rbPay = (RadioButton) findViewById(R.id.rb_pay);
        rbdPay = (RadioButton) findViewById(R.id.rb_d_pay);
    }


    @Override
    protected void initListener() {
        backImg.setOnClickListener(this);
        radioGro.setOnCheckedChangeListener(this);

    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_BUT_ORD_L","");
        showLoading();
        initRefreshLayout();
        // setView only styles and checks rbAll; the list request itself comes from
        // onCheckedChanged, which calls clearData(0) for that button.
        setView(rbAll,R.id.rb_all,0);

    }

    @Override
    public void setOrderData(OrderListData orderListData) {
        hideLoading();
        List<OrderListData.OrderData> orderList = orderListData.getOrderList();
        // Null or empty lists go to the else branch, so an empty page never builds an adapter.
        if (orderList != null && orderListData.getOrderList().size() != 0) {
            hindErrorView();
            // First non-empty page since a reset: load-more is enabled only now, and the countdown
            // list is rebuilt from scratch.
            if (listAdapter == null) {
                refreshLayout.setEnableLoadMore(true);
                listTime.clear();
                LinearLayoutManager orderListLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(orderListLayoutManager);
                for (int j = 0; j < orderListData.getOrderList().size(); j++) {
                    // An empty preTime becomes 0; any other value must parse as a long, or
                    // Long.parseLong throws NumberFormatException.
                    if (TextUtils.isEmpty(orderListData.getOrderList().get(j).getPreTime())) {
                        listTime.add(new TimeData(0));
                    } else {
                        listTime.add(new TimeData(Long.parseLong(orderListData.getOrderList().get(j).getPreTime())));
                    }
                }
                // A new countdown center is made on each rebuild and shared by the adapter and the
                // RecyclerView it is bound to.
                countDownCenter = new CountDownUtil(1000, true);
                listAdapter = new OrderListAdapter(this, orderListData.getOrderList(), listTime, countDownCenter);
                listAdapter.setmClickOverAllListener(this);
                recyclerView.setAdapter(listAdapter);
                countDownCenter.bindRecyclerView(recyclerView);
            } else {
                // Later pages end the load-more animation and pass only the new page's orders to
                // updateData.
                refreshLayout.finishLoadMore();
                listAdapter.updateData(orderListData.getOrderList());
            }
        } else {
            // An empty first page disables both gestures and shows the no-data view; an empty
            // later page ends paging with "no more data".
            if (listAdapter == null) {
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadMore(false);
                showErrorView(VIEW_NO_DATA, "");
            } else {
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        // Cancel failures are told apart by error name; netState 0 picks the network message, and
        // the report's last argument is 0 here and 1 in setCancleOrder.
        if (e.getErrorName().equals(AppConstant.REQUEST_CANCLE_ORDER)) {
            if (AppConstant.netState == 0) {
                ToastUtil.getInstance().showMiddleToast("取消失败,请检查网络");
            } else {
                ToastUtil.getInstance().showMiddleToast("取消失败,请稍后重试");
            }
            ReportUtil.getInstance().Click("EDU_MO_QXZF_RESULT", cancleCode, "", -1, 0);
        } else
            if (listAdapter == null) {
            if (AppConstant.netState == 0) {
                showErrorView(VIEW_NO_NET, e.getErrorName() + e.getErrorCode());
            } else {
                showErrorView(VIEW_NO_DATA, e.getErrorName() + e.getErrorCode());
            }

            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        } else {

            refreshLayout.finishLoadMore(false);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back image has this listener, so every click here closes the screen.
        finish();
    }

    @Override
    public void clickItem(String status, String orderCode, int childPosition, OrderListData.OrderData orderData) {
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        // From now on, returning to this screen reloads page one through onResume.
        isFirstInto = false;
        Bundle bundle = new Bundle();
        bundle.putString("orderCode", orderCode);

        // Status "3" opens payment, "2" asks the presenter to cancel, and any other status opens
        // the detail screen with status 1.
        if ("3".equals(status)) {//待支付
            // A chargeType1 of 0 reports the tag "M===MO"; any other value reports "U===MO".
            if (orderData.getChargeType1() == 0) {
                ReportUtil.getInstance().Click("EDU_ORDER_LJZF", orderData.getAssetCode() + "===" + orderData.getPolicyCode(), "M===MO", orderData.getCouponDenomination(), orderData.getPayFee());
            } else {
                ReportUtil.getInstance().Click("EDU_ORDER_LJZF", orderData.getAssetCode() + "===" + orderData.getPolicyCode(), "U===MO", orderData.getCouponDenomination(), orderData.getPayFee());
            }
            doAction("OPEN_PAY", bundle);
        } else if ("2".equals(status)) {
            ReportUtil.getInstance().Click("EDU_MO_QXZF", orderCode, "", -1, -1);
            showLoading();
            cancleCode = orderCode;
            // The answer comes back through setCancleOrder, or through onError under
            // REQUEST_CANCLE_ORDER.
            presenter.goCancleOrder(orderCode);
        } else {
            ReportUtil.getInstance().Click("EDU_MO_DETAIL", orderCode, "", -1, -1);
            bundle.putInt("status", 1);
            doAction("OPEN_ORDER_DETAIL", bundle);
        }
    }

    /**
     * Both gestures start disabled; only a first non-empty page turns load-more on.
     */
    private void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        //上拉记载更多

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page number rises before the request, so after page 1 the first pull asks for
            // page 2 with limit 30 and the current type.
            pageNumber++;
            presenter.goOrderList(type, pageNumber, pageLimit);
        });

    }

    /**
     * Applies the 16dp bold selected style to the given button and checks rbAll.
     */
    public void setView(RadioButton button, int itemId, int position) {
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dip2px(this, 16));
        button.getPaint().setFakeBoldText(true);
        rbAll.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_all:
                ReportUtil.getInstance().Click("EDU_MO_MENU","QB","",-1,-1);
                clearData(0);
                break;
            case R.id.rb_d_pay:
                ReportUtil.getInstance().Click("EDU_MO_MENU","DZF","",-1,-1);
                clearData(3);
                break;
            case R.id.rb_pay:
                ReportUtil.getInstance().Click("EDU_MO_MENU","YZF","",-1,-1);
                clearData(1);
                break;
        }
        // All three buttons are restyled after each change: the checked one gets 16dp bold, the
        // others 14dp regular.
        setTextSize(rbAll);
        setTextSize(rbPay);
        setTextSize(rbdPay);
    }

    /**
     * Dropping the adapter makes the next setOrderData rebuild the list, and resetting the page
     * and the no-more-data flag lets paging restart for the new filter.
     */
    public void clearData(int orderType) {
        type = orderType;
        if (listAdapter != null) {
            listAdapter.clearData();
            listAdapter = null;
        }
        showLoading();
        hindErrorView();
        pageNumber = 1;
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(false);
        presenter.goOrderList(type, pageNumber, pageLimit);
        Log.e(TAG, "------clearData");
    }

    public void setTextSize(RadioButton button) {
        TextPaint paint = button.getPaint();
        if (button.isChecked()) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dip2px(this, 16));
            paint.setFakeBoldText(true);
        } else {
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dip2px(this, 14));
            paint.setFakeBoldText(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirstInto) {
            reloadFirstPage();
        }
    }

    /**
     * Like clearData, but keeps the current type and shows no loading view.
     */
    public void reloadFirstPage() {
        if (listAdapter != null) {
            listAdapter.clearData();
            listAdapter = null;
        }
        pageNumber = 1;
        refreshLayout.setNoMoreData(false);
        presenter.goOrderList(type, pageNumber, pageLimit);
    }

    @Override
    public void setCancleOrder(String data) {
        ToastUtil.getInstance().showMiddleToast("订单已取消");
        // Page one is reloaded so the cancelled order appears with its new status.
        reloadFirstPage();
        ReportUtil.getInstance().Click("EDU_MO_QXZF_RESULT", cancleCode, "", -1, 1);
    }

    @Override
    protected void initPresenter() {
        presenter = new OrderListPresenter(this, new OrderListModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReportUtil.getInstance().Click("BACK","MY","",-1,-1);
    }
}
