/*
 * Builds the "my" account page. On every resume it reads the login token and the cached profile
 * fields in AppConstant and switches between a logged-out layout and a profile layout. When logged
 * in, it also asks the presenter for the order list and member info. The presenter answers through
 * setUserAllOrder and setUserInfoData, which update AppConstant, persist the profile through
 * YkSPUtil, redraw the header and post a MainFragmentData event. Every entry click goes through
 * one onClick switch, which logs a report event and routes through doActionNow; that method sends
 * users without a token to the login page. Calling customer service needs CALL_PHONE, and
 * isToPermissionSetting marks a trip to the system settings screen so that onResume can place the
 * call on return.
 */
package cn.melsaza.guttv.edu.mvp.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.MainFragmentData;
import cn.melsaza.guttv.edu.entity.UserInfoData;
import cn.melsaza.guttv.edu.entity.UserOrdersData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.BaseFragment;
import cn.melsaza.guttv.edu.mvp.contract.HomeMyContract;
import cn.melsaza.guttv.edu.mvp.model.HomeMyModel;
import cn.melsaza.guttv.edu.mvp.presenter.HomeMyPresenter;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.YkSPUtil;
import cn.melsaza.guttv.edu.widget.GetPrissDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的 Fragment
 */
public class HomeMyFragment extends BaseFragment<HomeMyContract.Presenter> implements HomeMyContract.View, View.OnClickListener {

    // view
    private ImageView ivUserImg;
    private ImageView ivCompile;
    private ImageView ivSing;
    private ImageView ivVip;
    private ImageView ivVipCenter;
    private TextView tvUserName;
    private TextView btnLogin;
    private TextView tvPhoneCode;
    private RelativeLayout rlUserData;
    private RelativeLayout rlMyInformation;
    private RelativeLayout rlMyOrder;
    private RelativeLayout rlMyCollect;
    private RelativeLayout rlMyCoupon;
    private RelativeLayout rlMySetting;
    private RelativeLayout rlMyServicePhone;
    private RelativeLayout rlCourseConversion;
    private RelativeLayout rlMyCourse;

    /**
     * Created lazily on the first showPermissionDialog call and reused after that, so its click
     * listener is attached only once.
     */
    private GetPrissDialog mGetPrissDialog;//无权限提示弹框
    /**
     * Only the dialog's button sets this to true, just before it opens the settings screen.
     * startCall clears it whether or not the permission was granted, so each trip to settings
     * leads to at most one call attempt.
     */
    private boolean isToPermissionSetting = false;//是否去设置权限界面

    /**
     * 加载界面
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my;
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView(View parentView) {
        ivCompile = parentView.findViewById(R.id.icon_compile);
        btnLogin = parentView.findViewById(R.id.btn_login);
        rlUserData = parentView.findViewById(R.id.user_data_rl);
        ivUserImg = parentView.findViewById(R.id.btn_head_img);
        ivVip = parentView.findViewById(R.id.iv_icon_vip);
        tvUserName = parentView.findViewById(R.id.tv_user_name);
        ivSing = parentView.findViewById(R.id.sign_iv);
        ivVipCenter = parentView.findViewById(R.id.vip_center_iv);
        rlMyOrder = parentView.findViewById(R.id.my_order_rl);
        rlMyCoupon = parentView.findViewById(R.id.my_coupon_rl);
        rlMyCollect = parentView.findViewById(R.id.my_collect_rl);
        rlMyInformation = parentView.findViewById(R.id.my_information_rl);
        rlMySetting = parentView.findViewById(R.id.my_setting_rl);
        rlMyServicePhone = parentView.findViewById(R.id.service_phone_rl);
        rlCourseConversion = parentView.findViewById(R.id.my_course_conversion_rl);
        rlMyCourse = parentView.findViewById(R.id.my_my_course_rl);
        tvPhoneCode = parentView.findViewById(R.id.tv_my_phone);
    }

    /**
     * 初始化 presenter
     */
    @Override
    protected void initPresenter() {
        // Pairs the presenter with this view and a new model; results come back through
        // setUserInfoData, setUserAllOrder and onError.
        presenter = new HomeMyPresenter(this, new HomeMyModel());
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

    }

