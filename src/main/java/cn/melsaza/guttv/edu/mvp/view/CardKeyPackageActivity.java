/*
 * Lets the user choose which package a redemption code is exchanged for. initData reads the policy
 * list, card code and commodity code from the intent and shows the policies in a two-column grid.
 * Choosing one opens a confirm dialog whose button calls presenter.goCourse. Success posts an
 * event, reports and closes the screen; failures become toasts or an error dialog offering a call
 * to the support line. That call goes through the CALL_PHONE permission flow: requestPermissions,
 * onRequestPermissionsResult, then callPhone. On denial a dialog sends the user to the app
 * settings page, and onResume retries through startCall.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.CardKeyPriceAdapter;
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @className CardKeyPackageActivity
 * @desc 兑换码套餐选择
 */
public class CardKeyPackageActivity extends BaseActivity<CardKeySelectContract.Presenter>
        implements CardKeySelectContract.View, ClickRecommendListener, View.OnClickListener {

    /**
     * Package options taken from the intent; they stay null without extras, and the grid is then
     * never set up.
     */
    private List<VerificationData.AssetListBean.PolicyListData> policyList;
    private RecyclerView recyclePrice;
    private ImageView ivBack;
    private CardKeyErrorDialog mCardKeyErrorDialog;
    private CardPriceDialog mCardPriceDialog;
    /**
     * commodityCode and cardCode come from the extras and are sent unchanged with whichever policy
     * the user confirms.
     */
    private String commodityCode;
    private String cardCode;
    /**
     * Set to true only just before the app settings page is opened from the permission dialog;
     * onResume reads it to retry the call on return.
     */
    private boolean isToPermissionSetting = false;
    private GetPrissDialog mGetPrissDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_key_package;
    }

    @Override
    protected void initPresenter() {
        presenter = new CardKeySelectPresenter(this, new CardKeySelectModel());
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.back_img);
        recyclePrice = findViewById(R.id.recycle_price);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Unchecked cast of the Serializable extra, so the sender must put a List of
            // PolicyListData under "policyList".
            policyList = (List<VerificationData.AssetListBean.PolicyListData>) bundle.getSerializable("policyList");
            cardCode = bundle.getString("code");
            commodityCode = bundle.getString("commodityCode");
        }
        if (null!=policyList && policyList.size()>0){
            // Two columns with vertical scrolling turned off, so the grid itself never scrolls
            // vertically.
            recyclePrice.setLayoutManager(new GridLayoutManager(CardKeyPackageActivity.this, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            CardKeyPriceAdapter cardKeyPriceAdapter = new CardKeyPriceAdapter(CardKeyPackageActivity.this, policyList);
            // The adapter calls onClickItem on this activity when an option is chosen.
            cardKeyPriceAdapter.setmClickOverAllListener(this);
            recyclePrice.setAdapter(cardKeyPriceAdapter);
        }
    }

    /*
     *  回调套餐
     * */
    @Override
    public void onClickItem(String type, String policyCode, String policyName) {
        // Only the policy code and name are needed. The type is not used.
        showSure(policyCode, policyName);
    }

    @Override
    public void onSucceed(ActivateData activateData) {
        // Subscribers on the default EventBus receive the success event before the report records
        // the redeemed commodity code and the screen closes.
        EventBus.getDefault().post(new CradKeySuccessEvent("1", true));
        ReportUtil.getInstance().Click("EDU_KTVIP_LJDH_RESULT",activateData.getCommodityCode(),"M",-1,1);
        ToastUtil.getInstance().showMiddleToast("兑换成功，请前往“会员中心”查看~");
        finish();
    }

    @Override
    public void onError(ApiException apiException) {
        // Clears the loading indicator that the confirm button in showSure started before the
        // request.
        hideLoading();
        // The network state is checked first, so while netState is 0 every failure shows the
        // no-network message whatever its error code.
        if(AppConstant.netState == 0){
            ToastUtil.getInstance().showMiddleToast(getResources().getString(R.string.base_no_net));
        } else {
            // E0000000, I0000000 and any unlisted code open the error dialog with the call option.
            // E0000003 and I0000001 both give the "already redeemed" message, and the rest each
            // show their own toast.
            switch (apiException.getErrorCode()) {
                case "E0000000":
                    showErrorDialog();
                    break;
                case "E0000001":
                    ToastUtil.getInstance().showMiddleToast("卡号错误");
                    break;
                case "E0000002":
                    ToastUtil.getInstance().showMiddleToast("兑换码错误");
                    break;
                case "E0000003":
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
                case "I0000001":
                    ToastUtil.getInstance().showMiddleToast("已兑换，重复兑换");
                    break;
                case "I0000000":
                    showErrorDialog();
                    break;
                default:
                    showErrorDialog();
                    break;
            }
        }
    }

    /*展示确认套餐*/
    public void showSure(String policyCode, String policyName) {
        // A new dialog is built for each chosen option, so its confirm callback captures that
        // option's policyCode.
        mCardPriceDialog = new CardPriceDialog(CardKeyPackageActivity.this, "1", policyName);
        mCardPriceDialog.setOnClickListenerProvider(new CardPriceDialog.ExitClickListener() {
            @Override
            public void setOnClickListener() {
                // The result of goCourse arrives in onSucceed or onError.
                showLoading();
                presenter.goCourse(cardCode, commodityCode, policyCode);
            }
        });
        mCardPriceDialog.show();
    }

    public void showErrorDialog() {
        // The error dialog is created once and reused, but its phone listener is attached again on
        // each call.
        if (mCardKeyErrorDialog == null) {
            mCardKeyErrorDialog = new CardKeyErrorDialog(CardKeyPackageActivity.this);
        }
        mCardKeyErrorDialog.setOnClickPhoneListener(new CardKeyErrorDialog.CardErrorOnClickListener() {
            @Override
            public void setOnClickListener() {
                // Request code 1 is used here, and onRequestPermissionsResult passes the answer
                // for that code to callPhone.
                if (ContextCompat.checkSelfPermission(CardKeyPackageActivity.this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    ActivityCompat.requestPermissions(CardKeyPackageActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    //拨打电话
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + "400-000-0000");
                    intent.setData(data);
                    startActivity(intent);
                }

            }
        });

        mCardKeyErrorDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isToPermissionSetting is true only after the user was sent to the app settings page.
        // Returning here retries the call.
        if (isToPermissionSetting) {
            startCall();
        }
    }

    /*从设置页返回后再次检查权限*/
    public void startCall() {
        // If the permission is still missing after the return from settings, the flag is cleared
        // and nothing else happens, so later resumes do not retry.
        if (ContextCompat.checkSelfPermission(CardKeyPackageActivity.this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            isToPermissionSetting = false;
        } else {
            if (isToPermissionSetting) {
                // Clearing the flag before starting the call stops a second call when this
                // activity resumes after the call screen.
                isToPermissionSetting = false;
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + "400-000-0000");
                intent.setData(data);
                startActivity(intent);
            }
        }
    }

    /**
     * 权限申请结果处理
     *
     * @param hasPermissions
     */
    public void callPhone(boolean hasPermissions) {
        // hasPermissions comes from the grant result, and the permission is checked again before
        // ACTION_CALL is started.
        if (hasPermissions) {
            if (ContextCompat.checkSelfPermission(CardKeyPackageActivity.this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
            } else {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + "400-000-0000");
                intent.setData(data);
                startActivity(intent);
            }
        } else {
            //没有权限  显示提示框
            showPermissionDialog();
        }
    }

    public void showPermissionDialog() {
        // The dialog and its listener are created only on first use; later calls show the same
        // instance.
        if (null == mGetPrissDialog) {
            mGetPrissDialog = new GetPrissDialog(this);
            mGetPrissDialog.setOnClickListenerProvider(new GetPrissDialog.UpUserInfoOnClickListener() {
                @Override
                public void setOnClickListener() {
                    // Set before leaving, so onResume knows the user went to the settings page and
                    // should retry the call.
                    isToPermissionSetting = true;
                    Intent intent = new Intent();
                    // Opens this app's own details page in system settings, chosen by a package:
                    // URI built from getPackageName.
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
            });
        }
        mGetPrissDialog.show();
    }

    /**
     * @param grantResults 返回当前的授权状态
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the one used by the error dialog, is handled. An empty grantResults
        // array, as after a cancelled request, counts as denied.
        if (1 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //可去打电话
                callPhone(true);
            } else {
                //不能打电话
                callPhone(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so any click here closes the
        // screen.
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While hindView is visible, this consumes the ACTION_DOWN so the tap is not passed on to
        // the screen's views.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            if(hindView.getVisibility() == View.VISIBLE){
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
