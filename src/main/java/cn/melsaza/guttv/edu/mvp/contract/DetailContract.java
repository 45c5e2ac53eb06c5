/*
 * Groups the interfaces for a course detail screen: detail data, collect state and its toggle,
 * play history read and write, share content, order prices and recommendations. Each model request
 * returns an Observable, and most presenter methods take the same parameters as one of them. The
 * view receives results through setters, with ApiException for errors. The collect toggle and
 * play-history write emit a plain String, while the view's collect callbacks take booleans.
 */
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
         * Takes four String codes and emits one DetailData, the type setDetailData takes and
         * getPlayHistoryData receives as its body argument.
         */
        Observable<DetailData> requestDetailData(String domainCode, String serviceGroupCode, String userCode, String productCode);

        /**
         * One call carries both picture URLs and the product name along with the codes and two int
         * flags; the String it emits has to become the boolean that setCollectionOrCancle takes.
         */
        Observable<String> requestCollectOrCancle(String memberCode, String serviceComboCode, String productCode, int assetType,
                                                  int operFlag, String serviceGroupCode, String pictureUrl, String pictureUrl1, String productName);

        /**
         * Emits DetailCollectStateData for a member and product, while the view's setIsCollection
         * takes only a boolean, so the state has to be reduced to one flag.
         */
        Observable<DetailCollectStateData> requestIsCollection(String memberCode, String productCode);

        /**
         * playPoint is a String, coursePoint an int and learnProgress a float, so callers must
         * keep the three formats apart; goAddPlayHistoryInfoByMember takes the identical parameter
         * list.
         */
        Observable<String> requestAddPlayHistoryInfoByMember(String seriesName, String seriesCode, String programCode, String programName,
                                                             String productCode, String playPoint, int coursePoint,
                                                             float learnProgress, String pictureUrl, String pictureUrl1, String volumnCount);

        /**
         * Unlike requestRecommendData, pageNum comes before pageLimit here, and the result is a
         * single PlayHitstorysBean rather than a list.
         */
        Observable<PlayHistorysData.PlayHitstorysBean> requestPlayHistory(int queryType, String seriesCode, int pageNum, int pageLimit);

        Observable<DetailPropagandaData> requestDetailPropaganda(String modelName);

        /**
         * The five Strings line up by position with goOrderPriceList, whose first two are named
         * comboCode and serviceGroupCode instead of code and type.
         */
        Observable<OrderPricesData> requestOrderPriceList(String code, String type, String productCode, String authCode,
                                                          String memberCode);

        /**
         * pageLimit and pageNum page the recommendation list; the view gets no total, so it cannot
         * tell from this call when paging ends.
         */
        Observable<List<DetailRecommendData.ListInfoBean>> requestRecommendData(String userCode, String serviceGroupCode, String packageCode,
                                                                                String productCode, String commodityType, String recommendType,
                                                                                int pageLimit, int pageNum);
    }

    interface View extends IView {

        void setIsCollection(boolean data);

        void setCollectionOrCancle(boolean data);

        /**
         * This and setPlayHistoryData both take a PlayHitstorysBean, the same type
         * getPlayHistoryData receives as its first argument.
         */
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
        void goDetailData(String domainCode, String serviceGroupCode, String userCode, String productCode);

        void goCollectionOrCancle(String memberCode, String serviceComboCode, String productCode, int assetType,
                                  int operFlag, String serviceGroupCode, String pictureUrl, String pictureUrl1, String productName);

        void goIsCollection(String memberCode, String productCode);

        void goDetailPropaganda(String modelName);

        /**
         * Takes the eight parameters in the same order as requestRecommendData, with pageLimit
         * before pageNum.
         */
        void goRecommendData(String userCode, String serviceGroupCode, String packageCode, String productCode, String commodityType,
                             String recommendType, int pageLimit, int pageNum);

        void goAddPlayHistoryInfoByMember(String seriesName, String seriesCode, String programCode, String programName,
                                          String productCode, String playPoint, int coursePoint,
                                          float learnProgress, String pictureUrl, String pictureUrl1, String volumnCount);

        /**
         * Unlike the other go methods, this takes values already fetched, a history entry and the
         * DetailData body, plus a content code, rather than request parameters.
         */
        void getPlayHistoryData(PlayHistorysData.PlayHitstorysBean playHitstorysBean, DetailData body, String contentCode);

        void goOrderPriceList(String comboCode, String serviceGroupCode, String productCode, String authCode,
                              String memberCode);

        /**
         * Keeps requestPlayHistory's order, pageNum before pageLimit.
         */
        void goPlayHistory(int queryType, String seriesCode, int pageNum, int pageLimit);

        /**
         * This and stopBrowse are declared on both presenter and view under the same names, and no
         * model method backs either.
         */
        void hideContainerMobileNet();

        void stopBrowse();
    }
}
