/*
 * Shows the details of one order. initData reads the order code and status from the intent extras,
 * shows a loading state and asks the presenter for the order; the presenter then calls back
 * setOrderDetail or onError. The amounts arrive in hundredths and are divided by 100.0 for
 * display. The payment type code is turned into a label.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.OrderDetailData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.OrderDetailContract;
import cn.melsaza.guttv.edu.mvp.model.OrderDetailModel;
import cn.melsaza.guttv.edu.mvp.presenter.OrderDetailPresenter;
import cn.melsaza.guttv.edu.utils.StatusBarUtils;

public class OrderDetailActivity extends BaseActivity<OrderDetailContract.Presenter> implements OrderDetailContract.View, View.OnClickListener {

    private TextView tvOver;
    private RelativeLayout rlDes;
    private RelativeLayout detailDes;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView totalPrice;
    private TextView zkjPrice;
    private TextView yhPrice;
    private TextView payPrice;
    private TextView payNumber;
    private TextView payTime;
    private TextView creatTime;
    private TextView payWay;
    /**
     * Filled from the intent extras; they stay null and 0 when the intent carries no extras, and
     * are then passed to the presenter as they are.
     */
    private String orderCode;
    private int orderStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        tvOver = (TextView) findViewById(R.id.tv_over);
        rlDes = (RelativeLayout) findViewById(R.id.rl_des);
        detailDes = (RelativeLayout) findViewById(R.id.detail_des);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        totalPrice = (TextView) findViewById(R.id.total_price);
        zkjPrice = (TextView) findViewById(R.id.zkj_price);
        yhPrice = (TextView) findViewById(R.id.yh_price);
        payPrice = (TextView) findViewById(R.id.pay_price);
        payNumber = (TextView) findViewById(R.id.pay_number);
        payTime = (TextView) findViewById(R.id.pay_time);
        creatTime = (TextView) findViewById(R.id.creat_time);
        payWay = (TextView) findViewById(R.id.pay_way);
        // Sets the status bar text colour style for this screen as part of view setup.
        StatusBarUtils.setStatusTextColor(false, this);

    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderCode = bundle.getString("orderCode", "");
            orderStatus = bundle.getInt("status");
        }
        showLoading();
        presenter.goOrderDetail(orderCode, orderStatus);
    }

    /**
     * Only ivBack is given this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View view) {
        finish();
    }

    /**
     * Makes the sections visible only once data has arrived. Each fee is divided by 100.0 and
     * printed with Java's double formatting, so 1990 becomes "¥ 19.9" and 2000 becomes "¥ 20.0".
     * The original fee is drawn with a strike-through next to the discounted and paid amounts.
     */
    @Override
    public void setOrderDetail(OrderDetailData data) {
        hideLoading();
        tvOver.setVisibility(View.VISIBLE);
        rlDes.setVisibility(View.VISIBLE);
        detailDes.setVisibility(View.VISIBLE);
        // The coupon amount is shown with a leading minus as a deduction.
        yhPrice.setText("- ¥ " + data.getCouponDenomination() / 100.0);
        totalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        totalPrice.setText("¥ " + data.getOriginalFee() / 100.0);
        zkjPrice.setText("¥ " + data.getDiscountFee() / 100.0);
        tvTitle.setText(data.getAssetName());
        payPrice.setText("¥ " + data.getPayFee() / 100.0);
        payNumber.setText("订单编号：" + orderCode);
        creatTime.setText("创建时间：" + data.getCreateTime());
        payTime.setText("支付时间：" + data.getPayTime());
        String way;
        // Codes not listed, including 3 and 4, fall through to the label 其他.
        if (data.getPayType() == 1) {
            way = "支付宝支付";
        } else if (data.getPayType() == 2) {
            way = "微信支付";
        } else if (data.getPayType() == 5) {
            way = "小米支付";
        } else if (data.getPayType() == 6) {
            way = "酷开支付";
        } else if (data.getPayType() == 7) {
            way = "卡密兑换";
        } else if (data.getPayType() == 8) {
            way = "沙发支付";
        } else if (data.getPayType() == 9) {
            way = "对公转账";
        } else if (data.getPayType() == 15) {
            way = "升年级";
        } else {
            way = "其他";
        }
        payWay.setText("支付方式：" + way);
    }

    /**
     * A zero netState shows the no-network view; any other failure shows the no-data view.
     */
    @Override
    public void onError(ApiException e) {
        hideLoading();
        if (AppConstant.netState == 0) {
            showErrorView(VIEW_NO_NET, "");
        } else {
            showErrorView(VIEW_NO_DATA, "");
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new OrderDetailPresenter(this, new OrderDetailModel());
    }
}
