/*
 * Payment screen that either resumes an unpaid order or starts a new purchase, then pays through
 * Alipay or WeChat. If an orderCode extra arrives, initData loads the order through the presenter;
 * otherwise it shows the price from the pricing extra and asks for coupons. The pay button either
 * creates an order (zero-yuan when the selected coupon covers the price) or requests a prepay
 * order, and setCreatePrePayOrderData hands it to payAli or payWeChat. Alipay results come back
 * through mHandler, and WeChat results are read in onResume. Both query the pay status and fall
 * back to polling, and finishPage ends the flow; orderCode, payType, isSingle and couponIndex are
 * shared across these steps.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.AliPayResultData;
import cn.melsaza.guttv.edu.entity.CouponData;
import cn.melsaza.guttv.edu.entity.OrderCreateOrderData;
import cn.melsaza.guttv.edu.entity.OrderDetailData;
import cn.melsaza.guttv.edu.entity.OrderPricesData;
import cn.melsaza.guttv.edu.entity.PayResultData;
import cn.melsaza.guttv.edu.entity.WechatPrePayOrderData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.listener.ClickOverAllListener;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.PayContract;
import cn.melsaza.guttv.edu.mvp.model.PayModel;
import cn.melsaza.guttv.edu.mvp.presenter.PayPresenter;
import cn.melsaza.guttv.edu.utils.DateUtils;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;
import cn.melsaza.guttv.edu.widget.CouponSelectPopupWindow;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 支付
 */
public class PayActivity extends BaseActivity<PayContract.Presenter> implements PayContract.View, View.OnClickListener, ClickOverAllListener {
    private String TAG = "PayActivity";

    private RelativeLayout desCard;//描述卡片
    private RelativeLayout orderDesCard;//订单描述卡片
    private TextView tvTitleBar;//标题栏
    private TextView tvTitle;//标题
    private ImageView ivBack;//返回
    private TextView zkjPrice;//折扣价
    private TextView totalPrice;//原价
    private TextView tvYfPrice;//应付金额
    private TextView tvPrice;//应付金额2
    private Button btnPay;//支付
    private TextView tvCoupon;//优惠券
    private ImageView ivCoupon;//优惠券图标
    private RelativeLayout payCard;//支付方式卡片
    private CheckBox btnCheckWx;//付款方式中的微信按钮
    private CheckBox btnCheckZfb;//付款方式中的支付宝按钮
    /**
     * Base for all coupon arithmetic, in cents; it is only set from the pricing extra, so it stays
     * 0 on the resume-order path.
     */
    private int discountPrice;//折扣价（分）
    private float discountPriceYuan;//折扣价（元）
    private boolean isCouponClick = false;//优惠券是否可点击
    private CouponSelectPopupWindow mCouponSelectPopupWindow;//选择优惠券弹出窗
    /**
     * Defaults to 2 so that it matches the WeChat box that initData checks; onClick's rl_wechat
     * and rl_zfb cases are the only places it changes.
     */
    private int payType = 2;//支付方式1支付宝2微信
    /**
     * Filled by setCoupon, then replaced in showCouponSelect by only the coupons that pass the
     * end-time check; onClick reads the entry at couponIndex.
     */
    private List<CouponData.DataBean> couponList;
    /**
     * Taken from the coupon response or from updateServerTime, and used as the "now" that coupon
     * end times are compared against.
     */
    private String serverTime;//服务器时间
    private CountDownTimer timer;
    /**
     * Position of the chosen coupon in couponList; setCoupon resets it to 0, which auto-selects
     * the first coupon.
     */
    private int couponIndex = 0;
    /**
     * Payable fee in cents, set only by setOrderDetail. When orderCode is non-empty, onClick
     * treats 0 as nothing to pay and goes straight to polling.
     */
    private int currentPrice;
    /**
     * Read from the "orderCodeData" extra; the new-purchase path and onClick's no-order branch
     * dereference it, so that branch needs it to be non-null.
     */
    private OrderPricesData.PackagePriceListBean.PricingListBean mPricingListBean;
    private TextView tvSurplusTime;
    private TextView tvOrderNumber;
    private TextView tvOrderTime;
    private RelativeLayout rlPrice;
    private TextView btnCancle;
    private RelativeLayout rlWechat;
    private RelativeLayout rlZfb;
    /**
     * Picks the "U===" or "M===" prefix in every report call and, in initData, drops the "VIP会员"
     * suffix from the title.
     */
    private boolean isSingle = false;

