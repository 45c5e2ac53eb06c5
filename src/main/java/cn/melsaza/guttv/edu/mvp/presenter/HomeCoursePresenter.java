/*
 * Pairs the home course view with its model through the base presenter and adds no requests or
 * state of its own.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.HomeCourseContract;

public class HomeCoursePresenter extends BasePresenter<HomeCourseContract.View,HomeCourseContract.Model> implements HomeCourseContract.Presenter{
    public HomeCoursePresenter(HomeCourseContract.View rootView, HomeCourseContract.Model model) {
        super(rootView, model);
    }
}
