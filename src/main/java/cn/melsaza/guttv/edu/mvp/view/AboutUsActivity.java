/*
 * Shows the "about us" screen. initData writes AppConstant.versionName into about_tv and reports
 * an ABOUT_US open event. The back image reports a BACK click under EDU_SETTING and closes the
 * screen, and the protocol text passes the OPEN_SERVICE_PROTOCOL action to doAction with no
 * payload.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.widget.ImageView;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.NoHttpContract;
import cn.melsaza.guttv.edu.utils.ReportUtil;

/**
 *  @className AboutUsActivity
 *  @desc 关于我们
 */
public class AboutUsActivity extends BaseActivity<NoHttpContract.Presenter> {

    private ImageView ivBack;
    private TextView textView;
    private TextView about_tv;

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.back_img);
        textView = findViewById(R.id.protocol_tv);
        about_tv = findViewById(R.id.about_tv);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(view -> {
            ReportUtil.getInstance().Click("BACK","EDU_SETTING","",-1,-1);
            finish();
        });
        textView.setOnClickListener(view -> {
            doAction("OPEN_SERVICE_PROTOCOL",null);
        });
    }

    @Override
    protected void initData() {
        // Concatenating "" turns versionName into a String whatever its type, so setText gets text
        // and not a resource id.
        about_tv.setText(AppConstant.versionName+"");
        ReportUtil.getInstance().Open("ABOUT_US","");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReportUtil.getInstance().Click("BACK","EDU_SETTING","",-1,-1);
    }

    /**
     * Left empty because the screen sends no requests, so no presenter is built.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_abouts;
    }
}