    private LinearLayout llBottomPay;
    /**
     * Sent with the BACK report when the user leaves by the back or cancel button; the report is
     * skipped when it is empty.
     */
    private String lastPage;

    /**
     * "1" makes finishPage return a result to the caller, "2" makes it open the main page; any
     * other value just finishes.
     */
    private String isFromInto;//来源页面
    /**
     * Read from the "code" extra and sent in every order-creation request and report.
     */
    private String productCode;
    /**
     * Read from the "productCode" extra; nothing else in this class reads it.
     */
    private String productCodeTwo;
    private String seriesCode;
    /**
     * Its presence decides between the resume-order path and the new-purchase path.
     * setCreateOrderResult also fills it, so later taps on pay follow the existing-order branch.
     */
    private String orderCode;

    @Override
    protected void initView() {
        // Only binds views; which cards and bars become visible is decided later by initData or
        // setOrderDetail.
        tvTitleBar = findViewById(R.id.tv_title_bar);
        tvTitle = findViewById(R.id.tv_title);
        tvCoupon = findViewById(R.id.tv_coupon);
        totalPrice = findViewById(R.id.total_price);
        zkjPrice = findViewById(R.id.zkj_price);
        tvYfPrice = findViewById(R.id.tv_yf_price);//底部应付金额
        tvPrice = findViewById(R.id.tv_price);//底部应付金额
        btnPay = findViewById(R.id.btn_pay);
        ivBack = findViewById(R.id.iv_back);
        ivCoupon = findViewById(R.id.iv_coupon);
        btnCheckZfb = findViewById(R.id.btn_check_zfb);
        btnCheckWx = findViewById(R.id.btn_check_wx);
        tvSurplusTime = findViewById(R.id.tv_time);//订单剩余时间
        tvOrderNumber = findViewById(R.id.tv_order_number);//订单号
        tvOrderTime = findViewById(R.id.tv_order_time);//下单时间
        rlPrice = findViewById(R.id.rl_price);//价格区域布局
        btnCancle = findViewById(R.id.btn_cancle);//取消
        rlWechat = findViewById(R.id.rl_wechat);//微信
        rlZfb = findViewById(R.id.rl_zfb);//支付宝
        llBottomPay = findViewById(R.id.ll_bottomof);//底部支付栏

        payCard = findViewById(R.id.pay_card);
        desCard = findViewById(R.id.card_des);
        orderDesCard = findViewById(R.id.order_des_card);
    }