    /**
     * 设置监听事件
     */
    @Override
    protected void initListener() {
        rlUserData.setOnClickListener(this);
        ivVip.setOnClickListener(this);
        ivSing.setOnClickListener(this);
        ivVipCenter.setOnClickListener(this);
        rlMyOrder.setOnClickListener(this);
        rlMyCoupon.setOnClickListener(this);
        rlMyCollect.setOnClickListener(this);
        rlMyInformation.setOnClickListener(this);
        rlMySetting.setOnClickListener(this);
        rlMyServicePhone.setOnClickListener(this);
        rlCourseConversion.setOnClickListener(this);
        rlMyCourse.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    //返回 我的个人信息接口
    @Override
    public void setUserInfoData(UserInfoData mUserInfoData) {
        // Copies the profile into AppConstant statics first, so the next setUserView can draw the
        // header from them before any request returns. The sex value becomes a String through
        // concatenation to match the String cache.
        AppConstant.hqhy_userName = mUserInfoData.getActualName();
        AppConstant.hqhy_nickName = mUserInfoData.getShowName();
        AppConstant.hqhy_userPhone = mUserInfoData.getPhoneNumber();
        AppConstant.hqhy_userShowPicture = mUserInfoData.getShowPicture();
        AppConstant.hqhy_birthday = mUserInfoData.getBirthday();
        AppConstant.hqhy_userSex = "" + mUserInfoData.getSex();
        AppConstant.hqhy_birthdayIs = mUserInfoData.isIsChangeBirthday();
        // Each field is also persisted through YkSPUtil under a key that matches the AppConstant
        // field name.
        YkSPUtil.put(getActivity(), "hqhy_userName", AppConstant.hqhy_userName);
        YkSPUtil.put(getActivity(), "hqhy_nickName", AppConstant.hqhy_nickName);
        YkSPUtil.put(getActivity(), "hqhy_userPhone", AppConstant.hqhy_userPhone);
        YkSPUtil.put(getActivity(), "hqhy_userShowPicture", AppConstant.hqhy_userShowPicture);
        YkSPUtil.put(getActivity(), "hqhy_birthday", AppConstant.hqhy_birthday);
        YkSPUtil.put(getActivity(), "hqhy_userSex", AppConstant.hqhy_userSex);
        YkSPUtil.put(getActivity(), "hqhy_birthdayIs", AppConstant.hqhy_birthdayIs);


        // The avatar list is stored as a list under its own key; it is not kept in AppConstant.
        YkSPUtil.putList(getActivity(), "hqhy_userShowPictureList", mUserInfoData.getPicturels());//头像列表

        // Same avatar rendering as setUserView: a circle-cropped image with one drawable used as
        // both placeholder and error image. A null or empty URL falls back to the default head
        // icon.
        if (!TextUtils.isEmpty(AppConstant.hqhy_userShowPicture)) {
            RequestOptions options = RequestOptions.circleCropTransform();
            options = options.placeholder(R.drawable.bg_item_144x144);
            options = options.error(R.drawable.bg_item_144x144);
            Glide.with(getActivity()).load(AppConstant.hqhy_userShowPicture).apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade()).into(ivUserImg);
        } else {
            ivUserImg.setImageResource(R.drawable.icon_my_head);
        }

        if (TextUtils.isEmpty(AppConstant.hqhy_nickName)) {
            tvUserName.setText("");
        } else {
            tvUserName.setText(AppConstant.hqhy_nickName);
        }

        ivCompile.setVisibility(View.VISIBLE);

        // The VIP badge is only shown here, never hidden. It is hidden only by setUserView when
        // there is no token. The flag may have been set by setUserAllOrder.
        if (AppConstant.isVIPFlag) {
            ivVip.setVisibility(View.VISIBLE);
        }

        tvUserName.setVisibility(View.VISIBLE);
        btnLogin.setVisibility(View.GONE);

        // Posts an empty MainFragmentData event so EventBus subscribers can react to the refreshed
        // profile.
        EventBus.getDefault().post(new MainFragmentData());
    }

