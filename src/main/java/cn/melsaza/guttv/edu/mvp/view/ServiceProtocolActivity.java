/*
 * Shows the service agreement layout. Its only behaviour is a back button that closes the screen.
 * No presenter is created, and the click listener is set in initView, so the other setup hooks
 * stay empty.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.view.View;
import android.widget.ImageView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.NoHttpContract;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;

public class ServiceProtocolActivity extends BaseActivity<NoHttpContract.Presenter> implements View.OnClickListener {
    private ImageView backImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_protocol;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        backImg = (ImageView)findViewById(R.id.iv_back);
        backImg.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped by DoubleClickUtil before the back check runs.
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }

        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

}