    @Override
    protected void initListener() {
        // Every clickable view routes to onClick, which switches on the view id.
        btnPay.setOnClickListener(this);
        tvCoupon.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        btnCancle.setOnClickListener(this);
        rlWechat.setOnClickListener(this);
        rlZfb.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Created without an app id; payWeChat registers AppConstant.WX_APPID just before each
        // payment.
        wxapi = WXAPIFactory.createWXAPI(this, null);
        btnCheckWx.setChecked(true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lastPage = bundle.getString("lastPage");
            isFromInto = bundle.getString("isFromInto");
            productCodeTwo = bundle.getString("productCode");
            productCode = bundle.getString("code");
            seriesCode = bundle.getString("seriesCode");
            orderCode = bundle.getString("orderCode");
            mPricingListBean = (OrderPricesData.PackagePriceListBean.PricingListBean) bundle.getSerializable("orderCodeData");
        }
        // The loading indicator stays up until a callback or onError calls hideLoading.
        showLoading();
        // Resume path: the order's details decide the price, and the coupon UI is shown read-only
        // in setOrderDetail.
        if (!TextUtils.isEmpty(orderCode)) {
            ReportUtil.getInstance().Open("EDU_MO_LJZF", "");
            presenter.goOrderDetailData(orderCode, 3);
            tvTitleBar.setText("支付订单");
        } else {
            if (mPricingListBean != null) {
                isSingle = mPricingListBean.isSingle();
                if (isSingle) {
                    ReportUtil.getInstance().Open("EDU_KTVIP_VIP_U", "");
                } else {
                    ReportUtil.getInstance().Open("EDU_ORDER_LJZF", "");
                }
                desCard.setVisibility(View.VISIBLE);
                payCard.setVisibility(View.VISIBLE);
                llBottomPay.setVisibility(View.VISIBLE);
                // For example, a policy named "年度" shows as "年度VIP会员" for a package, but as plain
                // "年度" for a single item.
                String title = mPricingListBean.isSingle() ? mPricingListBean.getPolicyName() : mPricingListBean.getPolicyName() + "VIP会员";
                tvTitle.setText(title);
                discountPrice = mPricingListBean.getDiscountPrice();
                // Converts cents to yuan as a float: 2990 becomes 29.9, and 3000 prints as "30.0".
                discountPriceYuan = (float) discountPrice / 100;
                tvYfPrice.setText("¥ " + discountPriceYuan);//显示折扣后的价格
                tvPrice.setText(discountPriceYuan + "");//显示折扣后的价格
                // Strikes through the original price so that it reads as the pre-discount amount.
                totalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                totalPrice.setText("¥" + (float) mPricingListBean.getPrice() / 100);
                zkjPrice.setText("¥" + (float) mPricingListBean.getDiscountPrice() / 100);
                //查询优惠券
                presenter.goCoupon("validity", discountPrice, 1, 100);
            }
        }
    }

    @Override
    public void setOrderResult(String response) {
        // Handles a zero-yuan order: there is no payment step, so the page finishes at once with
        // success.
        hideLoading();
        ToastUtil.getInstance().showMiddleToast("0元订购成功");
        finishPage(true);
    }

    @Override
    public void setCreateOrderResult(OrderCreateOrderData bean) {
        // Stored before the prepay request so that the Alipay handler and onResume can query this
        // same order later.
        orderCode = bean.orderCode;
        presenter.goCreatePrePayOrderData(bean.orderCode, payType);
    }

    /**
     * True only after a WeChat payment was sent, so onResume ignores ordinary resumes; the Alipay
     * branch clears it.
     */
    private boolean isOpenWeChat;

    @Override
    public void setCreatePrePayOrderData(WechatPrePayOrderData bean) {
        hideLoading();
        // payType is read again here, so changing the selection while the request is in flight
        // changes which client is used.
        if (payType == 1) {
            //支付宝支付
            isOpenWeChat = false;
            payAli(bean.getOrderInfo());
        } else if (payType == 2) {
            //微信支付
            payWeChat(bean);
            // Set after sendReq; when the user comes back from the WeChat app, onResume sees it
            // and checks the outcome.
            isOpenWeChat = true;
        }
    }

    @Override
    public void setCoupon(CouponData bean) {
        // Only a non-empty list enables the coupon picker; otherwise the price set in initData
        // stays and isCouponClick stays false.
        hideLoading();
        Log.e("----------", "得到优惠券");
        couponList = bean.getData();
        serverTime = bean.getTime();
        if (couponList != null && couponList.size() > 0) {
            isCouponClick = true;
            couponIndex = 0;
            CouponData.DataBean couponBean = couponList.get(0);
            int denomination = couponBean.getDenomination();
            // A denomination of 500 cents shows as "5.0元" followed by the coupon type.
            float denominationFloat = (float) denomination / 100;
            // This is the payable amount in yuan after the first coupon: (2990 - 500) / 100 =
            // 24.9; a coupon that covers the price leaves 0.
            float couponPrice = (float) Math.max(0, discountPrice - denomination) / 100;
            tvCoupon.setText(denominationFloat + "元" + couponBean.getType());
            tvPrice.setText(couponPrice + "");
            tvYfPrice.setText("¥ " + couponPrice);
            tvCoupon.setTextColor(getResources().getColor(R.color.color1));
            ivCoupon.setBackgroundResource(R.drawable.icon_order_all_normal);
        }
    }

