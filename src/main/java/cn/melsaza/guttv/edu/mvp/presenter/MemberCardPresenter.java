/*
 * Connects a member-card view and model to BasePresenter and adds no requests of its own.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.MemberCardContract;

public class MemberCardPresenter extends BasePresenter<MemberCardContract.View, MemberCardContract.Model> implements MemberCardContract.Presenter {

    public MemberCardPresenter(MemberCardContract.View view, MemberCardContract.Model model) {
        super(view, model);
    }
}
