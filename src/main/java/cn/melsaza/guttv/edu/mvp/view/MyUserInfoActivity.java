/*
 * Shows the signed-in user's profile (avatar, nickname, real name, sex, birthday, phone, user
 * code) and lets most of it be edited. The values are read from static fields in AppConstant when
 * the screen opens. Each edit path feeds into upUserData: the avatar and sex popup, the nickname
 * and name text dialog, and the birthday picker followed by its confirmation dialog. upUserData
 * builds a full profile JSON from what the screen currently shows, overrides the one changed
 * field, and hands it to the presenter with the new value and a type code. On success setUpSucceed
 * writes the value back to AppConstant and to the matching view, and onError shows toasts.
 * onResume records the navigation bar state that positions the popups.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.UpUserInfoDialogData;
import cn.melsaza.guttv.edu.entity.UserInfoData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.listener.ClickMineChangeUserInfoListener;
import cn.melsaza.guttv.edu.listener.OnNavigationStateListener;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.MyUserInfoContract;
import cn.melsaza.guttv.edu.mvp.model.MyUserInfoModel;
import cn.melsaza.guttv.edu.mvp.presenter.MyUserInfoPresenter;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.IsBottomBarExitsUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;
import cn.melsaza.guttv.edu.utils.YkDateUtils;
import cn.melsaza.guttv.edu.utils.YkSPUtil;
import cn.melsaza.guttv.edu.widget.ChooseUserInfoPopWindow;
import cn.melsaza.guttv.edu.widget.UpUserIBirthdayDialog;
import cn.melsaza.guttv.edu.widget.UpUserInfoDialog;
import cn.melsaza.guttv.edu.widget.timeselect.SelectTimePopupWindow;
import cn.melsaza.guttv.edu.widget.timeselect.SexSelectData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUserInfoActivity extends BaseActivity<MyUserInfoContract.Presenter> implements MyUserInfoContract.View, View.OnClickListener, ClickMineChangeUserInfoListener {

    private ImageView backImg;
    private RelativeLayout rlUpHead;
    private RelativeLayout rlUpNickName;
    private RelativeLayout rlUoName;
    private RelativeLayout rlUpSex;
    private RelativeLayout rlUpBirthday;
    private RelativeLayout rlUpPhone;
    private ImageView ivHead;
    private TextView tvNickName;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvBirthday;
    private TextView tvPhone;
    private TextView tvUserId;
    /**
     * Current avatar URL, real name and birthday, resent with every update request; they start as
     * empty strings so the equals checks below have a non-null value before any data arrives.
     */
    private String headImgUrl = "";
    private String nameData = "";
    private String birthdayData = "";

    /**
     * Set by the onResume callback and read when a bottom popup is shown, so popups use the most
     * recently reported navigation bar state.
     */
    private boolean navBarShowing;
    private int navBarHeight;

    private SexSelectData sexSelectData;
    private UserInfoData userInfoData;
    /**
     * Selectable avatar URLs from shared preferences; onClickHead maps a chooser position to an
     * entry here.
     */
    private List<String> headList;
    private ChooseUserInfoPopWindow chooseUserInfoPopWindow;
    /**
     * One data object is shared by the nickname and name dialogs; title, hint, prefill and type
     * are overwritten before each showDialog call.
     */
    private UpUserInfoDialogData upUserInfoDialogData = new UpUserInfoDialogData();
    /**
     * Both dialogs are created lazily on first use and then reused.
     */
    private UpUserIBirthdayDialog mUpUserIBirthdayDialog;
    private UpUserInfoDialog upUserInfoDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_userinfo;
    }

    @Override
    protected void initPresenter() {
        presenter = new MyUserInfoPresenter(this, new MyUserInfoModel());
    }

    @Override
    protected void initView() {
        backImg = (ImageView) findViewById(R.id.back_img);
        rlUpHead = (RelativeLayout) findViewById(R.id.rl_userinfo_up_head);
        rlUpNickName = (RelativeLayout) findViewById(R.id.rl_userinfo_nickname);
        rlUoName = (RelativeLayout) findViewById(R.id.rl_userinfo_name);
        rlUpSex = (RelativeLayout) findViewById(R.id.rl_userinfo_sex);
        rlUpBirthday = (RelativeLayout) findViewById(R.id.rl_userinfo_birthday);
        rlUpPhone = (RelativeLayout) findViewById(R.id.rl_userinfo_phonecode);
        ivHead = (ImageView) findViewById(R.id.iv_userinfo_head);
        tvNickName = (TextView) findViewById(R.id.tv_userinfo_nickname);
        tvName = (TextView) findViewById(R.id.tv_userinfo_name);
        tvSex = (TextView) findViewById(R.id.tv_userinfo_sex);
        tvBirthday = (TextView) findViewById(R.id.tv_userinfo_birthday);
        tvPhone = (TextView) findViewById(R.id.tv_userinfo_phonecode);
        tvUserId = (TextView) findViewById(R.id.tv_userinfo_id);
    }

    @Override
    protected void initListener() {
        backImg.setOnClickListener(this);
        rlUpHead.setOnClickListener(this);
        rlUpNickName.setOnClickListener(this);
        rlUoName.setOnClickListener(this);
        rlUpSex.setOnClickListener(this);
        rlUpBirthday.setOnClickListener(this);
        rlUpPhone.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_BUT_UI_EDIT", "");

        // Loaded before any click can open the avatar chooser; a null or empty list makes the
        // avatar row show a toast instead.
        headList = YkSPUtil.getList(this, "hqhy_userShowPictureList");
        setUserInfoData();
    }

    /**
     * Copies the cached profile in AppConstant into the views. The avatar is loaded with a circle
     * crop only when its URL is non-empty, otherwise ivHead keeps its layout image. Any sex code
     * other than "2" is shown as 男. The birthday is stored URL-encoded and is decoded as UTF-8; if
     * decoding throws, birthdayData keeps its previous value.
     */
    public void setUserInfoData() {
        tvUserId.setText(AppConstant.userCode);

        this.headImgUrl = AppConstant.hqhy_userShowPicture;
        if (null != headImgUrl && !"".equals(headImgUrl)) {
            RequestOptions options = RequestOptions.circleCropTransform();
            options = options.placeholder(R.drawable.bg_item_144x144);
            options = options.error(R.drawable.bg_item_144x144);
            Glide.with(this).load(headImgUrl).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(ivHead);
        }
        tvNickName.setText(AppConstant.hqhy_nickName);

        String userName = AppConstant.hqhy_userName;
        // An empty name leaves the layout's default text and colour untouched; a set name is also
        // stored in nameData for later requests.
        if (!"".equals(userName)) {
            nameData = userName;
            tvName.setText(userName);
            tvName.setTextColor(getResources().getColor(R.color.color1));

        }
        if ("2".equals(AppConstant.hqhy_userSex)) {
            tvSex.setText("女");
        } else {
            tvSex.setText("男");
        }
        if (AppConstant.hqhy_birthday != null) {
            try {
                birthdayData = URLDecoder.decode(AppConstant.hqhy_birthday, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            tvBirthday.setText(birthdayData);
        }
        tvPhone.setText(AppConstant.hqhy_userPhone);
    }

    /**
     * The type codes match upUserData: "001" avatar URL, "002" nickname, "003" real name, "004"
     * sex label, "005" birthday. Each case updates both AppConstant and the view, because the next
     * request is built partly from the views. An unknown type only hides loading and shows the
     * success toast.
     */
    @Override
    public void setUpSucceed(String value, String type) {
        hideLoading();
        ToastUtil.getInstance().showMiddleToast("修改成功");
        switch (type) {
            case "001":
                AppConstant.hqhy_userShowPicture = value;
                headImgUrl = value;
                RequestOptions options = RequestOptions.circleCropTransform();
                options = options.placeholder(R.drawable.bg_item_144x144);
                options = options.error(R.drawable.bg_item_144x144);
                Glide.with(this).load(headImgUrl).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(ivHead);
                break;
            case "002":
                AppConstant.hqhy_nickName = value;
                tvNickName.setText(value);
                break;
            case "003":
                AppConstant.hqhy_userName = value;
                nameData = value;
                tvName.setText(nameData);
                tvName.setTextColor(getResources().getColor(R.color.color1));
                break;
            case "004":
                // Turns the sex label back into the stored code: 男 becomes "1" and any other label
                // becomes "2", the reverse of the mapping in setUserInfoData.
                if ("男".equals(value)) {
                    AppConstant.hqhy_userSex = "1";
                } else {
                    AppConstant.hqhy_userSex = "2";
                }
                tvSex.setText(value);
                break;
            case "005":
                // Setting this flag makes later birthday clicks show a toast instead of opening
                // the picker. The value is stored as received, without the URL decoding that
                // setUserInfoData applies.
                AppConstant.hqhy_birthdayIs = true;
                AppConstant.hqhy_birthday = value;
                birthdayData = value;
                tvBirthday.setText(birthdayData);
                tvBirthday.setTextColor(getResources().getColor(R.color.color1));
                break;
        }
    }


    /**
     * The checks are independent, so a matching error code and a zero netState can each produce
     * their own toast for a single error.
     */
    @Override
    public void onError(ApiException e) {
        hideLoading();
        if ("A0000000".equals(e.getErrorCode())) {
            ToastUtil.getInstance().showMiddleToast("信息获取失败");
        }
        if ("A0100001".equals(e.getErrorCode())) {
            ToastUtil.getInstance().showMiddleToast("信息修改失败，请重试～");
        }
        if (AppConstant.netState == 0) {
            ToastUtil.getInstance().showMiddleToast(getResources().getString(R.string.base_no_net));
        }
    }


    @Override
    public void onClick(View view) {
        // Clicks the debounce utility reports as a double click are dropped before any dialog or
        // request starts.
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.rl_userinfo_up_head:
                // Avatar changes are allowed only when hqhy_way equals "1"; otherwise a toast
                // explains the restriction.
                if (AppConstant.hqhy_way.equals("1")) {
                    if (headList != null && headList.size() > 0) {
                        showChooseUserInfoPopWindow(ChooseUserInfoPopWindow.TYPE_HEAD, headList);
                    } else {
                        ToastUtil.getInstance().showMiddleToast("暂无可选择头像");
                    }
                } else {
                    ToastUtil.getInstance().showMiddleToast("只有手机登录才能修改哦");
                }
                break;
            case R.id.rl_userinfo_nickname:
                upUserInfoDialogData.setTitle("昵称");
                upUserInfoDialogData.setHint("请输入昵称");
                // Prefills the dialog with the current nickname. "0001_NICK_NAME" is routed to
                // update type "002" in showDialog.
                upUserInfoDialogData.setEditText(tvNickName.getText().toString());
                upUserInfoDialogData.setType("0001_NICK_NAME");
                showDialog();
                break;
            case R.id.rl_userinfo_name:
                upUserInfoDialogData.setTitle("真实姓名");
                upUserInfoDialogData.setHint("真实姓名方便与老师沟通");
                upUserInfoDialogData.setEditText(nameData);
                upUserInfoDialogData.setType("0002_NAME");
                showDialog();
                break;
            case R.id.rl_userinfo_sex:
                showChooseUserInfoPopWindow(ChooseUserInfoPopWindow.TYPE_SEX, headList);
                break;
            case R.id.rl_userinfo_birthday:
                // The picker opens at the saved birthday parsed by getCalendarHMD, or at today
                // when none is set.
                if (!AppConstant.hqhy_birthdayIs) {
                    Calendar before = null;
                    if (!birthdayData.equals("")) {
                        before = YkDateUtils.getCalendarHMD(birthdayData);
                    } else {
                        before = YkDateUtils.todayTime();
                    }
                    SelectTimePopupWindow selectTimePopupWindow = new SelectTimePopupWindow(this, false, before);
                    selectTimePopupWindow.setClippingEnabled(false);
                    // The y offset is navBarHeight while the reported nav-bar state is false, and 0
                    // otherwise.
                    selectTimePopupWindow.showAtLocation(rlUpBirthday, Gravity.BOTTOM, 0, navBarShowing ? 0 : navBarHeight);
                    // Only year, month and day are used; they are joined with hyphens as received,
                    // so 2010, 5 and 3 give "2010-5-3". The picked date is confirmed in a dialog
                    // before it is sent.
                    selectTimePopupWindow.setDateClickListener((year, month, day, hour, minute) -> {
                        showDialogBirthday(year + "-" + month + "-" + day);
                    });
                } else {
                    ToastUtil.getInstance().showMiddleToast("生日一年只能修改一次");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reuses one confirmation dialog. Confirming sends the date with type "005".
     */
    public void showDialogBirthday(final String birthday) {
        if (mUpUserIBirthdayDialog == null) {
            mUpUserIBirthdayDialog = new UpUserIBirthdayDialog(this);
        }
        // Re-bind each time so the confirmation submits the most recently chosen date
        mUpUserIBirthdayDialog.setOnClickListenerProvider(new UpUserIBirthdayDialog.UpUserInfoOnClickListener() {
            @Override
            public void setOnClickListener() {
                upUserData(birthday, "005");
            }
        });
        mUpUserIBirthdayDialog.show();
    }

    /**
     * Shows the shared text dialog and routes its type to an update code: "0001_NICK_NAME" goes to
     * "002" and "0002_NAME" goes to "003". Any other type sends nothing.
     */
    private void showDialog() {
        if (upUserInfoDialog == null) {
            upUserInfoDialog = new UpUserInfoDialog(this);
        }
        upUserInfoDialog.setData(upUserInfoDialogData);
        upUserInfoDialog.setOnClickListenerProvider(data -> {
            if (data.getType().equals("0001_NICK_NAME")) {
                upUserData(data.getEditText(), "002");
            } else if (data.getType().equals("0002_NAME")) {
                upUserData(data.getEditText(), "003");
            }
        });
        upUserInfoDialog.showDialog();
    }

    /**
     * 更新用户信息
     *
     * @param value 更新的值
     * @param type  更新类型
     */
    private void upUserData(String value, final String type) {
        // The base object repeats the current avatar URL, the URL-encoded nickname on screen, the
        // real name and the sex shown (2 for 女, else 1), so unchanged fields are resent as they
        // are. The switch then overrides only the edited field. For example, a nickname edit to
        // "Amy" with type "002" replaces showName with the encoded "Amy". A birthday key is added
        // only for "005".
        JSONObject object = new JSONObject();
        try {
            object.put("memberCode", AppConstant.hqhy_memberCode);
            object.put("showPicture", headImgUrl);
            object.put("showName", URLEncoder.encode(tvNickName.getText().toString(), "UTF-8"));
            object.put("actualName", (!nameData.equals("")) ? nameData : "");
            object.put("sex", tvSex.getText().toString().equals("女") ? 2 : 1);
            switch (type) {
                case "001":
                    object.put("showPicture", value);
                    break;
                case "002":
                    object.put("showName", URLEncoder.encode(value, "UTF-8"));
                    break;
                case "003":
                    object.put("actualName", value);
                    break;
                case "004":
                    object.put("sex", !value.equals("女") ? 1 : 2);
                    break;
                case "005":
                    object.put("birthday", value);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The new value and type code travel with the JSON; setUpSucceed takes the same pair to
        // refresh the screen.
        presenter.goUpUserInfo(object.toString(), value, type);
    }

    /**
     * The popup is created once with this activity as its listener. showType switches its content
     * between avatar and sex on every call, and it is anchored at the bottom with the same
     * navigation bar offset as the birthday picker.
     */
    private void showChooseUserInfoPopWindow(final int type, List<String> headList) {
        if (chooseUserInfoPopWindow == null) {
            chooseUserInfoPopWindow = new ChooseUserInfoPopWindow(this);
            chooseUserInfoPopWindow.setClippingEnabled(false);
            chooseUserInfoPopWindow.setListener(this);
        }
        chooseUserInfoPopWindow.showType(type, headList);
        chooseUserInfoPopWindow.showAtLocation(rlUpBirthday, Gravity.BOTTOM, 0, navBarShowing ? 0 : navBarHeight);
    }

    @Override
    public void onClickHead(int position) {
        // A position past the end of headList, or a null list, is ignored and nothing is sent.
        if (headList != null && headList.size() > position) {
            upUserData(headList.get(position), "001");
        }
    }

    @Override
    public void onClickHead(String headUrl) {

    }

    @Override
    public void onClickSex(String sex) {
        // The chosen sex label is sent with type "004" and turned into 1 or 2 inside upUserData.
        upUserData(sex, "004");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The state is refreshed on every resume, so the popup offset follows navigation bar
        // changes made while the screen was away.
        IsBottomBarExitsUtil.isNavigationBarExist(this, new OnNavigationStateListener() {
            @Override
            public void onNavigationState(boolean show, int Height) {
                MyUserInfoActivity.this.navBarShowing = show;
                MyUserInfoActivity.this.navBarHeight = Height;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReportUtil.getInstance().Click("BACK", "MY", "", -1, -1);
    }
}