    @Override
    public void setQueryPayResult(PayResultData bean) {
        // Status 0 counts as paid; any other status starts polling, and setLooperPayResult watches
        // for status 0.
        Log.e(TAG, "apk订单查询=================PayStatus：" + bean.getPayStatus());
        if (bean.getPayStatus() == 0) {
            //支付成功
            ToastUtil.getInstance().showMiddleToast("支付成功");
            finishPage(true);
        } else {
            startPayResultPolling();
        }
    }

    @Override
    public void setLooperPayResult(PayResultData bean) {
        Log.e(TAG, "PayResult:" + bean.getPayStatus());
        // Non-zero statuses are ignored here; polling is stopped only once the order reports
        // status 0, then the page closes.
        if (bean.getPayStatus() == 0) {
            //支付成功
            ToastUtil.getInstance().showMiddleToast("支付成功");
            stopPayResultPolling();
            finishPage(true);
        }
    }

    @Override
    public void updateServerTime(String time) {
        // Keeps the reference time for the coupon end-time filter in showCouponSelect up to date.
        serverTime = time;
    }

    @Override
    public void setOrderDetail(OrderDetailData bean) {
        hideLoading();
        // Charge type 1 marks a single item, which sets the report prefix to "U===".
        isSingle = bean.getChargeType1() == 1;
        desCard.setVisibility(View.VISIBLE);
        payCard.setVisibility(View.VISIBLE);
        llBottomPay.setVisibility(View.VISIBLE);
        orderDesCard.setVisibility(View.VISIBLE);
        // Remembered so that onClick can skip the prepay request when the fee is 0.
        currentPrice = bean.getPayFee();
        tvSurplusTime.setVisibility(View.VISIBLE);//支付剩余时间显示
        // Coupons were fixed when the order was created, so the selection area is hidden and
        // tvCoupon only shows the applied coupon's name.
        rlPrice.setVisibility(View.GONE);//隐藏优惠券选择
        btnCancle.setVisibility(View.VISIBLE);//显示取消按钮
        tvTitle.setText(bean.getAssetName());
        btnPay.setText("支付");
        totalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // A float divisor gives decimal yuan: an original fee of 12990 shows as "¥129.9".
        float decimal = (float) 100;
        totalPrice.setText("¥" + bean.getOriginalFee() / decimal);//订单时原价
        zkjPrice.setText("¥" + bean.getDiscountFee() / decimal);//订单时折扣价
        if (!TextUtils.isEmpty(bean.getCouponDictionaryName())) {
            tvCoupon.setText(bean.getCouponDictionaryName());
        } else {
            tvCoupon.setText("暂无优惠券");
        }
        tvYfPrice.setText("¥ " + bean.getPayFee() / 100.0);//订单应付金额
        tvCoupon.setTextColor(getResources().getColor(R.color.color20));
        ivCoupon.setBackgroundResource(R.drawable.icon_order_all);
        tvOrderNumber.setText("订单编号：" + orderCode);//订单编号
        tvOrderTime.setText("创建时间：" + bean.getCreateTime());//创建时间
        // preTime is whole seconds, which Integer.parseInt needs (it throws NumberFormatException
        // otherwise). For example, "900" gives 900000 ms and a countdown starting at 15:00.
        startSurplusTime(Integer.parseInt(bean.getPreTime()) * 1000);

    }

