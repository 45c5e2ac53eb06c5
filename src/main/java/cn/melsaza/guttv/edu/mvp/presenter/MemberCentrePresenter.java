/*
 * Loads the member centre: the VIP record list, VIP course recommendations, a rights URL and class
 * upgrades, each through one model request whose result goes to a view callback. goClassUpRule
 * fetches the upgrade rules, caches them in mClassUpRuleData and then requests the record list. In
 * that order setData can attach the matching upgrade details to each VIP record before the view
 * sees it. A call to goMyOrderList on its own uses whatever rules are cached, and it passes the
 * list through unchanged when none are.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.ClassUpRuleData;
import cn.melsaza.guttv.edu.entity.MyVipData;
import cn.melsaza.guttv.edu.entity.VipClassRecommenData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.MemberCentreContract;
import cn.melsaza.guttv.edu.utils.YkDateUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberCentrePresenter extends BasePresenter<MemberCentreContract.View, MemberCentreContract.Model> implements MemberCentreContract.Presenter {
    /**
     * Holds the upgrade rules from the last successful goClassUpRule; null until then. A failed
     * rule request leaves the earlier value in place.
     */
    private ClassUpRuleData mClassUpRuleData;

    public MemberCentrePresenter(MemberCentreContract.View view, MemberCentreContract.Model model) {
        super(view, model);
    }

    //会员中心-获取我的会员类型列表
    @Override
    public void goMyOrderList() {
        mModel.requestMyOrderList()
                .as(bindLifecycle())
                .subscribe(new Observer<MyVipData>() {
                    @Override
                    public void onSuccess(MyVipData data) {
                        // Goes through setData, not straight to the view, so the cached upgrade
                        // rules can be applied first.
                        setData(data);

                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.REQUEST_MY_ORDER_LIST);
                        mRootView.onError(e);
                    }
                });
    }

    //会员中心-获取VIP课程推荐列表
    @Override
    public void goVIPCurriculumList() {
        mModel.requestVIPCurriculumList()
                .as(bindLifecycle())
                .subscribe(new Observer<VipClassRecommenData>() {
                    @Override
                    public void onSuccess(VipClassRecommenData data) {
                        mRootView.setVIPCurriculumList(data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.REQUEST_VIP_RECOMMEND);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void goVipRightUrl(String platform) {
        mModel.requestVipRightUrl(platform)
                .as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String data) {
                        mRootView.setVipRightUrl(data);
                    }

                    @Override
                    public void onFail(ApiException e) {

                    }
                });
    }

    @Override
    public void goClassUpRule() {
        // Both outcomes call goMyOrderList, so the record list is requested only after the rule
        // request has finished, and setData sees the newest rules that could be fetched.
        mModel.requestClassUpRule()
                .as(bindLifecycle())
                .subscribe(new Observer<ClassUpRuleData>() {
                    @Override
                    public void onSuccess(ClassUpRuleData data) {
                        mClassUpRuleData = data;
                        goMyOrderList();

                    }

                    @Override
                    public void onFail(ApiException e) {
                        goMyOrderList();
                    }
                });
    }

    @Override
    public void goClassUp(String memberTypeCode, String packageCode) {
        // The returned string is not used; the view is only told that the upgrade succeeded.
        mModel.requestClassUp(memberTypeCode, packageCode)
                .as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSuccess(String data) {
                        mRootView.setClassUpSuccess();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.MEMBER_CENTER_CLASS_UP);
                        mRootView.onError(e);
                    }
                });
    }


    /**
     * Each path ends in exactly one setMyOrderList call. With no cached rules, a false date
     * comparison or a null record list, data reaches the view untouched.
     */
    public void setData(MyVipData data) {
        //按升级规则为会员记录补充升级信息
        if (mClassUpRuleData == null) {
            mRootView.setMyOrderList(data);
        } else {
            // The rules apply only when YkDateUtils.compareTwoTimeStr returns true for the rules'
            // system time and expire time, both parsed with the pattern yyyy-MM-dd HH:mm:ss.
            if (YkDateUtils.compareTwoTimeStr(mClassUpRuleData.getSystemTime(), "yyyy-MM-dd HH:mm:ss", mClassUpRuleData.getExpireTime(), "yyyy-MM-dd HH:mm:ss")) {
                List<ClassUpRuleData.ClassUpRuleList> classUpList = mClassUpRuleData.getRightsUpgradeRules();
                List<MyVipData.VipRecordListData> vipList = data.getVipRecordList();
                // upList holds the same record objects as vipList, in the same order; the setters
                // below change those records in place.
                List<MyVipData.VipRecordListData> upList = new ArrayList<>();
                if (vipList != null) {
                    for (int i = 0; i < vipList.size(); i++) {
                        MyVipData.VipRecordListData listData = vipList.get(i);
                        // Every rule is checked against each record; if several rules share the
                        // record's member type code, the last one's fields win, and a record with
                        // no matching rule keeps its fields.
                        for (int j = 0; j < classUpList.size(); j++) {
                            // Example: with records of type codes A and B and one rule whose old
                            // code is A, the A record gets the rule's type codes, type names and
                            // package fields, B is left as it is, and upList still has two
                            // entries.
                            if (classUpList.get(j).getOldMemberTypeCode().equals(vipList.get(i).getMemberTypeCode())) {
                                listData.setOldMemberTypeCode(classUpList.get(j).getOldMemberTypeCode());
                                listData.setOldMemberTypeName(classUpList.get(j).getOldMemberTypeName());
                                listData.setNewMemberTypeCode(classUpList.get(j).getNewMemberTypeCode());
                                listData.setNewMemberTypeName(classUpList.get(j).getNewMemberTypeName());
                                listData.setOldRightPkgCode(classUpList.get(j).getOldRightPkgCode());
                                listData.setOldRightPkgName(classUpList.get(j).getOldRightPkgName());
                                listData.setNewRightPkgName(classUpList.get(j).getNewRightPkgName());
                            }
                        }
                        upList.add(listData);
                    }
                    data.setVipRecordList(upList);
                    mRootView.setMyOrderList(data);
                } else {
                    mRootView.setMyOrderList(data);
                }
            } else {
                mRootView.setMyOrderList(data);
            }
        }
    }


}
