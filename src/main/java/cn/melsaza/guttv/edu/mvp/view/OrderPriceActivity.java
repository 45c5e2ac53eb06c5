/*
 * Shows one package's price options and sends the chosen one to payment. initData reads the
 * package and its price list from the intent extras, fills the RecyclerView, and shows the first
 * price and description in the header. clickItem from the adapter changes the selected position
 * and the header, and the pay button sends that entry plus the package codes through
 * doAction("OPEN_PAY"). The header background comes either from URLs in the extras or, when
 * isFromInto is "2", from presenter.goOrderImgs through setOrderImgs; both paths end in setBackBg.
 * A description popup is built when first needed and is closed by its close button or the back
 * key.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.OrderPriceAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.OrderImgsData;
import cn.melsaza.guttv.edu.entity.OrderPricesData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.listener.ClickOverAllListener;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.OrderPriceContract;
import cn.melsaza.guttv.edu.mvp.model.OrderPriceModel;
import cn.melsaza.guttv.edu.mvp.presenter.OrderPricePresenter;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.StatusBarUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class OrderPriceActivity extends BaseActivity<OrderPriceContract.Presenter> implements ClickOverAllListener, OrderPriceContract.View, View.OnClickListener {

    private RelativeLayout rlDes;
    private View btnLookMore;
    private TextView tvLookMore;
    private RelativeLayout rlTopbg;
    private ImageView ivBack;
    private Button btnPay;
    private TextView tvPackageName;
    private TextView tvPrice;
    private TextView tvDes;

    private String lastPage;
    private String isFromInto;

    private String backgroundImageUrl;
    private String prospectImageUrl;
    private String packageName;
    private RecyclerView recycleView;
    private List<OrderPricesData.PackagePriceListBean.PricingListBean> pricingList;
    private String packageCode;
    private String productCode;
    private String seriesCode;
    /**
     * Index into pricingList of the selected price; 0 matches the header, which initData fills
     * from the first entry.
     */
    private int position = 0;
    private RelativeLayout title;
    private String des;
    /**
     * Null until showDesPop runs; btn_close is wired to onClick only after that, inside the popup.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private boolean isSingle;
    /**
     * Pixels per dp, read in initView and used by setSatusBar to size the header.
     */
    private float mDensity = 1;

    @Override
    protected void initView() {
        mDensity = getResources().getDisplayMetrics().density;

        rlDes = (RelativeLayout) findViewById(R.id.rl_des);
        btnLookMore = findViewById(R.id.btn_look_more);
        tvLookMore = (TextView) findViewById(R.id.tv_look_more);

        rlTopbg = (RelativeLayout) findViewById(R.id.rl_top_bg);
        title = (RelativeLayout) findViewById(R.id.title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvPackageName = (TextView) findViewById(R.id.tv_package_name);
        tvDes = (TextView) findViewById(R.id.tv_des);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        btnPay = (Button) findViewById(R.id.btn_pay);
        recycleView = (RecyclerView) findViewById(R.id.recycleView);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        btnLookMore.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_KTVIP_VIP_DGB","");
        setSatusBar();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lastPage = bundle.getString("lastPage");
            isFromInto = bundle.getString("isFromInto");
            // productCode comes from the extras. packageCode is the package code from
            // orderPriceData. Both are passed on to payment under different keys.
            productCode = bundle.getString("productCode");
            OrderPricesData.PackagePriceListBean orderPriceData = (OrderPricesData.PackagePriceListBean) bundle.getSerializable("orderPriceData");
            if (orderPriceData != null) {
                packageName = orderPriceData.getPackageName();
                packageCode = orderPriceData.getPackageCode();
                pricingList = orderPriceData.getPricingList();
                backgroundImageUrl = orderPriceData.getBackgroundImage();
                prospectImageUrl = orderPriceData.getProspectImage();
                isSingle = orderPriceData.isSingle();
            }
        }
        // With isFromInto "2" the images are fetched by packageCode, and setBackBg runs later from
        // setOrderImgs; otherwise the URLs from the extras are used at once.
        if ("2".equals(isFromInto)) {
            presenter.goOrderImgs(packageCode);
        } else {
            setBackBg();
        }

        // Non-single packages get the "VIP会员" suffix; showDesPop builds its popup title the same
        // way.
        tvPackageName.setText(isSingle ? packageName : packageName + "VIP会员");

        // With no price list the header stays unfilled, and "look more" stays hidden unless the
        // first entry has a description.
        if (pricingList != null && pricingList.size() > 0) {
            des = pricingList.get(0).getDescription();
            if (!TextUtils.isEmpty(des)) {
                tvLookMore.setVisibility(View.VISIBLE);
                tvDes.setText("简介：" + des);
            }
            // The discount price is divided by 100.0, so 1990 shows as "19.9" and 2000 as "20.0".
            tvPrice.setText(pricingList.get(0).getDiscountPrice() / 100.0 + "");
        }

        OrderPriceAdapter adapter = new OrderPriceAdapter(OrderPriceActivity.this, pricingList);
        adapter.setmOverAllClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(OrderPriceActivity.this, RecyclerView.VERTICAL, false);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setItemAnimator(null);
        recycleView.setAdapter(adapter);
    }


    @Override
    public void clickItem(String allOrderName, String orderName, int position) {
        this.position = position;
        OrderPricesData.PackagePriceListBean.PricingListBean pricingListBean = pricingList.get(this.position);
        des = pricingListBean.getDescription();
        if (!TextUtils.isEmpty(des)) {
            tvDes.setText("简介：" + des);
            tvLookMore.setVisibility(View.VISIBLE);
        } else {
            tvDes.setText(des);
            tvLookMore.setVisibility(View.GONE);
        }
        tvPrice.setText(pricingListBean.getDiscountPrice() / 100.0 + "");
    }

    @Override
    public void onError(ApiException e) {

    }

    @Override
    public void onClick(View v) {
        // The double-click guard covers every button here, the popup's close button included.
        if (DoubleClickUtil.getInstance().isDoubleClick()) return;
        switch (v.getId()) {
            case R.id.btn_pay:
                OrderPricesData.PackagePriceListBean.PricingListBean pricingListBean = pricingList.get(this.position);
                ReportUtil.getInstance().Click("EDU_KTVIP_VIP_DGB", pricingListBean.getVendorPolicyCode(), packageCode, -1, -1);
                // A zero discount price is still reported, but payment is not opened.
                if (pricingListBean.getDiscountPrice() == 0) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("lastPage", "EDU_KTVIP_VIP_DGB");
                bundle.putString("productCode", productCode);
                // packageCode travels under "code" and productCode under its own key; the selected
                // price entry goes whole as "orderCodeData".
                bundle.putString("code", packageCode);
                bundle.putString("seriesCode", seriesCode);
                bundle.putString("isFromInto", isFromInto);
                bundle.putString("backgroundImageUrl", backgroundImageUrl);
                bundle.putString("prospectImageUrl", prospectImageUrl);
                bundle.putSerializable("orderCodeData", pricingListBean);

                doAction("OPEN_PAY", bundle);
                break;
            case R.id.btn_look_more:
                if (!TextUtils.isEmpty(des)) {
                    showDesPop();
                }
                break;
            case R.id.iv_back:
                if (!TextUtils.isEmpty(lastPage)) {
                    ReportUtil.getInstance().Click("BACK", lastPage, "", -1, -1);
                }
                finish();
                break;
            case R.id.btn_close:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void setOrderImgs(OrderImgsData orderImgs) {
        // A null response keeps the current background.
        if (orderImgs == null) return;
        backgroundImageUrl = orderImgs.getPictureurl1();
        prospectImageUrl = orderImgs.getPictureurl2();
        setBackBg();

    }

    /**
     * Glide loads the URL as a bitmap, shows bg_order_price as a placeholder, and on success sets
     * the bitmap as the header background; prospectImageUrl is only passed on to payment.
     */
    public void setBackBg() {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.bg_order_price);
        Glide.with(this).asBitmap().apply(options)
                .load(backgroundImageUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        BitmapDrawable drawable = new BitmapDrawable(resource);
                        rlTopbg.setBackground(drawable);
                    }
                });
    }

    @Override
    protected void initPresenter() {
        presenter = new OrderPricePresenter(this, new OrderPriceModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_price;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 with PayResult true forwards success to the caller and closes; any
        // other result leaves this screen open.
        if (resultCode == 1) {
            boolean isPaySucess = data.getBooleanExtra("PayResult", false);
            if (isPaySucess) {
                Intent intent = new Intent();
                intent.putExtra("PayResult", isPaySucess);
                setResult(1, intent);
                finish();
            }
        }
    }

    public void setSatusBar() {
        RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) rlTopbg.getLayoutParams();
        rootParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Header height is the status bar height plus 223.33dp in pixels; with density 2 and a
        // 50px status bar, 50 + 446.66 truncates to 496.
        rootParams.height = (int) ((AppConstant.statusBarHeight + 223.33 * mDensity));
        rlTopbg.setLayoutParams(rootParams);

        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // Pushes the title bar below the status bar by the same height added to the header.
        titleParams.topMargin = AppConstant.statusBarHeight;
        title.setLayoutParams(titleParams);

        StatusBarUtils.setStatusTextColor(false, this);
    }

    /**
     * Builds the description popup when first needed, sets its text to the current description,
     * and shows it anchored at rlDes.
     */
    public void showDesPop() {
        // The popup is built once. Its title is set only then; its text is refreshed on each
        // opening.
        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.popupwindow_order_price_introduce, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            popupWindow.setOutsideTouchable(false);
            TextView tvTitle = (TextView) popupView.findViewById(R.id.tv_title_pop);
            TextView tvDes = (TextView) popupView.findViewById(R.id.tv_des_pop);
            String title = isSingle ? packageName : packageName + "VIP会员";
            tvTitle.setText(title);
            tvDes.setText("简介：" + des);
            popupView.findViewById(R.id.btn_close).setOnClickListener(this);
        }
        ((TextView) popupView.findViewById(R.id.tv_des_pop)).setText("简介：" + des);

        // Screen height in pixels from the default display, passed on to size the popup.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int[] location = new int[2];
        rlDes.getLocationOnScreen(location);
        // The x offset is the right edge of rlDes and the y offset its top on screen.
        showAsDropDown(metrics.heightPixels, popupWindow, rlDes, location[0] + rlDes.getWidth(), location[1]);
        popupWindow.showAtLocation(rlDes, Gravity.BOTTOM, 0, 0);
    }

    public void showAsDropDown(int screenHeight, PopupWindow popupWindow, View v, int xOff, int yOff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);

            // From Android N on, the height is the space below the anchor's visible bottom plus
            // the status bar; with screen height 1920, bottom 800 and status bar 60, the height is
            // 1180.
            int h = screenHeight - rect.bottom;

            popupWindow.setHeight(h + AppConstant.statusBarHeight);
            popupWindow.showAsDropDown(v, xOff, yOff);
        } else {
            // Before N, the popup keeps its MATCH_PARENT size and is dropped below the anchor with
            // no offset.
            popupWindow.showAsDropDown(v);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int keyEventCode = event.getKeyCode();
        // Back first closes an open popup and consumes the key; otherwise the default handling
        // runs.
        if (keyEventCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
