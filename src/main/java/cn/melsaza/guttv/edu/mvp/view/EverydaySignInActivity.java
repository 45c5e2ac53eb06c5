/*
 * Shows sign-in data (a year-month label and a grid filled from the week data) and lets the user
 * sign in for the day through the presenter. initData requests the data, each response rebuilds
 * the grid, and a successful sign-in disables the button and requests the data again. Both loading
 * hooks are overridden to do nothing, so the showLoading and hideLoading calls here have no
 * visible effect.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.EverydaySignAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.SigninData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.EverydaySignInContract;
import cn.melsaza.guttv.edu.mvp.model.EverydaySignInModel;
import cn.melsaza.guttv.edu.mvp.presenter.EverydaySignInPresenter;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.StatusBarUtils;
import cn.melsaza.guttv.edu.utils.ToastUtil;

public class EverydaySignInActivity extends BaseActivity<EverydaySignInContract.Presenter> implements EverydaySignInContract.View, View.OnClickListener {
    private CardView card;
    private ImageView ivBack;
    private TextView tvData;
    private RecyclerView signDataRecycle;
    private Button btnSign;

    @Override
    protected void initView() {
        card = findViewById(R.id.card);
        ivBack = findViewById(R.id.iv_back);
        tvData = findViewById(R.id.tv_data);
        signDataRecycle = findViewById(R.id.sign_data_recycle);
        btnSign = findViewById(R.id.btn_sign);
        StatusBarUtils.setStatusTextColor(false, EverydaySignInActivity.this);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        btnSign.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EVERY_SIGNIN", "");
        showLoading();
        presenter.goSignList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_everyday_sign_in;
    }

    @Override
    public void onClick(View v) {
        // Taps that DoubleClickUtil reports as a double click are dropped, so a quick second tap
        // does not send another request.
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sign:
                showLoading();
                ReportUtil.getInstance().Click("MY_SIGNIN", "","",-1,-1);
                presenter.goSign();
                break;
        }
    }

    @Override
    public void setSignData(SigninData data) {
        hideLoading();
        // The card and button are made visible only once data arrives.
        card.setVisibility(View.VISIBLE);
        btnSign.setVisibility(View.VISIBLE);
        // When today is already signed, the button is disabled, relabelled as signed in today and
        // given the disabled background.
        if (data.isTodadySign()) {
            btnSign.setEnabled(false);
            btnSign.setText("今日已签到");
            btnSign.setBackgroundResource(R.drawable.bg_btn_radius60_disable);
        }
        tvData.setText(data.getYearMonth());
        // A new seven-column layout manager and adapter are created on every response, replacing
        // the previous grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 7);
        signDataRecycle.setLayoutManager(layoutManager);
        EverydaySignAdapter signAdapter = new EverydaySignAdapter(EverydaySignInActivity.this, data.getWeek());
        signDataRecycle.setAdapter(signAdapter);
    }

    @Override
    public void setSignSuccess(String msg) {
        hideLoading();
        btnSign.setEnabled(false);
        btnSign.setText("今日已签到");
        btnSign.setBackgroundResource(R.drawable.bg_btn_radius60_disable);
        // Reloads the data so the grid includes today's sign-in.
        presenter.goSignList();
        ToastUtil.getInstance().showMiddleToast("恭喜您，签到成功！");
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        // Failures are told apart by which request failed (the error name), not by error code.
        switch (e.getErrorName()) {
            case AppConstant.PERSONAL_REQUEST_CLICK:
                ToastUtil.getInstance().showMiddleToast("签到失败，请稍后重试！");
                break;
            case AppConstant.PERSONAL_REQUEST_CLICK_RECORD:
                // no message for a failed sign list request
                break;
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new EverydaySignInPresenter(this, new EverydaySignInModel());
    }

    @Override
    protected void onStop() {
        // onStop runs whenever the screen stops being visible, not only when it finishes, so this
        // BACK report can be sent more than once.
        super.onStop();
        ReportUtil.getInstance().Click("BACK", "MY","",-1,-1);

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }
}