    /**
     * 支付完成
     */
    public void finishPage(boolean isOrderFlag) {
        // Reports a result flag of 1 for this order, with the single or package prefix, on every
        // finish with success.
        if (isSingle) {
            ReportUtil.getInstance().Click("EDU_ORDER_LJZF_RESULT", orderCode, "U===" + AppConstant.orderWay, -1, 1);
        } else {
            ReportUtil.getInstance().Click("EDU_ORDER_LJZF_RESULT", orderCode, "M===" + AppConstant.orderWay, -1, 1);
        }
        hideLoading();
        // Publishes the outcome through a static field, so other screens can read it after this
        // one finishes.
        AppConstant.isOrderFlag = isOrderFlag;
        if ("1".equals(isFromInto)) {
            Intent mIntent = new Intent();
            mIntent.putExtra("PayResult", isOrderFlag);
            // Result code 1 with a boolean "PayResult" extra goes back to the caller that opened
            // this screen expecting a result.
            setResult(1, mIntent);
        } else if ("2".equals(isFromInto)) {
            doAction("OPEN_MAIN", null);
        }
        finish();
    }


    //=======================微信支付集成========================
    private IWXAPI wxapi;

    /**
     * Builds a WeChat PayReq from the server's prepay fields and hands it to the WeChat app. The
     * outcome does not come back here: this class only reads and clears AppConstant.isWXPay in
     * onResume.
     */
    public void payWeChat(WechatPrePayOrderData bean) {
        //第一步，注册微信到支付
        wxapi.registerApp(AppConstant.WX_APPID);

        //第二步，开始微信支付
        PayReq request = new PayReq();
        request.appId = AppConstant.WX_APPID;//应用APPID
        request.partnerId = bean.getPartnerId();//商户号
        request.prepayId = bean.getPrepay_id();//预支付交易会话ID
        request.packageValue = "Sign=WXPay";//固定值Sign=WXPay
        request.nonceStr = bean.getNonce_str();//随机字符串
        request.timeStamp = bean.getTimestamp();//时间戳
        request.sign = bean.getSign();//签名
        wxapi.sendReq(request);
    }

