package cn.melsaza.guttv.edu.mvp.contract;

import cn.melsaza.guttv.edu.entity.DetailCollectStateData;
import cn.melsaza.guttv.edu.entity.DetailData;
import cn.melsaza.guttv.edu.entity.DetailPropagandaData;
import cn.melsaza.guttv.edu.entity.DetailRecommendData;
import cn.melsaza.guttv.edu.entity.OrderPricesData;
import cn.melsaza.guttv.edu.entity.PlayHistorysData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.IModel;
import cn.melsaza.guttv.edu.mvp.base.IPresenter;
import cn.melsaza.guttv.edu.mvp.base.IView;

import io.reactivex.Observable;

import java.util.List;

public interface DetailContract {
    interface Model extends IModel {
        /**
         * All ids in this contract are Strings, user ids included, unlike contracts that pass
         * userId as a long.
         */
        Observable<DetailData> requestDetailData(String contentSectionId, String contentProgId, String marketGoodsIds, String speRate);

        /**
         * Returns a raw String, while the view learns only a boolean through
         * setCollectionOrCancle, so the presenter reduces the response to a boolean.
         */
        Observable<String> requestCollectOrCancle(String userId, String contentSectionId, String contentProgId, int operate,
                                                  int contentType, String name, String imgUrl, String infoId, String infoName);

        /**
         * The result is a DetailCollectStateData, but setIsCollection takes a plain boolean, so
         * only one flag of it reaches the view.
         */
        Observable<DetailCollectStateData> requestIsCollection(String userId, String videoId);

        /**
         * breakPointTime is an int but countTime a float, whereas requestPlayHistory takes both
         * times as int; convert deliberately when moving values between them.
         */
        Observable<String> requestAddPlayHistoryInfoByMember(String userId, String sectionId, String sectionName, String progId,
                                                             String progName, String coverImg, int breakPointTime,
                                                             float countTime, String className, String progUrl, String extendTo);

        Observable<PlayHistorysData.PlayHitstorysBean> requestPlayHistory(int type, String progId, int breakTime, int countTime);

        Observable<DetailPropagandaData> requestDetailPropaganda(String id);

        Observable<OrderPricesData> requestOrderPriceList(String mobPhone, String startNum, String sort, String contentProgId,
                                                          String spuId);

        /**
         * pageNo and pageSize page the recommendation list; the view gets no total, so it cannot
         * tell from this call when paging ends.
         */
        Observable<List<DetailRecommendData.ListInfoBean>> requestRecommendData(String id, String networkInfo, String sessionId,
                                                                                String ts, String netUserId, String uuid,
                                                                                int pageNo, int pageSize);
    }

    interface View extends IView {

        void setIsCollection(boolean data);

        void setCollectionOrCancle(boolean data);

        void setPlayHistory(PlayHistorysData.PlayHitstorysBean data);

        void setPlayHistoryData(PlayHistorysData.PlayHitstorysBean playHitstorysBean);

        void setDetailData(DetailData detailData);

        void setRecommendData(List<DetailRecommendData.ListInfoBean> data);

        void setOrderPricingData(OrderPricesData data);

        void setShareData(DetailPropagandaData data);

        void hideContainerMobileNet();

        void onError(ApiException e);

        void stopBrowse();
    }

    interface Presenter extends IPresenter {
        void goDetailData(String contentSectionId, String contentProgId, String marketGoodsIds, String speRate);

        void goCollectionOrCancle(String userId, String contentSectionId, String contentProgId, int operate,
                                  int contentType, String name, String imgUrl, String infoId, String infoName);

        void goIsCollection(String userId, String videoId);

        void goDetailPropaganda(String id);

        void goRecommendData(String id, String networkInfo, String sessionId, String ts, String netUserId,
                             String uuid, int pageNo, int pageSize);

        void goAddPlayHistoryInfoByMember(String userId, String sectionId, String sectionName, String progId,
                                          String progName, String coverImg, int breakPointTime,
                                          float countTime, String className, String progUrl, String extendTo);

        void getPlayHistoryData(PlayHistorysData.PlayHitstorysBean playHitstorysBean, DetailData body, String contentSectionId2);

        void goOrderPriceList(String mobPhone, String startNum, String sort, String contentProgId,
                              String spuId);

        void goPlayHistory(int type, String progId, int breakTime, int countTime);

        void hideContainerMobileNet();

        void stopBrowse();
    }
}
