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

    private Disposable stopBrowseDisposable;
    private Disposable hideContainerMobileNetDisposable;

    public DetailPresenter(DetailContract.View rootView, DetailContract.Model model) {
        super(rootView, model);
    }

    /**
     * 课程介绍
     *
     * @param productCode 商品编号
     */
    @Override
    public void goDetailPropaganda(String productCode) {
        // A failure is ignored, so the view gets neither share data nor an error.
        mModel.requestDetailPropaganda(productCode).as(bindLifecycle()).subscribe(new Observer<DetailPropagandaData>() {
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
     * @param channelCode 频道号
     * @param productCode 商品号
     * @param memberId    用户id
     * @param clientType  客户端类型
     * @param policyCode  版本号
     */
    @Override
    public void goOrderPriceList(String channelCode, String productCode, String memberId, String clientType, String policyCode) {
        mModel.requestOrderPriceList(AppConstant.comboCode, channelCode, memberId, clientType, policyCode).as(bindLifecycle()).subscribe(new Observer<OrderPricesData>() {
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
     * @param contentCode 频道号
     * @param productCode 商品号
     * @param memberId    用户id
     * @param clientType  客户端类型
     */
    @Override
    public void goDetailData(String contentCode, String productCode, String memberId, String clientType) {
        mModel.requestDetailData(contentCode, productCode, memberId, clientType).as(bindLifecycle()).subscribe(new Observer<DetailData>() {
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
     * @param programCode
     * @param productCode
     * @param channelCode
     * @param categoryType
     * @param clientType
     * @param userId
     * @param pageNo
     * @param pageSize
     */
    @Override
    public void goRecommendData(String programCode, String productCode, String channelCode, String categoryType, String clientType, String userId, int pageNo, int pageSize) {
        // A failure is ignored, and the view gets no callback.
        mModel.requestRecommendData(programCode, productCode, channelCode, categoryType, clientType, userId, pageNo, pageSize).as(bindLifecycle()).subscribe(new Observer<List<DetailRecommendData.ListInfoBean>>() {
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
     * @param memberId      用户id
     * @param programCode   节目号
     * @param productCode   商品号
     * @param courseCode    课程号
     * @param channelCode   频道号
     * @param playPoint     播放点s
     * @param timeScale     观看时长s
     * @param progress      进度
     * @param clientType    播放端类型
     * @param formatCode    版本号
     * @param distributorId 分销商id
     */
    @Override
    public void goAddPlayHistoryInfoByMember(String memberId, String programCode, String productCode, String courseCode, String channelCode, String playPoint, int timeScale, float progress, String clientType, String formatCode, String distributorId) {
        // This call only sends the record; both the result and any failure are dropped.
        mModel.requestAddPlayHistoryInfoByMember(memberId, programCode, productCode, courseCode, channelCode, playPoint, timeScale, progress, clientType, formatCode, distributorId).as(bindLifecycle()).subscribe(new Observer<String>() {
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
     * @param memberId    用户id
     * @param productCode 商品号
     * @param pageNo
     * @param pageSize
     */
    @Override
    public void goPlayHistory(int memberId, String productCode, int pageNo, int pageSize) {
        // On failure the view receives null instead of an error.
        mModel.requestPlayHistory(memberId, productCode,  pageNo, pageSize).as(bindLifecycle()).subscribe(new Observer<PlayHistorysData.PlayHitstorysBean>() {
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
     * @param productCode 商品号
     * @param memberId    用户id
     */
    @Override
    public void goIsCollection(String productCode, String memberId) {
        mModel.requestIsCollection(productCode, memberId).as(bindLifecycle()).subscribe(new Observer<DetailCollectStateData>() {
            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.DETAIL_REQUEST_IS_FAVORITE);
                mRootView.onError(e);
            }

            @Override
            public void onSuccess(DetailCollectStateData detailCollectStateData) {
                // Only the exact string "1" means collected; any other value, including null,
                // reports not collected.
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
     * @param memberId    用户id
     * @param collectId   商品号
     * @param checkType   收藏状态
     * @param bussinessId 商品号
     * @param programId   节目号
     * @param channelId   频道号
     * @param clientType  客户端类型
     */
    @Override
    public void goCollectionOrCancle(String memberId, String collectId, String checkType, int bussinessId, int programId, String channelId, String clientType, String access_token, String levelCode) {
        mModel.requestCollectOrCancle(memberId, collectId, checkType, bussinessId, programId, channelId, clientType, access_token, levelCode).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.DETAIL_REQUEST_COLLECT);
                mRootView.onError(e);
            }

            @Override
            public void onSuccess(String s) {
                // Success always reports true; the response string is not inspected.
                mRootView.setCollectionOrCancle(true);
            }
        });
    }

    /**
     * 无操作状态
     */
    @Override
    public void stopBrowse() {
        // Cancelling the pending timer first makes each call restart the 10-second countdown, so
        // the view's stopBrowse fires only after 10 seconds with no further call.
        cancleBrowseDisposable();
        Observable.timer(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(bindLifecycle()).subscribe(new io.reactivex.Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is kept so that the next call, or the terminal callbacks, can
                // cancel this timer.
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
        // The previous timer is not cancelled here. Each call schedules its own hide after 1
        // second, and the field keeps only the latest subscription.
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
        // The field is null until the first timer subscribes; disposing a timer that has already
        // finished has no effect.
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
        // Works out, on an IO thread, which program in the detail list playback starts from, and
        // records its index as coursePoint.
        Observable.create((ObservableOnSubscribe<PlayHistorysData.PlayHitstorysBean>) emitter -> {
            List<DetailData.ProgramListBean> programBeans = beans.getProgramList();
            PlayHistorysData.PlayHitstorysBean bean = null;
            // The loop does not stop at a match, so the last matching program wins.
            for (int i = 0; i < programBeans.size(); i++) {
                // With no content code, the saved history is matched by program code, and
                // playHistoryBean itself is modified and passed on.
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
            // With no match, bean stays null. RxJava turns a null onNext into an error, so the
            // view receives setPlayHistory(null) through the error branch. A null program list or
            // program code ends up the same way.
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
