/*
 * Lets the user claim a birthday coupon from a dialog-style screen. initData reads the image URL
 * (the "code" extra) and couponType from the intent and loads the image with a cross-fade.
 * Pressing the claim button calls presenter.getCoupon and disables the button until the presenter
 * answers through setCoupon or onError. Both answers re-enable the button, show a toast and
 * finish. On success, and on an "already claimed" error, the stored "birth" message is marked
 * read.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.BirthDialogContract;
import cn.melsaza.guttv.edu.mvp.model.BirthDialogModel;
import cn.melsaza.guttv.edu.mvp.presenter.BirthDialogPresenter;
import cn.melsaza.guttv.edu.utils.dao.DaoManager;
import cn.melsaza.guttv.edu.utils.dao.MessageInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * @className BirthDialogActivity
 * @desc 生日券领取
 */
public class BirthDialogActivity extends BaseActivity<BirthDialogContract.Presenter> implements BirthDialogContract.View, View.OnClickListener, View.OnFocusChangeListener {

    private Button btnBirth;
    private ImageView btnOut;
    private ImageView ivBirth;

    /**
     * These defaults stay in place when the intent carries no extras bundle.
     */
    private String imgUrl = "";
    private int couponType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_birth_coupon;
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this activity as its view, so request results come back into
        // setCoupon and onError.
        presenter = new BirthDialogPresenter(this, new BirthDialogModel());
    }

    @Override
    protected void initView() {
        btnBirth = findViewById(R.id.btn_immediately);
        btnOut = findViewById(R.id.btn_out);
        ivBirth = findViewById(R.id.iv_birth_coupon);
    }

    @Override
    protected void initListener() {
        btnBirth.setOnClickListener(this);
        btnOut.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imgUrl = extras.getString("code");
            couponType = extras.getInt("couponType", 0);
        }
        Glide.with(this).load(imgUrl).transition(DrawableTransitionOptions.withCrossFade()).into(ivBirth);
    }

    @Override
    public void onFocusChange(View view, boolean b) {

    }

    @Override
    protected void onStart() {
        // Runs on every start, so the window returns to full opacity each time the screen becomes
        // visible.
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        //窗口完全不透明
        windowParams.alpha = 1.0f;
        window.setAttributes(windowParams);
    }

    @Override
    public void setCoupon(String code) {
        btnBirth.setClickable(true);
        try {
            // The lookup, flag change and save share one try block, so any exception from the
            // message store is only printed and the toast and finish still run.
            MessageInfo messageInfo = DaoManager.getInstance().querySpecialMessageInfoList("birth");
            messageInfo.setIsRead(true);
            DaoManager.getInstance().insertTypeMessageInfo(messageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(this, "领取成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onError(ApiException apiException) {
        btnBirth.setClickable(true);
        String errorReqCode = apiException.getErrorName();
        // A failure tagged with the coupon request name gets the generic failure toast without its
        // code being checked; only other failures are tested for E0000003.
        if (TextUtils.equals(AppConstant.MAIN_REQUEST_ACT_COUPON, errorReqCode)) {
            Toast.makeText(this, "领取失败", Toast.LENGTH_SHORT).show();
        } else {
            // E0000003 means the coupon was already claimed, so the "birth" message is marked read
            // here just as on success.
            if ("E0000003".equals(apiException.getErrorCode())) {
                Toast.makeText(this, "您已领取过生日券", Toast.LENGTH_SHORT).show();
                try {
                    MessageInfo messageInfo = DaoManager.getInstance().querySpecialMessageInfoList("birth");
                    messageInfo.setIsRead(true);
                    DaoManager.getInstance().insertTypeMessageInfo(messageInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "领取失败", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_immediately:
                // Only couponType 0 sends a request, and the button is then made unclickable so a
                // second press cannot send a duplicate while the first is pending.
                if (couponType == 0) {
                    presenter.getCoupon();
                    btnBirth.setClickable(false);
                }
                break;
            case R.id.btn_out:
                finish();
                break;
        }
    }

}
