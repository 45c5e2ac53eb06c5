/*
 * Lets the user pick what a redeem card code is exchanged for, as VIP items or as courses, from
 * the lists and flags passed in the launching intent. initData reads the extras and initUI picks
 * one of three grid layouts from them. Tapping an item either forwards to a price selection screen
 * or opens a confirm dialog whose button calls presenter.goCourse, and the presenter answers
 * through onSucceed or onError. Some errors open a dialog that dials a phone number, which starts
 * a permission flow through the runtime request, a fallback dialog, the app settings screen and
 * onResume. EventBus is registered in initListener and unregistered in onDestroy.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.CardKeyCourseAdapter;
import cn.melsaza.guttv.edu.adapter.CardKeyVipAdapter;
import cn.melsaza.guttv.edu.adapter.CardKeyVipTwoAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.ActivateData;
import cn.melsaza.guttv.edu.entity.VerificationData;
import cn.melsaza.guttv.edu.evnet.CradKeySuccessEvent;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.listener.ClickRecommendListener;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.CardKeySelectContract;
import cn.melsaza.guttv.edu.mvp.model.CardKeySelectModel;
import cn.melsaza.guttv.edu.mvp.presenter.CardKeySelectPresenter;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;
import cn.melsaza.guttv.edu.widget.CardKeyErrorDialog;
import cn.melsaza.guttv.edu.widget.CardPriceDialog;
import cn.melsaza.guttv.edu.widget.GetPrissDialog;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardKeySelectActivity extends BaseActivity<CardKeySelectContract.Presenter> implements CardKeySelectContract.View, ClickRecommendListener, View.OnClickListener {

    private ImageView ivBack;
    private View viewBgNavBottom;
    private TextView tvTitle;
    private ScrollView sclMember;
    private RecyclerView recycleMember;
    private RecyclerView recycleCourse;
    private SmartRefreshLayout refreshLayout; // 刷新控件
    /**
     * Together with isBind, picks the layout in initUI and the report tag in onSucceed: true gives
     * "M", false gives "U".
     */
    private boolean isPackage = false;
    private List<VerificationData.CommodityListBean> commodityList;
    private List<VerificationData.AssetListBean> assetList;
    /**
     * The card code from the intent's "code" extra, sent with every goCourse call and passed on to
     * the price selection screen.
     */
    private String cardCode = "";
    /**
     * Set only when the permission dialog sends the user to the app settings screen, and cleared
     * by startCall.
     */
    private boolean isToPermissionSetting = false;
    private GetPrissDialog mGetPrissDialog;
    private boolean isBind = false;
    private CardKeyErrorDialog mCardKeyErrorDialog;
    private CardPriceDialog mCardPriceDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_key_select;
    }

    @Override
    protected void initView() {
        viewBgNavBottom = findViewById(R.id.view_bg_nav_bottom);
        ivBack = findViewById(R.id.back_img);
        tvTitle = findViewById(R.id.tv_title);
        sclMember = findViewById(R.id.scl_member);
        recycleMember = findViewById(R.id.recycle_member);
        recycleCourse = findViewById(R.id.recycle_course);
        refreshLayout = findViewById(R.id.refreshLayout_list);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isPackage = bundle.getBoolean("isPackage");
            isBind = bundle.getBoolean("isBind");
            // Unchecked casts, so the extras must hold lists of these bean types. If the bundle is
            // absent, both lists stay null.
            commodityList = (List<VerificationData.CommodityListBean>) bundle.getSerializable("commodityList");
            assetList = (List<VerificationData.AssetListBean>) bundle.getSerializable("assetList");
            cardCode = bundle.getString("code");
        }
        initUI();
    }

    public void initUI() {
        // Three layouts. Not bound shows assetList in a three-column grid. Bound with isPackage
        // shows commodityList the same way. Bound without isPackage shows the course grid with
        // load-more.
        if (!isBind) {
            sclMember.setVisibility(View.VISIBLE);
            tvTitle.setText("VIP会员兑换");
            // Vertical scrolling is turned off in the grid, so the enclosing ScrollView scrolls
            // the member list as a whole.
            recycleMember.setLayoutManager(new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            CardKeyVipAdapter vipAdapter = new CardKeyVipAdapter(this, assetList);
            vipAdapter.setmClickOverAllListener(this);
            recycleMember.setAdapter(vipAdapter);
        } else {
            if (isPackage) {
                sclMember.setVisibility(View.VISIBLE);
                tvTitle.setText("VIP会员兑换");
                recycleMember.setLayoutManager(new GridLayoutManager(this, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                CardKeyVipTwoAdapter vipAdapter = new CardKeyVipTwoAdapter(this, commodityList);
                vipAdapter.setmClickOverAllListener(this);
                recycleMember.setAdapter(vipAdapter);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                tvTitle.setText("课程兑换");
                // This branch needs commodityList to be non-null, because copying a null list
                // throws before the adapter is built.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                recycleCourse.setLayoutManager(gridLayoutManager);
                // Prepends an empty bean to the list taken from the intent, so the real
                // commodities start at adapter index 1. A copy is changed, not the intent's list.
                commodityList = new ArrayList<>(commodityList);
                commodityList.add(0, new VerificationData.CommodityListBean());
                CardKeyCourseAdapter courseAdapter = new CardKeyCourseAdapter(this, commodityList);
                courseAdapter.setmClickOverAllListener(this);
                recycleCourse.setAdapter(courseAdapter);
                // initRefreshLayout turns load-more off, so whichever of the two runs later
                // decides whether it stays on.
                refreshLayout.setEnableLoadMore(true);
            }
        }
    }

    @Override
    protected void initListener() {
        // Must be paired with the unregister in onDestroy, or the bus would keep a reference to a
        // finished activity.
        EventBus.getDefault().register(this);
        initRefreshLayout();
        ivBack.setOnClickListener(this);
        recycleCourse.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is true once the list has moved off its top, so the nav
                // bottom background shows only while the course list is scrolled down.
                if (recycleCourse.canScrollVertically(-1)) {
                    viewBgNavBottom.setVisibility(View.VISIBLE);
                } else {
                    viewBgNavBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new CardKeySelectPresenter(this, new CardKeySelectModel());
    }

    @Override
    public void onSucceed(ActivateData activateData) {
        // isClose is false, so this activity's own subscriber does not finish it. The explicit
        // finish below does that, and other subscribers are told the redemption succeeded.
        EventBus.getDefault().post(new CradKeySuccessEvent("1", false));
        // The report tag and the toast wording both depend on isPackage alone, not on which
        // adapter the item came from.
        if (isPackage) {
            ReportUtil.getInstance().Click("EDU_KTVIP_LJDH_RESULT", activateData.getCommodityCode(), "M", -1, 1);
            ToastUtil.getInstance().showMiddleToast("兑换成功，请前往“会员中心”查看~");
        } else {
            ReportUtil.getInstance().Click("EDU_KTVIP_LJDH_RESULT", activateData.getCommodityCode(), "U", -1, 1);
            ToastUtil.getInstance().showMiddleToast("兑换成功，请前往“我的课程”查看~");
        }
        // Loading is not hidden here, because the activity finishes right away.
        finish();
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        // With netState 0, only the no-network toast is shown and the error code is not examined.
        if (AppConstant.netState == 0) {
            ToastUtil.getInstance().showMiddleToast(getResources().getString(R.string.base_no_net));
        } else {
            // Codes with their own toast stop here. The two generic codes, and any code not
            // listed, open the error dialog with the phone option.
            switch (e.getErrorCode()) {
                case "E0000000":
                case "I0000000":
                    showErrorDialog();
                    break;
                case "E0000001":
                    ToastUtil.getInstance().showMiddleToast("卡号错误");
                    break;
                case "E0000002":
                    ToastUtil.getInstance().showMiddleToast("兑换码错误");
                    break;
                case "E0000003":
                case "I0000001":
                    ToastUtil.getInstance().showMiddleToast("已兑换，重复兑换");
                    break;
                case "E0000004":
                    ToastUtil.getInstance().showMiddleToast("兑换码已失效");
                    break;
                case "E0000005":
                    ToastUtil.getInstance().showMiddleToast("兑换码超过时效期！");
                    break;
                case "E0000006":
                    ToastUtil.getInstance().showMiddleToast("账户未绑定渠道商！");
                    break;
                case "E0000007":
                    ToastUtil.getInstance().showMiddleToast("没有绑定的商品可供兑换！");
                    break;
                default:
                    showErrorDialog();
                    break;
            }
        }
    }

    @Override
    public void onClickItem(String type, String code, String nameOrIndex) {
        // For "VIP" and the fallback branch, code must hold at least two comma-separated parts.
        // For example, "C1,P2" gives commodity C1 and policy P2, and a code without a comma
        // throws. The first argument to showSure is "1" for VIP and "0" otherwise.
        if ("VIP".equals(type)) {
            String[] codes = code.split(",");
            showSure("1", codes[0], codes[1], nameOrIndex);
        } else if ("VIP_PRICE".equals(type)) {
            Bundle bundle = new Bundle();
            bundle.putString("code", cardCode);
            bundle.putString("commodityCode", code);
            // nameOrIndex is parsed as an index into assetList. It must be a decimal string inside
            // the list bounds.
            bundle.putSerializable("policyList", (Serializable) assetList.get(Integer.parseInt(nameOrIndex)).getPolicyList());
            // Goes to price selection rather than confirming here. The card code, the commodity
            // code and that asset's policy list travel in the bundle.
            doAction("OPEN_CARD_KEY_PRICE_SELECT", bundle);
        } else {
            String[] codes = code.split(",");
            showSure("0", codes[0], codes[1], nameOrIndex);
        }
    }

    public void showErrorDialog() {
        // The dialog is created once and reused. Its phone listener is set again on every show,
        // with the same behaviour each time.
        if (mCardKeyErrorDialog == null) {
            mCardKeyErrorDialog = new CardKeyErrorDialog(this);
        }
        mCardKeyErrorDialog.setOnClickPhoneListener(new CardKeyErrorDialog.CardErrorOnClickListener() {
            @Override
            public void setOnClickListener() {
                // Missing permission leads to a runtime request with code 1, and its answer
                // arrives in onRequestPermissionsResult, which either dials or shows the settings
                // dialog.
                if (ContextCompat.checkSelfPermission(CardKeySelectActivity.this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    //先判断有没有权限 ，没有就申请
                    ActivityCompat.requestPermissions(CardKeySelectActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    //说明已经获取到拨打电话权限了
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:400-000-0000"));
                    startActivity(intent);
                }
            }
        });
        mCardKeyErrorDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isToPermissionSetting is set only just before the app settings screen opens. On return,
        // onResume retries the call if the permission was granted there.
        if (isToPermissionSetting) {
            // startCall rechecks the permission, so returning from settings without granting it
            // only clears the flag.
            startCall();
        }
    }

    /**
     * Clears isToPermissionSetting on both paths, so later resumes never dial again unless the
     * settings dialog is used once more.
     */
    public void startCall() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            isToPermissionSetting = false;
        } else {
            // Reached only from onResume after the settings screen, so this check is always true
            // there. It keeps a direct call from dialing when the settings screen was never used.
            if (isToPermissionSetting) {
                isToPermissionSetting = false;
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:400-000-0000"));
                startActivity(intent);
            }
        }
    }

    public void callPhone(boolean isGet) {
        // Even with isGet true, the permission is checked again, and nothing happens if it is
        // still denied.
        if (isGet) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                //说明已经获取到拨打电话权限了
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:400-000-0000"));
                startActivity(intent);
            }
        } else {
            showPermissionDialog();
        }
    }

    public void showPermissionDialog() {
        // The dialog and its listener are built once. Later calls only show it again.
        if (mGetPrissDialog == null) {
            mGetPrissDialog = new GetPrissDialog(this);
            mGetPrissDialog.setOnClickListenerProvider(new GetPrissDialog.UpUserInfoOnClickListener() {
                @Override
                public void setOnClickListener() {
                    // Set before the settings screen starts, so the onResume that follows the
                    // user's return knows to retry the call.
                    isToPermissionSetting = true;
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
            });
        }
        mGetPrissDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                //如果有权限就进行相应的操作,比如拨打电话
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(true);
                } else {
                    callPhone(false);
                }
                break;
            default:
                break;
        }
    }

    public void showSure(String type, String commodityCode, String policyCode, String itemName) {
        // A new dialog is built on each call and replaces the earlier reference. The item name and
        // type are handed to it for display.
        mCardPriceDialog = new CardPriceDialog(this, type, itemName);
        mCardPriceDialog.setOnClickListenerProvider(new CardPriceDialog.ExitClickListener() {
            @Override
            public void setOnClickListener() {
                // The loading view stays until onError hides it or onSucceed finishes the
                // activity.
                showLoading();
                presenter.goCourse(cardCode, commodityCode, policyCode);
            }
        });
        mCardPriceDialog.show();
    }

    /**
     * 初始化加载更多
     */
    private void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false); //是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        // Any load-more attempt ends at once and is marked as having no more data, so the grid
        // shows only the list given at start.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            this.refreshLayout.finishLoadMore(false);
            this.refreshLayout.finishLoadMoreWithNoMoreData();
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // While hindView is visible, every ACTION_DOWN is consumed here, so the whole gesture
            // never reaches the child views.
            if (hindView.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEvent(CradKeySuccessEvent cradKeySuccessEvent) {
        // Only events with isClose set end this screen. The event this activity posts in onSucceed
        // has it false.
        if (cradKeySuccessEvent.isClose()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