    /**
     * 查询用户所有订单
     *
     * @param mUserOrdersData
     */
    @Override
    public void setUserAllOrder(UserOrdersData mUserOrdersData) {
        // Any order list with at least one entry marks the user as VIP globally, e.g. one order
        // makes isVIPFlag true. A null or empty list leaves the flag as it was, so a true value is
        // not cleared here.
        if (null != mUserOrdersData.getOrderList() && mUserOrdersData.getOrderList().size() > 0) {
            AppConstant.isVIPFlag = true;
            ivVip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Errors and loading callbacks are ignored, so a failed profile or order request leaves the
     * cached header as drawn.
     */
    @Override
    public void onError(ApiException e) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View view) {
        // Drops a click that DoubleClickUtil reports as a repeat, before any report event or
        // navigation happens.
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            // The avatar, the login button and the user-data row all share one route. Logged in,
            // it opens the profile; logged out, it leads to login.
            case R.id.btn_head_img:
            case R.id.btn_login:
            case R.id.user_data_rl:
                //个人资料
                doActionNow("OPEN_STUDENT_DATA");
                break;
            case R.id.sign_iv:
                //签到
                ReportUtil.getInstance().Click("MY_DAY_SIGNIN", "", "", -1, -1);
                doActionNow("OPEN_EVERYDAY_SIGN");
                break;
            case R.id.vip_center_iv:
                //VIP中心
                ReportUtil.getInstance().Click("EDU_PC_MC", "", "", -1, -1);
                doActionNow("OPEN_MEMBER_CENTER");
                break;
            case R.id.my_order_rl:
                //我的订单
                ReportUtil.getInstance().Click("EDU_BUT_ORD_L", "", "", -1, -1);
                doActionNow("OPEN_ORDER_LIST");
                break;
            case R.id.my_coupon_rl:
                //优惠劵
                ReportUtil.getInstance().Click("MY_DISCOUNT", "", "", -1, -1);
                doActionNow("OPEN_COUPON");
                break;
            case R.id.my_collect_rl:
                //我的收藏
                ReportUtil.getInstance().Click("EDU_PC_FAV", "EDU_PC_FAV_MORE", "", -1, -1);
                doActionNow("OPEN_FAVOR");
                break;
            case R.id.my_information_rl:
                //我的消息
                ReportUtil.getInstance().Click("MY_MESSAGE", "", "", -1, -1);
                doActionNow("OPEN_MESSAGE");
                break;
            case R.id.my_setting_rl:
                //设置
                ReportUtil.getInstance().Click("EDU_SETTING", "", "", -1, -1);
                // Settings calls doAction directly and skips the token check, so it opens even
                // when logged out. It passes no bundle.
                doAction("OPEN_SETTING", null);
                break;
            case R.id.service_phone_rl://客服
                ReportUtil.getInstance().Click("MY_CALLCENTER", "", "", -1, -1);
                //拨打客服电话
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // The number comes from the displayed text with outer spaces trimmed, e.g. "
                    // 400 " becomes "tel:400".
                    Uri data = Uri.parse("tel:" + tvPhoneCode.getText().toString().trim());
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
            case R.id.my_course_conversion_rl:
                //课程兑换
                ReportUtil.getInstance().Click("MY_EXCHANGE", "", "", -1, -1);
                doActionNow("OPEN_CARD_KEY");
                break;
            case R.id.my_my_course_rl:
                //我的课表
                ReportUtil.getInstance().Click("MY_COURSE", "EDU_PC_WDKC_MORE", "", -1, -1);
                doActionNow("OPEN_MY_COURSE");
                break;
        }
    }

    /**
     * 判断用户是否登录
     *
     * @param code
     */
    public void doActionNow(String code) {
        // The same bundle, with isFromGuide set to false, goes to the login page or to the
        // requested page.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromGuide", false);
        // A null or empty token counts as logged out. Whatever code was asked for, the user is
        // sent to OPEN_LOGIN, and the requested code is dropped.
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {

            //用户点击个人个人资料-》未登录-》未登录页点击登录按钮
            if ("OPEN_STUDENT_DATA".equals(code)) {
                ReportUtil.getInstance().Click("EDU_BUT_GRZX_LOGIN", "", "", -1, -1);
            }

            doAction("OPEN_LOGIN", bundle);
        } else {

            //用户点击个人中心-》个人资料
            if ("OPEN_STUDENT_DATA".equals(code)) {
                ReportUtil.getInstance().Click("EDU_BUT_UI_EDIT", "", "", -1, -1);

            }
            // Only favorites gets lastPage "MY", so that page can tell it was opened from here.
            if ("OPEN_FAVOR".equals(code)) {
                bundle.putString("lastPage", "MY");
            }
            doAction(code, bundle);

        }
    }

