/*
 * Collects free-text feedback, allows submission only once the text reaches 12 characters, and
 * passes the text to a FeedbackPresenter built over a FeedbackModel. Each edit goes through
 * afterTextChanged, which keeps the length counter, the isOk flag and the button's selected and
 * clickable state in step. onClick checks isOk again before calling the presenter. The presenter
 * answers through feedbackSuccess, which closes the screen, or onError, which keeps it open so the
 * text can be sent again. Open, submit and back events are reported through ReportUtil.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.FeedbackContract;
import cn.melsaza.guttv.edu.mvp.model.FeedbackModel;
import cn.melsaza.guttv.edu.mvp.presenter.FeedbackPresenter;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;

public class FeedbackActivity extends BaseActivity<FeedbackContract.Presenter> implements FeedbackContract.View, View.OnClickListener, TextWatcher {

    private ImageView backImg;
    private EditText feedbackEt;
    private TextView numberTv;
    private TextView sumbinBtn;

    /**
     * True only while the text is at least 12 characters long. It starts false because the field
     * starts empty.
     */
    private boolean isOk = false;

    @Override
    protected void initPresenter() {
        presenter = new FeedbackPresenter(this, new FeedbackModel());
    }

    @Override
    protected void initView() {
        backImg = findViewById(R.id.back_img);
        feedbackEt = findViewById(R.id.feedback_et);
        numberTv = findViewById(R.id.number_tv);
        sumbinBtn = findViewById(R.id.sumbin_btn);
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_BUT_YJFK", "");
        initListener();
    }

    @Override
    public void initListener() {
        backImg.setOnClickListener(this);
        sumbinBtn.setOnClickListener(this);
        // The button starts unclickable because the field starts empty; afterTextChanged is the
        // only place that makes it clickable.
        sumbinBtn.setClickable(false);
        feedbackEt.addTextChangedListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void feedbackSuccess(String data) {
        hideLoading();
        ToastUtil.getInstance().showMiddleToast("提交成功");
        // Closes the screen only on success; onError leaves the typed text in place so the user
        // can resubmit it.
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(ApiException apiException) {
        hideLoading();
        ToastUtil.getInstance().showMiddleToast("提交失败");
    }

    @Override
    public void onClick(View v) {
        // Clicks that the double-click guard rejects are dropped for both the back image and the
        // submit button.
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.sumbin_btn:
                // Submission is guarded by isOk as well as by clickability, so with fewer than 12
                // characters a click does nothing.
                if (isOk) {
                    ReportUtil.getInstance().Click("EDU_BUT_YJFK_TJ", "", "", -1, -1);
                    showLoading();
                    // Sends the whole current text; the result comes back through feedbackSuccess
                    // or onError.
                    presenter.getFeedBackData(feedbackEt.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the current length against 200, e.g. 15 characters gives 15/200. This method does
        // not cap the length.
        numberTv.setText(s.length() + "/200");
        // Example: 11 characters leave the button deselected and unclickable, and the 12th
        // character turns both on. An empty field takes the else branch, which sets the same off
        // state as short text.
        if (!TextUtils.isEmpty(s.toString())) {
            if (s.length() < 12) {
                isOk = false;
                sumbinBtn.setSelected(false);
                sumbinBtn.setClickable(false);
            } else {
                isOk = true;
                sumbinBtn.setSelected(true);
                sumbinBtn.setClickable(true);
            }
        } else {
            isOk = false;
            sumbinBtn.setSelected(false);
            sumbinBtn.setClickable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReportUtil.getInstance().Click("BACK", "EDU_SETTING", "", -1, -1);
    }

}
