/*
 * Feeds the course detail screen. Most methods forward one request to the model and pass the
 * result, or a tagged error, to the view. Several requests ignore failures, and the play-history
 * write ignores both outcomes. Two timers drive idle and hint-hiding behaviour, and their
 * disposables are kept in fields so they can be cancelled. getPlayHistoryData matches a
 * play-history record or a requested content code against the detail's program list off the main
 * thread and returns a record positioned at the matching lesson index.
 */
package cn.melsaza.guttv.edu.mvp.presenter;

import android.text.TextUtils;

import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.DetailCollectStateData;
import cn.melsaza.guttv.edu.entity.DetailData;
import cn.melsaza.guttv.edu.entity.DetailPropagandaData;
import cn.melsaza.guttv.edu.entity.DetailRecommendData;
import cn.melsaza.guttv.edu.entity.OrderPricesData;
import cn.melsaza.guttv.edu.entity.PlayHistorysData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.manager.Observer;
import cn.melsaza.guttv.edu.mvp.base.BasePresenter;
import cn.melsaza.guttv.edu.mvp.contract.DetailContract;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DetailPresenter extends BasePresenter<DetailContract.View, DetailContract.Model> implements DetailContract.Presenter {

    /**
     * Holds the pending 10-second idle timer, so that a new stopBrowse call can cancel the old
     * one.
     */
    private Disposable stopBrowseDisposable;
    /**
     * Holds the disposable of the most recent one-second hide timer.
     */
    private Disposable hideContainerMobileNetDisposable;

    public DetailPresenter(DetailContract.View rootView, DetailContract.Model model) {
        super(rootView, model);
    }

    /**
     * 课程介绍
     *
     * @param modelName 配置名
     */
    @Override
    public void goDetailPropaganda(String modelName) {
        // Failures are dropped here, so the view hears only about success and its share data stays
        // as it was.
        mModel.requestDetailPropaganda(modelName).as(bindLifecycle()).subscribe(new Observer<DetailPropagandaData>() {
            @Override
            public void onFail(ApiException e) {
            }

            @Override
            public void onSuccess(DetailPropagandaData detailPropagandaData) {
                mRootView.setShareData(detailPropagandaData);
            }
        });
    }

    /**
     * 去支付界面
     *
     * @param comboCode        套餐代码
     * @param serviceGroupCode 服务分组
     * @param productCode      商品号
     * @param authCode         用户编号
     * @param memberCode       会员编码
     */
    @Override
    public void goOrderPriceList(String comboCode, String serviceGroupCode, String productCode, String authCode, String memberCode) {
        // On failure the exception is tagged with the order-product name before it reaches the
        // view's onError.
        mModel.requestOrderPriceList(AppConstant.comboCode, comboCode, productCode, authCode, memberCode).as(bindLifecycle()).subscribe(new Observer<OrderPricesData>() {
            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.ORDER_REQUEST_PRODUCT);
                mRootView.onError(e);
            }

            @Override
            public void onSuccess(OrderPricesData detailProductListData) {
                mRootView.setOrderPricingData(detailProductListData);
            }
        });
    }

    /**
     * 获取讲堂详情数据
     *
     * @param domainCode       域编码
     * @param serviceGroupCode 服务分组
     * @param userCode         用户编号
     * @param productCode      商品号
     */
    @Override
    public void goDetailData(String domainCode, String serviceGroupCode, String userCode, String productCode) {
        // On failure the detail-data name is set on the exception, so the view can tell this
        // failure from others.
        mModel.requestDetailData(domainCode, serviceGroupCode, userCode, productCode).as(bindLifecycle()).subscribe(new Observer<DetailData>() {
            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.DETAIL_REQUEST_DATA);
                mRootView.onError(e);
            }

            @Override
            public void onSuccess(DetailData detailData) {
                mRootView.setDetailData(detailData);
            }
        });
    }

    /**
     * 获取推荐数据
     *
     * @param userCode
     * @param serviceGroupCode
     * @param packageCode
     * @param productCode
     * @param commodityType
     * @param recommendType
     * @param pageLimit
     * @param pageNum
     */
    @Override
    public void goRecommendData(String userCode, String serviceGroupCode, String packageCode, String productCode, String commodityType, String recommendType, int pageLimit, int pageNum) {
        // Recommendation failures are ignored, so the view is never told and keeps whatever
        // recommendations it had.
        mModel.requestRecommendData(userCode, serviceGroupCode, packageCode, productCode, commodityType, recommendType, pageLimit, pageNum).as(bindLifecycle()).subscribe(new Observer<List<DetailRecommendData.ListInfoBean>>() {
            @Override
            public void onFail(ApiException e) {
            }

            @Override
            public void onSuccess(List<DetailRecommendData.ListInfoBean> recommendDataList) {
                mRootView.setRecommendData(recommendDataList);
            }
        });
    }

    /**
     * 播放记录
     *
     * @param seriesName    连续剧名称
     * @param seriesCode    连续剧编号
     * @param programCode   节目号
     * @param programName   节目名称
     * @param productCode   商品号
     * @param playPoint     播放点s
     * @param coursePoint   当前节序号
     * @param learnProgress 进度
     * @param pictureUrl    图片地址
     * @param pictureUrl1   图片地址
     * @param volumnCount   总节数
     */
    @Override
    public void goAddPlayHistoryInfoByMember(String seriesName, String seriesCode, String programCode, String programName, String productCode, String playPoint, int coursePoint, float learnProgress, String pictureUrl, String pictureUrl1, String volumnCount) {
        // The record is written and forgotten: both callbacks are empty, so a failed write goes
        // unnoticed by the view.
        mModel.requestAddPlayHistoryInfoByMember(seriesName, seriesCode, programCode, programName, productCode, playPoint, coursePoint, learnProgress, pictureUrl, pictureUrl1, volumnCount).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onFail(ApiException e) {
            }

            @Override
            public void onSuccess(String aBoolean) {
            }
        });
    }

    /**
     * 获取播放记录
     *
     * @param queryType  查询类型
     * @param seriesCode 连续剧编号
     * @param pageNum
     * @param pageLimit
     */
    @Override
    public void goPlayHistory(int queryType, String seriesCode, int pageNum, int pageLimit) {
        // On failure the view receives null, the same signal it would use for having no history.
        mModel.requestPlayHistory(queryType, seriesCode,  pageNum, pageLimit).as(bindLifecycle()).subscribe(new Observer<PlayHistorysData.PlayHitstorysBean>() {
            @Override
            public void onFail(ApiException e) {
                mRootView.setPlayHistoryData(null);

            }

            @Override
            public void onSuccess(PlayHistorysData.PlayHitstorysBean playHistorysBean) {
                mRootView.setPlayHistoryData(playHistorysBean);
            }
        });
    }

    /**
     * 查询收藏状态
     *
     * @param memberCode  会员编码
     * @param productCode 商品号
     */
    @Override
    public void goIsCollection(String memberCode, String productCode) {
        mModel.requestIsCollection(memberCode, productCode).as(bindLifecycle()).subscribe(new Observer<DetailCollectStateData>() {
            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.DETAIL_REQUEST_IS_FAVORITE);
                mRootView.onError(e);
            }

            @Override
            public void onSuccess(DetailCollectStateData detailCollectStateData) {
                // Only the exact string "1" counts as favourited; any other value, including null,
                // gives false. Calling equals on the literal avoids a NullPointerException when
                // the field is null.
                if ("1".equals(detailCollectStateData.getIsFavorite())) {
                    mRootView.setIsCollection(true);
                } else {
                    mRootView.setIsCollection(false);
                }
            }
        });
    }

    /**
     * 收藏或取消
     *
     * @param memberCode       会员编码
     * @param serviceComboCode 套餐代码
     * @param productCode      商品号
     * @param assetType        资产类型
     * @param operFlag         收藏操作
     * @param serviceGroupCode 服务分组
     * @param pictureUrl       图片地址
     * @param pictureUrl1      图片地址
     * @param productName      商品名称
     */
    @Override
    public void goCollectionOrCancle(String memberCode, String serviceComboCode, String productCode, int assetType, int operFlag, String serviceGroupCode, String pictureUrl, String pictureUrl1, String productName) {
        mModel.requestCollectOrCancle(memberCode, serviceComboCode, productCode, assetType, operFlag, serviceGroupCode, pictureUrl, pictureUrl1, productName).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.DETAIL_REQUEST_COLLECT);
                mRootView.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // Success always reports true whatever operFlag was, so the view must already know
                // which action it asked for.
                mRootView.setCollectionOrCancle(true);
            }
        });
    }

    /**
     * 无操作状态
     */
    @Override
    public void stopBrowse() {
        // Cancels any pending countdown first, so repeated calls restart the 10 seconds instead of
        // stacking timers. The view's stopBrowse therefore runs only once 10 seconds pass with no
        // new call.
        cancleBrowseDisposable();
        Observable.timer(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(bindLifecycle()).subscribe(new io.reactivex.Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stores the disposable so that the next stopBrowse call, or this timer's own end,
                // can dispose it.
                stopBrowseDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                mRootView.stopBrowse();
            }

            @Override
            public void onError(Throwable e) {
                cancleBrowseDisposable();
            }

            @Override
            public void onComplete() {
                cancleBrowseDisposable();
            }
        });
    }


    /**
     * 隐藏提示提示弹窗
     */
    @Override
    public void hideContainerMobileNet() {
        // Each call starts its own one-second timer without cancelling earlier ones. The field
        // keeps only the latest disposable, so each pending timer still hides the hint when it
        // fires.
        Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(bindLifecycle()).subscribe(new io.reactivex.Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                hideContainerMobileNetDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                mRootView.hideContainerMobileNet();

            }

            @Override
            public void onError(Throwable e) {
                cancleContainerMobileDisposable();
            }

            @Override
            public void onComplete() {
                cancleContainerMobileDisposable();
            }
        });
    }

    /**
     * 关闭倒计时对象
     */
    private void cancleBrowseDisposable() {
        // The null check covers calls made before any timer has subscribed. Disposing an already
        // finished timer has no effect.
        if (stopBrowseDisposable != null) {
            stopBrowseDisposable.dispose();
        }
    }

    /**
     * 关闭提示弹窗
     */
    private void cancleContainerMobileDisposable() {
        if (hideContainerMobileNetDisposable != null) {
            hideContainerMobileNetDisposable.dispose();
        }
    }

    /**
     * 获取播放记录匹配 线程执行
     * @param playHistoryBean 播放记录
     * @param beans           套盒列表
     * @param contentCode
     */
    @Override
    public void getPlayHistoryData(PlayHistorysData.PlayHitstorysBean playHistoryBean, DetailData beans, String contentCode) {
        // Scans every program and keeps the last match, since the loop never breaks. If
        // contentCode is empty, the history record whose program code matches is reused and its
        // coursePoint is set to that index. Otherwise a fresh record is built at play point "0"
        // for the program equal to contentCode. For example, with programs P1, P2, P3 and history
        // on P2, the result is the history with coursePoint 1; with contentCode "P3", a new record
        // gets coursePoint 2.
        Observable.create((ObservableOnSubscribe<PlayHistorysData.PlayHitstorysBean>) emitter -> {
            List<DetailData.ProgramListBean> programBeans = beans.getProgramList();
            PlayHistorysData.PlayHitstorysBean bean = null;
            for (int i = 0; i < programBeans.size(); i++) {
                if (TextUtils.isEmpty(contentCode)) {
                    // 当播放记录不为null时 播放记录可展示
                    if (playHistoryBean != null && programBeans.get(i).getProgramCode().equals(playHistoryBean.getProgramCode())) {
                        bean = playHistoryBean;
                        bean.setCoursePoint(i);
                    }
                } else if (programBeans.get(i).getProgramCode().equals(contentCode)) {
                    bean = new PlayHistorysData.PlayHitstorysBean(0);
                    bean.setPlayPoint("0");
                    bean.setCoursePoint(i);
                }
            }
            // When nothing matched, bean is still null. RxJava 2 turns a null onNext into an
            // error, so the view gets setPlayHistory(null) through the error handler.
            emitter.onNext(bean);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(bean -> {
                    mRootView.setPlayHistory(bean);
                }, throwable -> {
                    mRootView.setPlayHistory(null);
                });
    }
}