    /**
     * The what code that ties Alipay's background result message to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;//支付宝结果回调标志
    //============================================================================支付宝支付集成========================

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Created during construction on the main thread with the no-argument Handler constructor,
        // so handleMessage runs on the main looper where UI and presenter calls are made.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map from PayTask.payV2 that payAli posts.
                    AliPayResultData payResult = new AliPayResultData((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 9000 is only the client-side answer; the server is still asked, with pay
                        // type 1, and setQueryPayResult decides success.
                        Log.e(TAG, "payResult1:" + payResult.toString());
                        // 支付成功
                        showLoading();
                        presenter.goQueryPayResult(orderCode, 1);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // resultStatus 为6001则代表用户取消支付
                        if (isSingle) {
                            // A cancel is reported with result flag 0, and the page closes without
                            // a result being set.
                            ReportUtil.getInstance().Click("EDU_ORDER_LJZF_RESULT", orderCode, "U===" + AppConstant.orderWay, -1, 0);
                        } else {
                            ReportUtil.getInstance().Click("EDU_ORDER_LJZF_RESULT", orderCode, "M===" + AppConstant.orderWay, -1, 0);
                        }
                        finish();
                        // 取消支付
                        ToastUtil.getInstance().showMiddleToast("您取消了支付");
                    } else {
                        // 其他值只记录日志
                        Log.e(TAG, "payResult:" + payResult.toString());
                    }
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付业务
     */
    public void payAli(final String orderInfo) {
        // payV2 blocks while the Alipay UI runs, so it runs on a new thread and only the result
        // map is handed back through mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用，结果通过mHandler回到主线程
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within DoubleClickUtil's window are dropped, which keeps one tap from
        // creating two orders.
        if (DoubleClickUtil.getInstance().isDoubleClick())
            return;
        switch (v.getId()) {
            case R.id.btn_cancle://取消订单按钮
                if (!TextUtils.isEmpty(lastPage)) {
                    ReportUtil.getInstance().Click("BACK", lastPage, "", -1, -1);
                }
                finish();
                break;
            case R.id.btn_pay://支付按钮
                // The client check comes before showLoading, so a missing client only shows a
                // toast and leaves the screen usable.
                if (payType == 2) {
                    if (!wxapi.isWXAppInstalled()) {
                        ToastUtil.getInstance().showMiddleToast("您的设备未安装微信客户端");
                        return;
                    }
                } else {
                    if (!isAliPayInstalled(this)) {
                        ToastUtil.getInstance().showMiddleToast("您的设备未安装支付宝客户端");
                        return;
                    }
                }
                showLoading();
                if (!TextUtils.isEmpty(orderCode)) {
                    // With a zero fee no payment request is made; polling alone waits for the
                    // order to be marked paid.
                    if (currentPrice > 0) {
                        presenter.goCreatePrePayOrderData(orderCode, payType);
                    } else {
                        startPayResultPolling();
                    }
                } else {
                    // The size check keeps couponIndex inside the list, because showCouponSelect
                    // can shrink it.
                    if (couponList != null && couponList.size() > couponIndex) {
                        CouponData.DataBean couponBean = couponList.get(couponIndex);
                        //判断优惠券是否可以抵扣
                        if (couponBean.getDenomination() >= mPricingListBean.getDiscountPrice()) {
                            //创建0元订单
                            presenter.goCreateOrderRnZero(productCode, mPricingListBean.getPolicyCode(), mPricingListBean.getDiscountPrice() + "",
                                    seriesCode, couponBean.getCode(), couponBean.getCouponDictCode());
                        } else {
                            // Otherwise it is a normal pre-order with the coupon codes attached.
                            // For example, a 500 coupon on a 2990 price goes here, while a 3000
                            // coupon on the same price takes the zero-yuan branch above.
                            presenter.goCreatePreOrder(productCode, mPricingListBean.getPolicyCode(), mPricingListBean.getDiscountPrice() + "",
                                    seriesCode, couponBean.getCode(), couponBean.getCouponDictCode());
                        }
                        // Reports the coupon value; currentPrice is 0 here unless an order detail
                        // was loaded earlier.
                        ReportUtil.getInstance().Click("EDU_ORDER_LJZF", productCode + "===" + mPricingListBean.getPolicyCode(),
                                isSingle ? "U===" + AppConstant.orderWay : "M===" + AppConstant.orderWay,
                                couponBean.getDenomination(), currentPrice);
                    } else {
                        // With no usable coupon, the order is created with empty coupon codes and
                        // a reported denomination of 0.
                        ReportUtil.getInstance().Click("EDU_ORDER_LJZF", productCode + "===" + mPricingListBean.getPolicyCode(),
                                isSingle ? "U===" + AppConstant.orderWay : "M===" + AppConstant.orderWay, 0, currentPrice);
                        presenter.goCreatePreOrder(productCode, mPricingListBean.getPolicyCode(), mPricingListBean.getDiscountPrice() + "", seriesCode, "", "");
                    }
                }
                break;
            case R.id.iv_back://返回按钮
                if (!TextUtils.isEmpty(lastPage)) {
                    ReportUtil.getInstance().Click("BACK", lastPage, "", -1, -1);
                }
                finish();
                break;
            case R.id.rl_wechat://微信按钮
                // Switches only the pay method and check boxes; an order that already exists is
                // not re-created.
                payType = 2;
                btnCheckZfb.setChecked(false);
                btnCheckWx.setChecked(true);
                break;
            case R.id.rl_zfb://支付宝
                payType = 1;
                btnCheckZfb.setChecked(true);
                btnCheckWx.setChecked(false);
                break;
            case R.id.tv_coupon: //优惠券选择
                // Taps do nothing until setCoupon has found coupons, or after showCouponSelect has
                // found none valid.
                if (isCouponClick) {
                    showCouponSelect();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a WeChat payment was sent from this screen; other resumes do nothing.
        if (isOpenWeChat) {
            if (AppConstant.isWXPay) {
                // Cleared before querying, so a later resume does not query the same payment
                // again.
                AppConstant.isWXPay = false;
                showLoading();
                presenter.goQueryPayResult(orderCode, 2);
            } else {
                // Without the flag, coming back counts as a cancel: a result flag of 0 is reported
                // and the page closes.
                if (isSingle) {
                    ReportUtil.getInstance().Click("EDU_ORDER_LJZF_RESULT", orderCode, "U===" + AppConstant.orderWay, -1, 0);
                } else {
                    ReportUtil.getInstance().Click("EDU_ORDER_LJZF_RESULT", orderCode, "M===" + AppConstant.orderWay, -1, 0);
                }
                finish();
                // 支付失败
                ToastUtil.getInstance().showMiddleToast("您取消了支付");
            }
        }
    }


    @Override
    public void onError(ApiException e) {
        // Dispatches on the request name. An order-detail failure shows the no-network view when
        // netState is 0 and the error view otherwise. A failed prepay request closes the page, and
        // a failed order creation only shows a toast. Coupon errors are ignored, leaving the
        // default coupon text.
        hideLoading();
        String errorName = e.getErrorName();
        if (errorName.equals(AppConstant.REQUEST_ORDER_DETAIL)) {
            if (AppConstant.netState == 0) {
                showErrorView(VIEW_NO_NET, e.getErrorName() + e.getErrorCode());
            } else {
                showErrorView(VIEW_ERROR, e.getErrorName() + e.getErrorCode());
            }
        } else if (errorName.equals(AppConstant.DEAIL_REQUEST_CREATE_PAY_ORDER)) {
            if (isSingle) {
                ReportUtil.getInstance().Click("EDU_ORDER_LJZF_RESULT", orderCode, "U===" + AppConstant.orderWay, -1, 0);
            } else {
                ReportUtil.getInstance().Click("EDU_ORDER_LJZF_RESULT", orderCode, "M===" + AppConstant.orderWay, -1, 0);
            }
            finish();
        } else if (errorName.equals(AppConstant.ORDER_REQUEST_CREATE_ORDER)) {
            if (AppConstant.netState == 0) {
                ToastUtil.getInstance().showMiddleToast("网络出现异常，请检查网络");
            } else {
                ToastUtil.getInstance().showMiddleToast("订单生成失败，请稍后重试");
            }
        } else if (errorName.equals(AppConstant.ORDER_REQUEST_COUPON)) {

        }
    }

    /**
     * 开始轮询订单支付结果
     */
    private void startPayResultPolling() {
        // Polls by orderCode, so an order code must be set before this is called.
        presenter.goStartLooperPayResult(orderCode);
    }

    /**
     * 停止轮询订单支付结果
     */
    private void stopPayResultPolling() {
        presenter.goCancleLooperPayResult();
    }

    @Override
    public void clickItem(String value1, String value2, int index) {
        // The two string arguments are not used. Picking the coupon that is already selected does
        // nothing.
        if (index == couponIndex)
            return;
        couponIndex = index;
        if (couponList != null && couponList.size() > 0) {
            CouponData.DataBean couponBean = couponList.get(index);
            int denomination = couponBean.getDenomination();
            float denominationFloat = (float) denomination / 100;
            // A coupon larger than the price clamps to 0: 2990 − 3000 gives 0.0, not a negative
            // amount.
            float couponPrice = (float) Math.max(0, discountPrice - denomination) / 100;
            tvCoupon.setText(denominationFloat + "元" + couponBean.getType());
            tvPrice.setText(couponPrice + "");//显示使用优惠券后的价格
            tvYfPrice.setText("¥ " + couponPrice);
            tvCoupon.setTextColor(getResources().getColor(R.color.color1));
            ivCoupon.setBackgroundResource(R.drawable.icon_order_all_normal);
        }
    }

    public void startSurplusTime(long millis) {

        // Ticks every second. When time runs out, the pay button is disabled, so an expired order
        // cannot be paid from this screen.
        timer = new CountDownTimer(millis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                tvSurplusTime.setText("待付款，剩余 " + formatTime(millisUntilFinished));

            }

            @Override
            public void onFinish() {
                tvSurplusTime.setText("订单超时：已取消");
                btnPay.setSelected(false);
                btnPay.setEnabled(false);
            }
        };
        timer.start();
    }


    /**
     * @param millis 毫秒
     * @return mm:ss 格式的时间
     */
    public String formatTime(long millis) {
        // Whole seconds, zero-padded to mm:ss. For example, 125000 ms gives "02:05", and minutes
        // are not capped, so 3600000 ms gives "60:00".
        long second = millis / 1000;

        int mm = (int) (second / 60);
        int ss = (int) (second % 60);

        if (mm < 10) {
            if (ss < 10) {
                return "0" + mm + ":0" + ss;
            } else {
                return "0" + mm + ":" + ss;
            }
        } else {
            if (ss < 10) {
                return mm + ":0" + ss;
            } else {
                return mm + ":" + ss;
            }
        }

    }

    public void showCouponSelect() {
        // Rebuilds the list on each open, keeping coupons for which DateUtils.compareTwoTimeStr
        // returns true for serverTime against the coupon's end time.
        List<CouponData.DataBean> couponListPop = new ArrayList<>();
        for (int i = 0; i < couponList.size(); i++) {
            CouponData.DataBean couponBean = couponList.get(i);
            boolean isCouponValid = DateUtils.compareTwoTimeStr(serverTime, "yyyy-MM-dd HH:mm:ss", couponBean.getEndTime(), "yyyy-MM-dd HH:mm:ss");//当前时间是否在范围内
            if (isCouponValid) {
                couponListPop.add(couponBean);
            }
        }
        couponList = couponListPop;
        // If no coupon survives the filter, the picker is disabled and the payable price goes back
        // to the undiscounted discountPrice.
        if (couponList.size() == 0) {
            isCouponClick = false;
            ToastUtil.getInstance().showMiddleToast("暂无可用优惠券");
            tvCoupon.setTextColor(getResources().getColor(R.color.color20));
            ivCoupon.setBackgroundResource(R.drawable.icon_order_all);
            float couponPrice = (float) discountPrice / 100;
            tvYfPrice.setText("¥ " + couponPrice);
            tvPrice.setText(couponPrice + "");
        } else {
            //弹出选择优惠券窗口
            if (mCouponSelectPopupWindow == null) {
                // The popup is created once and reused; later openings only swap in the filtered
                // list.
                mCouponSelectPopupWindow = new CouponSelectPopupWindow(this, couponList);
                mCouponSelectPopupWindow.setClippingEnabled(false);
                mCouponSelectPopupWindow.setOverAllClickListener(this);
            } else {
                mCouponSelectPopupWindow.updateDeviceList(couponList);
            }
            //底部弹出
            Rect outRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            int decorHeight = getWindow().getDecorView().getHeight();
            // Offsets the popup by the height below the visible frame: for example, a 1920-pixel
            // decor view with a visible bottom of 1800 lifts it 120 pixels above the navigation
            // area.
            mCouponSelectPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, decorHeight - outRect.bottom);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new PayPresenter(this, new PayModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    public static boolean isAliPayInstalled(Context context) {
        // Checks whether any installed activity handles the alipays scheme; it returns true when
        // an activity resolves.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open coupon popup and consumes the key; only otherwise does the
            // default back handling run.
            if (mCouponSelectPopupWindow != null && mCouponSelectPopupWindow.isShowing()) {
                mCouponSelectPopupWindow.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
