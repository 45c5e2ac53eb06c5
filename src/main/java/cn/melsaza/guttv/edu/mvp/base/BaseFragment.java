/*
 * Base for fragments that builds the page view only once. onCreateView creates and binds the
 * presenter, wraps the inflated layout and a hidden HindView in a FrameLayout, and then calls
 * initView, initListener and initData in that order. Later calls hand back the same wrapper after
 * detaching it from its old parent. The loading and error methods show or hide that HindView, and
 * doAction passes actions on to a hosting BaseActivity.
 */
package cn.melsaza.guttv.edu.mvp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.melsaza.guttv.edu.widget.HindView;

/**
 * Tabs and panels: presenter bound to the fragment's lifecycle, its layout under a HindView for
 * loading and error states, then views, listeners and data (once per fragment).
 */
public abstract class BaseFragment<P extends IPresenter> extends Fragment implements IView {
    public static final int VIEW_ERROR = 1;
    public static final int VIEW_NO_DATA = 2;
    public static final int VIEW_NO_NET = 3;
    public static final int VIEW_NO_NET_WITH_BTN = 4;

    protected P presenter;
    protected HindView hindView;
    /**
     * Set only on the first onCreateView and never cleared, so it marks that setup has already
     * run.
     */
    protected View rootView;

    protected abstract int getLayoutRes();

    protected abstract void initPresenter();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initListener();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A pager destroys and recreates a page's view: the first one is kept and set up only once.
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            // The saved layout's parent is the FrameLayout wrapper built below, which is what must
            // be returned.
            View root = (View) rootView.getParent();
            // A view can have only one parent, and re-adding the wrapper while it is still
            // attached throws IllegalStateException, so it is first removed from the old
            // container.
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            return root;
        }
        // Reached only on the first call, or when the saved layout has no parent, so the presenter
        // is made and bound to the lifecycle once in normal use.
        initPresenter();
        if (presenter != null) {
            // The owner must be set before initData runs, because requests that use
            // bindLifecycle() read it.
            presenter.setLifecycleOwner(this);
            getLifecycle().addObserver(presenter);
        }
        // A FrameLayout stacks its children, so the HindView added after the layout covers it
        // completely when visible.
        FrameLayout root = new FrameLayout(inflater.getContext());
        // Inflating with the wrapper as parent but attachToRoot false applies the layout's own
        // params, and the explicit addView follows.
        rootView = inflater.inflate(getLayoutRes(), root, false);
        root.addView(rootView);
        hindView = new HindView(inflater.getContext());
        hindView.setVisibility(View.GONE);
        // Added last so it is drawn on top, and kept GONE until a loading or error state is shown.
        root.addView(hindView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Views exist before listeners are attached, and both are in place before initData starts
        // loading.
        initView(rootView);
        initListener();
        initData();
        return root;
    }

    /**
     * Does nothing when the fragment is detached or hosted by another kind of activity, since
     * instanceof is false for null too.
     */
    public void doAction(String action, Bundle bundle) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).doAction(action, bundle);
        }
    }

    @Override
    public void showLoading() {
        // Needs onCreateView to have run, since hindView is set only there.
        hindView.setVisibility(View.VISIBLE);
        hindView.showLoading();
    }

    /** Like hindErrorView, also called by pager pages before their view exists (setUserVisibleHint). */
    @Override
    public void hideLoading() {
        if (hindView == null) {
            return;
        }
        hindView.goneLoading();
        hindView.setVisibility(View.GONE);
    }

    /**
     * Like showLoading, needs hindView to exist, and it leaves any loading state to HindView.
     */
    public void showErrorView(int status, String msg) {
        hindView.setVisibility(View.VISIBLE);
        hindView.showFragment(status, msg, this);
    }

    public void hindErrorView() {
        // Returning early lets this run safely before the view exists.
        if (hindView == null) {
            return;
        }
        hindView.setVisibility(View.GONE);
    }
}
