package cn.melsaza.guttv.edu.mvp.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.melsaza.guttv.edu.widget.HindView;

/**
 * Screens: layout, presenter bound to the lifecycle, then views, listeners and data; a HindView
 * over the content for loading and error states; doAction opens the screen an OPEN_* code names.
 */
public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity implements IView {
    public static final int VIEW_ERROR = 1;
    public static final int VIEW_NO_DATA = 2;
    public static final int VIEW_NO_NET = 3;
    public static final int VIEW_NO_NET_WITH_BTN = 4;

    protected P presenter;
    protected HindView hindView;

    protected abstract int getLayoutId();

    protected abstract void initPresenter();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        hindView = new HindView(this);
        hindView.setVisibility(View.GONE);
        ((ViewGroup) findViewById(android.R.id.content)).addView(hindView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initPresenter();
        if (presenter != null) {
            presenter.setLifecycleOwner(this);
            getLifecycle().addObserver(presenter);
        }
        initView();
        initListener();
        initData();
    }

    /**
     * Opens the activity that declares the action in the manifest; an action that no screen
     * declares does nothing. OPEN_ORDER_PRICE and OPEN_PAY answer through onActivityResult.
     */
    public void doAction(String action, Bundle bundle) {
        Intent intent = new Intent(action).setPackage(getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (intent.resolveActivity(getPackageManager()) == null) {
            return;
        }
        if ("OPEN_ORDER_PRICE".equals(action) || "OPEN_PAY".equals(action)) {
            startActivityForResult(intent, 1);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void showLoading() {
        hindView.setVisibility(View.VISIBLE);
        hindView.showLoading();
    }

    @Override
    public void hideLoading() {
        hindView.goneLoading();
        hindView.setVisibility(View.GONE);
    }

    public void showErrorView(int status, String msg) {
        hindView.setVisibility(View.VISIBLE);
        hindView.showActivityErrorView(status, msg);
    }

    public void hindErrorView() {
        hindView.setVisibility(View.GONE);
    }

    /**
     * The screens pass true to show the status bar (portrait) and false to hide it (landscape).
     */
    public void setFullscreen(boolean showStatusBar) {
        if (!showStatusBar) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void transparentStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
