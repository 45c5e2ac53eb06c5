/*
 * Base presenter that keeps the view and model given at construction and the lifecycle owner set
 * later. BaseActivity and BaseFragment call setLifecycleOwner and add the presenter as a lifecycle
 * observer right after creating it. bindLifecycle() turns that owner into an AutoDispose scope, so
 * a subscription ends at the matching lifecycle event. The presenter removes itself as an observer
 * in onDestroy, and every other callback is an empty hook.
 */
package cn.melsaza.guttv.edu.mvp.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Holds the view and the model; requests bound with bindLifecycle() are disposed with the owner.
 */
public class BasePresenter<V extends IView, M extends IModel> implements IPresenter {
    protected V mRootView;
    protected M mModel;
    /**
     * Stays null until setLifecycleOwner is called.
     */
    private LifecycleOwner lifecycleOwner;

    public BasePresenter(V rootView, M model) {
        this.mRootView = rootView;
        this.mModel = model;
    }

    /**
     * Use it with Rx as(bindLifecycle()); it must be called after setLifecycleOwner, since the
     * scope provider is built from the stored owner, and a subscription made in onCreate is
     * disposed at onDestroy.
     */
    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner));
    }

    @Override
    public void reportInfo() {
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner mLifecycleOwner) {
        this.lifecycleOwner = mLifecycleOwner;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
    }

    @Override
    public void onStart(LifecycleOwner owner) {
    }

    @Override
    public void onResume(LifecycleOwner owner) {
    }

    @Override
    public void onPause(LifecycleOwner owner) {
    }

    @Override
    public void onStop(LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Removes itself as an observer so the destroyed owner no longer holds this presenter and
        // its view and model through the observer list.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
    }
}