    @Override
    public void onResume() {
        // This runs on every resume, so returning from login or from profile editing redraws the
        // header and the login-only rows.
        super.onResume();

        setUserView();//查询用户信息
        setCourseConversion();//课程兑换处理

        // This is true only after the dialog has opened the settings screen; startCall checks the
        // permission again before dialing.
        if (isToPermissionSetting) {
            //跳到拨打电话界面
            startCall();
        }
    }

    /**
     * 因为判断用户是否登录
     * 进行关键内容是否显示
     */
    public void setCourseConversion() {
        // The token alone decides whether the course-exchange and my-course rows are visible; the
        // two rows always change together.
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            //去掉课程兑换和我的课表
            rlCourseConversion.setVisibility(View.GONE);
            rlMyCourse.setVisibility(View.GONE);
        } else {
            rlCourseConversion.setVisibility(View.VISIBLE);
            rlMyCourse.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查询用户信息
     */
    public void setUserView() {
        // Logged-out layout: default avatar, with the VIP badge, name and edit icon hidden and the
        // login button shown.
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            ivUserImg.setImageResource(R.drawable.icon_my_head);

            ivVip.setVisibility(View.GONE);
            tvUserName.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
            ivCompile.setVisibility(View.GONE);
        } else {
            // Logged in: the header is drawn at once from the cached AppConstant values, then the
            // requests below refresh it through the callbacks.
            if (!TextUtils.isEmpty(AppConstant.hqhy_userShowPicture)) {
                RequestOptions options = RequestOptions.circleCropTransform();
                options = options.placeholder(R.drawable.bg_item_144x144);
                options = options.error(R.drawable.bg_item_144x144);
                Glide.with(getActivity()).load(AppConstant.hqhy_userShowPicture).apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade()).into(ivUserImg);
            } else {
                ivUserImg.setImageResource(R.drawable.icon_my_head);
            }

            if (TextUtils.isEmpty(AppConstant.hqhy_nickName)) {
                tvUserName.setText("");
            } else {
                tvUserName.setText(AppConstant.hqhy_nickName);
            }

            ivCompile.setVisibility(View.VISIBLE);
            if (AppConstant.isVIPFlag) {//判断用户是否为VIP
                ivVip.setVisibility(View.VISIBLE);
            }

            tvUserName.setVisibility(View.VISIBLE);
            // After this, the order query (page 1, size 10) and the member-info request are sent.
            // Their replies arrive in setUserAllOrder and setUserInfoData, which may show the VIP
            // badge and overwrite the header.
            btnLogin.setVisibility(View.GONE);

            //查询用户的所有订单(界面数据初始化)(这个接口帮忙查询用户是vip的)
            presenter.goUserAllOrder(1, 10, 0);
            //个人信息
            presenter.goMemberInfo();
        }
    }

    /**
     * Takes no arguments; the page depends only on global login state.
     */
    public static HomeMyFragment newInstance() {
        return new HomeMyFragment();
    }

    /**
     * 从设置页返回后，有拨号权限时拨打客服电话
     */
    public void startCall() {

        // Checks again because the user may have returned from settings without granting the
        // permission. In that case the flag is cleared and nothing else happens.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //无权限
            isToPermissionSetting = false;

        } else {
            //判断是否去拨打电话
            if (isToPermissionSetting) {
                isToPermissionSetting = false;
                // Clears the flag before dialing, so a later resume does not call again.
                callPhone(true);
            }
        }
    }

    /**
     * true dials the displayed number at once; false shows the explanation dialog instead.
     */
    public void callPhone(boolean hasCallPermission) {
        if (hasCallPermission) {
            //跳到拨打电话界面
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + tvPhoneCode.getText().toString().trim());
            intent.setData(data);
            startActivity(intent);
        } else {
            showPermissionDialog();
        }
    }

    /**
     * 跳转说明对话框
     */
    public void showPermissionDialog() {
        if (mGetPrissDialog == null) {
            mGetPrissDialog = new GetPrissDialog(getActivity());
            mGetPrissDialog.setOnClickListenerProvider(new GetPrissDialog.UpUserInfoOnClickListener() {
                @Override
                public void setOnClickListener() {
                    // The flag is set before leaving, so onResume on return calls startCall. The
                    // settings intent targets this app's own details page through its package
                    // name.
                    isToPermissionSetting = true;
                    //跳转到应用权限
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    getActivity().startActivity(intent);
                }
            });
        }
        // Shows the same dialog instance each time.
        mGetPrissDialog.show();
    }
}
