/*
 * Fetches the recommendation blocks for one navigation item and flattens them into a display list.
 * Only the first RemdListBean of the reply is used. Each block in it that isAdd accepts and that
 * has content is tagged with a layout type chosen from its width and height. A title entry goes
 * before the block when it has a name. When nothing qualifies, the result is an empty list, not an
 * error.
 */
package cn.melsaza.guttv.edu.mvp.model;

import android.text.TextUtils;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.HomeRecommendData;
import cn.melsaza.guttv.edu.http.RemoteDataSource;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.mvp.base.BaseModel;
import cn.melsaza.guttv.edu.mvp.contract.HomeRecommendContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendModel extends BaseModel implements HomeRecommendContract.Model {

    @Override
    public Observable<List<HomeRecommendData.RemdListBean.RemmendListBean>> requestRecommendData(String navItemCode) {
        // navItemCode is the only value from the caller; the unwrapped HomeRecommendData is
        // reduced through dealRemdData to the flat list.
        return RemoteDataSource.getInstance().Apiservice()
                .getHomeRecommendInfo(AppConstant.comboCode,navItemCode,AppConstant.extraInformation)
                .map(new ServerResultFunc<HomeRecommendData>())
                .map(remdDataList -> dealRemdData(remdDataList.getRemdList()))
                .onErrorResumeNext(new HttpResultFunc<List<HomeRecommendData.RemdListBean.RemmendListBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 处理后台返回数据
     */
    private List<HomeRecommendData.RemdListBean.RemmendListBean> dealRemdData(List<HomeRecommendData.RemdListBean> remdList) {
        // Starts empty and is returned even when remdList, or the block list of its first entry,
        // is null or empty.
        List<HomeRecommendData.RemdListBean.RemmendListBean> mShowList = new ArrayList<>();
        if (remdList != null && remdList.size() > 0) {
            HomeRecommendData.RemdListBean remdListBean = remdList.get(0);
            List<HomeRecommendData.RemdListBean.RemmendListBean> remmendList = remdListBean.getRemmendList();
            if (remmendList != null && remmendList.size() > 0) {

                for (int i = 0; i < remmendList.size(); i++) {
                    HomeRecommendData.RemdListBean.RemmendListBean mRemmendListBean = remmendList.get(i);
                    // isAdd and the switch below accept the same widths, so every block that
                    // reaches the switch has a width the switch lists.
                    if (isAdd(mRemmendListBean)) {
                        if(mRemmendListBean.getContentList().size()>0){
                            String name = mRemmendListBean.getName();
                            if(!TextUtils.isEmpty(name)){
                                // A named block gets a title entry, built from 1 and the name,
                                // just before it; a blank name gives no title entry.
                                mShowList.add(new HomeRecommendData.RemdListBean.RemmendListBean(1, name));
                            }
                            int width = mRemmendListBean.getWidth();
                            int heigth = mRemmendListBean.getHeight();
                            // Type 2 stays only for widths 984 and 850 at height 394 or 370. For
                            // example, width 850 at height 196 becomes 3, and width 257 becomes 6.
                            int mType = 2;
                            switch (width) {
                                case 984:
                                case 850:
                                    if (heigth == 196) {
                                        mType = 3;
                                    }
                                    break;
                                case 300:
                                    mType = 6;
                                    break;
                                case 144:
                                    mType = 7;
                                    break;
                                case 480:
                                    mType = 5;
                                    break;
                                case 405:
                                    mType = 5;
                                    break;
                                case 400:
                                    mType = 4;
                                    break;
                                case 257:
                                    mType = 6;
                                    break;
                                case 553:
                                    mType = 4;
                                    break;
                            }
                            // The block from the reply is tagged and added itself, so the bean is
                            // changed in place.
                            mRemmendListBean.setType(mType);
                            mShowList.add(mRemmendListBean);
                        }
                    }
                }
            }

        }
        return mShowList;
    }

    /**
     * 筛选出可被添加进列表的Item
     *
     * @param remmendListBean 待筛选的Item
     * @return 是否被添加到显示列表中的标志
     */
    public boolean isAdd(HomeRecommendData.RemdListBean.RemmendListBean remmendListBean) {
        // Widths 300, 144, 257, 400, 480, 405 and 553 pass at any height; 984 and 850 pass only at
        // height 394, 370 or 196; any other width is left out.
        int height = remmendListBean.getHeight();
        int width = remmendListBean.getWidth();
        boolean isAdd = false;
        switch (width) {
            case 300:
            case 144:
            case 257:
            case 400:
            case 480:
            case 405:
            case 553:
                isAdd = true;
                break;
            case 984:
            case 850:
                if (height == 394 || height == 370 || height == 196) {
                    isAdd = true;
                }
                break;
        }
        return isAdd;
    }
}
