/*
 * Declares, as Retrofit annotations, the client app's HTTP calls to its backend services: login
 * and verification codes, device setup, home and search content, course details, play history,
 * favourites, orders and payment, coupons, VIP rights and log upload. Each method carries its verb
 * and a relative path, so Retrofit builds the URL from the base URL plus that path, adding @Query
 * values in parameter order. A static url_name header marks which service group the call belongs
 * to. Results come back as RxJava 2 Observables of BaseEntity, BmsBaseEntity or SignBaseEntity
 * wrappers. The Retrofit instance therefore needs an RxJava 2 call adapter.
 */
package cn.melsaza.guttv.edu.http;

import cn.melsaza.guttv.edu.adapter.ChildCategoryData;
import cn.melsaza.guttv.edu.entity.ActivateData;
import cn.melsaza.guttv.edu.entity.AliAuthData;
import cn.melsaza.guttv.edu.entity.CarouseThreeData;
import cn.melsaza.guttv.edu.entity.CarouselChannelData;
import cn.melsaza.guttv.edu.entity.ClassUpRuleData;
import cn.melsaza.guttv.edu.entity.CouponData;
import cn.melsaza.guttv.edu.entity.DetailCollectStateData;
import cn.melsaza.guttv.edu.entity.DetailData;
import cn.melsaza.guttv.edu.entity.DetailPropagandaData;
import cn.melsaza.guttv.edu.entity.DetailRecommendData;
import cn.melsaza.guttv.edu.entity.HomeNavigationData;
import cn.melsaza.guttv.edu.entity.HomeRecommendData;
import cn.melsaza.guttv.edu.entity.InitData;
import cn.melsaza.guttv.edu.entity.IsRecivedBirthdayCouponData;
import cn.melsaza.guttv.edu.entity.ListCateGoryData;
import cn.melsaza.guttv.edu.entity.ListData;
import cn.melsaza.guttv.edu.entity.LoginData;
import cn.melsaza.guttv.edu.entity.MyCollectionData;
import cn.melsaza.guttv.edu.entity.MyCourse;
import cn.melsaza.guttv.edu.entity.MyOrderData;
import cn.melsaza.guttv.edu.entity.MyVipData;
import cn.melsaza.guttv.edu.entity.OrderCreateOrderData;
import cn.melsaza.guttv.edu.entity.OrderDetailData;
import cn.melsaza.guttv.edu.entity.OrderImgsData;
import cn.melsaza.guttv.edu.entity.OrderListData;
import cn.melsaza.guttv.edu.entity.OrderPricesData;
import cn.melsaza.guttv.edu.entity.PayResultData;
import cn.melsaza.guttv.edu.entity.PlayHistorysData;
import cn.melsaza.guttv.edu.entity.SearchRecommendData;
import cn.melsaza.guttv.edu.entity.SearchResultData;
import cn.melsaza.guttv.edu.entity.SearchVagueMatchingData;
import cn.melsaza.guttv.edu.entity.ServerData;
import cn.melsaza.guttv.edu.entity.SigninData;
import cn.melsaza.guttv.edu.entity.SpecialData;
import cn.melsaza.guttv.edu.entity.UpgradeData;
import cn.melsaza.guttv.edu.entity.UserInfoData;
import cn.melsaza.guttv.edu.entity.UserInformationData;
import cn.melsaza.guttv.edu.entity.UserOrdersData;
import cn.melsaza.guttv.edu.entity.VerificationData;
import cn.melsaza.guttv.edu.entity.VipClassRecommenData;
import cn.melsaza.guttv.edu.entity.WechatPrePayOrderData;
import cn.melsaza.guttv.edu.http.bean.BaseEntity;
import cn.melsaza.guttv.edu.http.bean.BmsBaseEntity;
import cn.melsaza.guttv.edu.http.bean.SignBaseEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitService {
    /**
     * Fields of an interface are implicitly public static final, and this one is a compile-time
     * constant. That is why it can be joined inside annotations: umsPath + "member/phone/login"
     * gives the path "ums_api/member/phone/login". Only the endpoints written with umsPath change
     * if this value changes. Several ums endpoints spell out "ums_api/..." as a literal, and they
     * would keep the old prefix.
     */
    String umsPath = "ums_api/";
    /**
     * Works the same way as umsPath, for the endpoints tagged url_name:bms; for example, bmsPath +
     * "member/getPayResult" gives "bms_api/member/getPayResult". Some bms calls, such as
     * queryMemberOrderInfo, getOrderList through getUserAllOrder, getOrderDetail and the price
     * calls, write "bms_api/" as a literal. So they do not follow a change to this constant.
     */
    String bmsPath = "bms_api/";

    /**
     * 获取注册-登录验证码
     *
     * @param agentVendorCode agent.code
     * @param serviceComboCode oms.combo
     * @param serviceGroupCode oms.services
     * @param phoneNum 手机号
     * @param mac 机顶盒ID
     * @param registeTime 当前13位时间戳，毫秒数，用于作为注册流水号和防止重放攻击的参数
     * @param areaCode 区域编码
     * @param deviceCode 服务编码
     * @return
     */
    @GET(umsPath + "member/phone/login")
    @Headers({
            "url_name:ums"
    })
    Observable<BaseEntity<String>> getVerifyCode(@Query("agentVendorCode") String agentVendorCode,
                                                    @Query("serviceComboCode") String serviceComboCode,
                                                    @Query("serviceGroupCode") String serviceGroupCode,
                                                    @Query("phoneNum") String phoneNum,
                                                    @Query("mac") String mac,
                                                    @Query("registeTime") String registeTime,
                                                    @Query("areaCode") String areaCode,
                                                    @Query("deviceCode") String deviceCode);

    /**
     * 获取注册-登录验证码
     *  根据源素材接口所属服务分组不同进行相应调整
     * @param token        登录成功后返回的token
     * @param memberCode null
     * @param agentVendorCode agent.code
     * @param serviceComboCode oms.combo
     * @param serviceGroupCode oms.services
     * @param phoneNum 手机号
     * @param mac 机顶盒ID
     * @param registeTime 当前13位时间戳，毫秒数，用于作为注册流水号和防止重放攻击的参数
     * @param areaCode null
     * @param source 非必填，默认机顶盒 1：机顶盒，2：微信
     * @return
     */
    @GET(umsPath + "member/getPhoneVerifyCode")
    @Headers({
            "url_name:ums"
    })
    Observable<BaseEntity<String>> getPhoneVerifyCode(@Header("Authorization") String token,
                                                 @Query("memberCode") String memberCode,
                                                 @Query("agentVendorCode") String agentVendorCode,
                                                 @Query("serviceComboCode") String serviceComboCode,
                                                 @Query("serviceGroupCode") String serviceGroupCode,
                                                 @Query("phoneNum") String phoneNum,
                                                 @Query("mac") String mac,
                                                 @Query("registeTime") String registeTime,
                                                 @Query("areaCode") String areaCode,
                                                 @Query("source") String source);

    /**
     * 手机与验证码登录
     * @param agentVendorCode agent.code
     * @param serviceComboCode oms.combo
     * @param serviceGroupCode oms.services
     * @param phoneNum 手机号
     * @param verifyCode 验证码
     * @param mac 机顶盒ID
     * @param registeTime 当前13位时间戳，毫秒数，用于作为注册流水号和防止重放攻击的参数
     * @return
     */
    @GET(umsPath + "member/phone/verify")
    @Headers({
            "url_name:ums"
    })
    Observable<BaseEntity<LoginData>> fromPhoneLogin(@Query("agentVendorCode") String agentVendorCode,
                                                     @Query("serviceComboCode") String serviceComboCode,
                                                     @Query("serviceGroupCode") String serviceGroupCode,
                                                     @Query("phoneNum") String phoneNum,
                                                     @Query("verifyCode") String verifyCode,
                                                     @Query("mac") String mac,
                                                     @Query("registeTime") String registeTime);

    /**
     * 微信登录
     * @param agentVendorCode  agent.code
     * @param serviceComboCode oms.combo
     * @param serviceGroupCode oms.services
     * @param areaCode 区域编码
     * @param deviceCode 服务编码
     * @param mac 机顶盒ID
     * @param sex 用户性别 微信：0/1 = 女/男 fastDB：0/1 = 男/女
     * @param registeType 注册类型 1:微信,2:小程序 16: 支付宝
     * @param registeTime 当前13位时间戳，毫秒数，用于作为注册流水号和防止重放攻击的参数
     * @param externalId 微信openId
     * @param showName 微信用户名
     * @param showPicture 微信头像url
     * @return
     */
    @GET(umsPath + "member/phone/weChatLogin")
    @Headers({
            "url_name:ums"
    })
    Observable<BaseEntity<LoginData>> threeLogin(@Query("agentVendorCode") String agentVendorCode,
                                                 @Query("serviceComboCode") String serviceComboCode,
                                                 @Query("serviceGroupCode") String serviceGroupCode,
                                                 @Query("areaCode") String areaCode,
                                                 @Query("deviceCode") String deviceCode,
                                                 @Query("mac") String mac,
                                                 @Query("sex") int sex,
                                                 @Query("registeType") int registeType,
                                                 @Query("registeTime") String registeTime,
                                                 @Query("externalId") String externalId,
                                                 @Query("showName") String showName,
                                                 @Query("showPicture") String showPicture);


    /**
     * 获取CAROUSEL热播三屏推荐数据
     * @param code ccms获得code
     * @param scCode 服务组code
     * @param time contentId
     * @return
     */
    @GET("cbms_api/rotationApi/getData")
    @Headers({
            "url_name:wms"
    })
    Observable<BaseEntity<ArrayList<CarouseThreeData>>> getRotationData(@Query("code")String code,
                                                                       @Query("SCCode")String scCode,
                                                                       @Query("time")String time);

    /**
     * 设备鉴权
     * @param mac mac地址
     * @param externalUserCode 空
     * @param agentCode 代理商编码
     * @param comboCode 区域编码
     * @param extraInformation oms分组
     * @return
     */
    @GET("oms_api/device!deviceAuth?")
    @Headers({
            "url_name:oms"
    })
    Observable<BaseEntity<String>> deviceAuth(@Query("mac") String mac ,
                                              @Query("externalUserCode") String externalUserCode,
                                              @Query("agentCode") String agentCode,
                                              @Query("comboCode") String comboCode,
                                              @Query("extraInformation") String extraInformation);

    /**
     * IM初始化
     * @param mac mac地址
     * @param externalUserCode 空
     * @param agentCode 代理商编码
     * @param comboCode 区域编码
     * @param extraInformation oms分组
     * @return
     */
    @GET("oms_api/device!deviceInit")
    @Headers({
            "url_name:oms"
    })
    Observable<BaseEntity<InitData>> deviceInit(@Query("mac") String mac ,
                                                @Query("externalUserCode") String externalUserCode,
                                                @Query("agentCode") String agentCode,
                                                @Query("comboCode") String comboCode,
                                                @Query("extraInformation") String extraInformation);

    /**
     * 服务组协议
     * @param userCode 用户编号
     * @param comboCode 代理商编码
     * @param extraInformation oms分组
     * @return
     */
    @GET("oms_api/device!imServer")
    @Headers({
            "url_name:oms"
    })
    Observable<BaseEntity<ServerData>> getImServerInfo(@Query("userCode") String userCode,
                                                             @Query("comboCode") String comboCode,
                                                             @Query("extraInformation") String extraInformation);

    /**
     * 查询首页导航数据
     * @param serviceComboCode serviceComboCode
     * @param extraInformation oms分组
     * @return
     */
    @GET("oms_api/serviceGroup!getNavigationInfo")
    @Headers({
            "url_name:oms"
    })
    Observable<BaseEntity<HomeNavigationData>> getHomeNavigationInfo(@Query("serviceComboCode") String serviceComboCode,
                                                                     @Query("extraInformation") String extraInformation);

    /**
     * 首页推荐
     * @param comboCode comboCode
     * @param navItemCode navItemCode
     * @param serviceGroupCode serviceGroupCode
     * @return
     */
    @GET("oms_api/recommend5/info")
    @Headers({
            "url_name:oms"
    })
    Observable<BaseEntity<HomeRecommendData>> getHomeRecommendInfo(@Query("comboCode") String comboCode,
                                                                   @Query("navItemCode") String navItemCode,
                                                                   @Query("extraInformation") String serviceGroupCode);

    /**
     * 查询支付结果
     * @param memberCode memberCode
     * @param preOrderCode preOrderCode
     * @param queryType 0-普通查询 1-轮询查询
     * @return
     */
    @GET(bmsPath + "member/getPayResult")
    @Headers({
            "url_name:bms"
    })
    Observable<BaseEntity<PayResultData>> requestQueryPayResult(@Query("memberCode") String memberCode,
                                                                           @Query("preOrderCode") String preOrderCode,
                                                                           @Query("queryType") int queryType);

    /**
     * 轮询请求支付结果
     * @param memberCode memberCode
     * @param preOrderCode preOrderCode
     * @return
     */
    @GET(bmsPath + "member/getPayResultCycle")
    @Headers({
            "url_name:bms"
    })
    Observable<BaseEntity<PayResultData>> requestLooperPayResult(@Query("memberCode") String memberCode,
                                                                           @Query("preOrderCode") String preOrderCode);

    /**
     * 创建预订单
     * @param productCode 产品编码
     * @param memberCode 会员编码CIBT
     * @param agentVendorCode 代理商编码
     * @param serviceComboCode 区域编码
     * @param serviceGroupCode 运营分组
     * @param vendorPolicyCode 资费计划编码（必填）
     * @param price 价格
     * @param source 来源：1：TV，2：手机/手机支付,3：免费订购流程
     * @param seriesCode 系列编码（必填）
     * @return
     */
    @GET(bmsPath + "member/createPreOrder")
    @Headers({
            "url_name:bms"
    })
    Observable<BaseEntity<OrderCreateOrderData>> createPreOrder(@Query("productCode") String productCode,
                                                               @Query("memberCode") String memberCode,
                                                               @Query("agentVendorCode") String agentVendorCode,
                                                               @Query("serviceComboCode") String serviceComboCode,
                                                               @Query("serviceGroupCode") String serviceGroupCode,
                                                               @Query("vendorPolicyCode") String vendorPolicyCode,
                                                               @Query("price") String price,
                                                               @Query("source") String source,
                                                               @Query("seriesCode") String seriesCode,
                                                               @Query("requestTime") String requestTime,
                                                               @Query("couponCode") String couponCode,
                                                               @Query("couponDictionaryCode") String couponDictionaryCode);
    /**
     * 创建免费订单
     * @param orderId
     * @return
     */
    @GET(bmsPath + "member/createFreeOrder")
    @Headers({
            "url_name:bms"
    })
    Observable<BaseEntity<String>> createFreeOrder(@Query("orderCode") String orderId);

    /**
     * 统一下单(微信支付)
     * @param preOrderCode 平台自身交易流水号
     * @param ip IP地址
     * @param payType 2：微信，5: 天翼支付
     * @param requestTime 请求时间
     * @return
     */
    @GET(bmsPath + "member/createPrePayOrder")
    @Headers({
            "url_name:bms"
    })
    Observable<BaseEntity<WechatPrePayOrderData>> requestCreatePrePayOrder(@Query("preOrderCode") String preOrderCode,
                                                                       @Query("ip") String ip,
                                                                       @Query("payType") int payType,
                                                                       @Query("requestTime") String requestTime);

    /**
     * 个人中心-我的订单信息
     * @return
     */
    @GET("bms_api/member/queryMemberOrderInfo")
    @Headers({
            "url_name:bms"
    })
    Observable<BmsBaseEntity<MyOrderData>> queryMemberOrderInfo();

    /**
     * 获取精选推荐数据
     * @param comboCode 区域编码
     * @param boxType 6： 搜索快捷键 7：点播搜索推荐框
     * @return
     */
    @GET("oms_api/v1/recommend/box")
    @Headers({
            "url_name:oms"
    })
    Observable<BaseEntity<List<SearchRecommendData>>> getRecommend(@Query("comboCode") String comboCode, @Query("boxType") int boxType);

    /**
     * 获取专区数据
     * @param serviceGroupCode 服务分组
     * @param packageCode 专区编码
     * @param pageLimit 每页显示数
     * @param pageNum 页码
     * @param extraInformation oms分组
     * @return
     */
    @GET("edu_api/packageInfo!getPackageInfoByCode")
    @Headers({
            "url_name:edu"
    })
    Observable<BaseEntity<SpecialData>> getSpecialData(@Query("serviceGroupCode") String serviceGroupCode,
                                                       @Query("packageCode") String packageCode,
                                                       @Query("pageLimit") int pageLimit,
                                                       @Query("pageNum") int pageNum,
                                                       @Query("extraInformation") String extraInformation);

    /**
     * 观看记录
     * @param token
     * @param memberCode
     * @param userCode 用户编号
     * @param areaCode 区域编号
     * @param queryType 查询类型 0-用户查询 1-设备查询
     * @param serviceComboCode 区域编号
     * @param serviceGroupCode 服务分组编号
     * @param pageLimit 每页数量
     * @param pageNum 页码
     * @param seriesCode
     * @return
     */
    @GET(umsPath + "member/getPlayHistoryInfoByMember")
    @Headers({
            "url_name:ums"
    })
    Observable<BaseEntity<PlayHistorysData>> getPlayHistoryInfoByMember(@Header("Authorization") String token,
                                                                       @Query("memberCode") String memberCode,
                                                                       @Query("userCode") String userCode,
                                                                       @Query("areaCode") String areaCode,
                                                                       @Query("queryType") int queryType,
                                                                       @Query("serviceComboCode") String serviceComboCode,
                                                                       @Query("serviceGroupCode") String serviceGroupCode,
                                                                       @Query("pageLimit") int pageLimit,
                                                                       @Query("pageNum") int pageNum,
                                                                       @Query("seriesCode") String seriesCode);

    /**
     * 删除播放记录
     * @param memberCode
     * @param userCode 用户编号
     * @param areaCode 区域编号
     * @param seriesCodes 当删除状态为0时，需要
     * @param serviceComboCode 区域编号
     * @param serviceGroupCode 服务分组编号
     * @return
     */
    @GET(umsPath + "member/deletePlayHistoryInfo")
    @Headers({
            "url_name:ums"
    })
    Observable<BaseEntity<String>> deletePlayHistoryInfo(@Query("memberCode") String memberCode,
                                                        @Query("userCode") String userCode,
                                                        @Query("areaCode") String areaCode,
                                                        @Query("seriesCodes") String seriesCodes,
                                                        @Query("serviceComboCode") String serviceComboCode,
                                                        @Query("serviceGroupCode") String serviceGroupCode);


    /**
     * 删除所有的播放记录，包括当前连续剧的其他节记录
     * @param memberCode
     * @param userCode 用户编号
     * @param areaCode 区域编号
     * @param serviceComboCode 区域编号
     * @param serviceGroupCode 服务分组编号
     * @return
     */
    @GET(umsPath + "member/deleteAllPlayHistoryInfo")
    @Headers({
            "url_name:ums"
    })
    Observable<BaseEntity<String>> deleteAllPlayHistoryInfo(@Query("memberCode") String memberCode,
                                                         @Query("userCode") String userCode,
                                                         @Query("areaCode") String areaCode,
                                                         @Query("serviceComboCode") String serviceComboCode,
                                                         @Query("serviceGroupCode") String serviceGroupCode);


    /**
     * 添加播放记录 不能保存免费的数据
     *
     * @param memberCode 会员编号  memberCode与userCode二没有一个为空
     * @param userCode 用户编号
     * @param deviceCode 设备编号
     * @param serviceComboCode 区域编号
     * @param serviceGroupCode 服务分组编号
     * @param areaCode 服务分组编号
     * @param mac mac地址
     * @param seriesName 连续剧名称
     * @param seriesCode 连续剧编号
     * @param programCode 连续剧分节编号
     * @param programName 连续剧分节名称
     * @param productCode 连续剧编号，暂时和seriesCode传一个值
     * @param playPoint 播放点
     * @param coursePoint 播放总时长（秒）
     * @param learnProgress 播放进度
     * @param pictureUrl 图片地址(500*500)
     * @param pictureUrl1 图片地址(208*112)
     * @param source 来源：1：TV，2：手机,3：平板
     * @return
     */
    @GET(umsPath + "member/setPlayHistoryInfoByMember")
    @Headers({
            "url_name:ums"
    })
    Observable<BaseEntity<String>> addPlayHistoryInfoByMember(@Header("Authorization") String token,
                                                           @Query("memberCode") String memberCode,
                                                           @Query("userCode") String userCode,
                                                           @Query("deviceCode") String deviceCode,
                                                           @Query("serviceComboCode") String serviceComboCode,
                                                           @Query("serviceGroupCode") String serviceGroupCode,
                                                           @Query("areaCode") String areaCode,
                                                           @Query("mac") String mac,
                                                           @Query("seriesName") String seriesName,
                                                           @Query("seriesCode") String seriesCode,
                                                           @Query("programCode") String programCode,
                                                           @Query("programName") String programName,
                                                           @Query("productCode") String productCode,
                                                           @Query("playPoint") String playPoint,
                                                           @Query("coursePoint") int coursePoint,
                                                           @Query("learnProgress") float learnProgress,
                                                           @Query("pictureUrl") String pictureUrl,
                                                           @Query("pictureUrl1") String pictureUrl1,
                                                           @Query("source") int source,
                                                           @Query("volumnCount") String volumnCount);

    /**
     * 用户登出
     * @param mac mac地址
     * @param registeTime 当前13位时间戳 毫秒数
     * @param externalUserId 用户ID
     * @param deviceCode 设备编码
     * @return
     */
    @GET(umsPath + "member/tv/logout")
    @Headers({
            "url_name:ums"
    })
    Observable<BaseEntity<String>> logout(@Query("mac") String mac,
                                                  @Query("registeTime") String registeTime,
                                                  @Query("externalUserId") String externalUserId,
                                                  @Query("deviceCode") String deviceCode);




    /**
     * 点播搜索结果
     * @param serviceGroupCode 服务分组编号
     * @param userCode 用户编号
     * @param topics 相关关键字，用逗号分隔
     * @param values 值，多个值用逗号分隔
     * @param mustKey 橙播key
     * @param pageLimit 一页多少条
     * @param pageNum 第几页
     * @return
     */
    @GET("edu_api/v1/seriesList!education?")
    @Headers({
            "url_name:edu"
    })
    Observable<BaseEntity<SearchResultData>> getSearchResult(@Query("serviceGroupCode") String serviceGroupCode,
                                                      @Query("userCode") String userCode,
                                                      @Query("memberCode") String memberCode,
                                                      @Query("topics") String topics,
                                                      @Query("values") String values,
                                                      @Query("mustKey") String mustKey,
                                                      @Query("pageLimit") int pageLimit,
                                                      @Query("pageNum") int pageNum);

    /**
     * 模糊匹配查询
     * @param serviceGroupCode 服务分组编号
     * @param pinyin 查询的关键字
     * @param limit 限制多少条
     * @return
     */
    @GET("edu_api/tips!getListInfo")
    @Headers({
            "url_name:edu"
    })
    Observable<BaseEntity<SearchVagueMatchingData>> getVagueMatching(@Query("sgCode") String serviceGroupCode,
                                                             @Query("pinyin") String pinyin,
                                                             @Query("limit") int limit);

    /**
     * 取消订单
     * @param memberCode 会员编码CIBT
     * @param preOrderCode 预订单流水号
     * @return
     */
    @GET(bmsPath + "member/deletePreOrderByCode")
    @Headers({
            "url_name:bms"
    })
    Observable<BaseEntity<String>> getCancleOrder(@Query("memberCode") String memberCode,
                                                 @Query("preOrderCode") String preOrderCode);

    /**
     * 个人中心-用户标签
     * @return
     */
    @GET(umsPath + "member/queryMemberInfo")
    @Headers({
            "url_name:ums"
    })
    Observable<BaseEntity<UserInformationData>> queryMemberInfo(@Query("memberCode") String memberCode,
                                                                @Query("agentVendorCode") String agentVendorCode,
                                                                @Query("serviceComboCode") String serviceComboCode,
                                                                @Query("serviceGroupCode") String serviceGroupCode,
                                                                @Query("areaCode") String areaCode);

    /**
     * 获取收藏列表
     * @param memberCode
     * @param pageLimit
     * @param pageNum
     * @param serviceComboCode
     * @return
     */
    @GET("crm_api/member/getFaovouriteInfoByMember")
    @Headers({
            "url_name:crm"
    })
    Observable<BmsBaseEntity<MyCollectionData>> getFaovouriteInfoByMember(@Query("memberCode") String memberCode,
                                                                          @Query("pageLimit") int pageLimit,
                                                                          @Query("pageNum") int pageNum,
                                                                          @Query("serviceComboCode") String serviceComboCode);

    /**
     * 收藏删除
     * @param memberCode
     * @param productCodes
     * @param serviceComboCode
     * @return
     */
    @GET("crm_api/member/batchDelFavouriteByMember")
    @Headers({
            "url_name:crm"
    })
    Observable<BaseEntity<String>> setCollectDelete (@Query("memberCode") String memberCode,
                                                     @Query("productCodes") String productCodes,
                                                     @Query ("serviceComboCode") String serviceComboCode);

    /**
     * 清空收藏
     * @param userCode
     * @param serviceGroupCode
     * @param serviceComboCode
     * @param assetsType
     * @return
     */
    @GET("ums_api/user!setDelFavouriteInfoByUser")
    @Headers({
            "url_name:ums"
    })
    Observable<BaseEntity<String>> setCollectDeleteAll (@Query ("userCode") String userCode,
                                                        @Query("serviceGroupCode") String serviceGroupCode,
                                                        @Query("serviceComboCode") String serviceComboCode,
                                                        @Query("assetType") int assetsType);

    /**
     * 反馈信息提交
     * @param body
     * @param token
     * @return
     */
    @POST("ums_api/member/setSuggestionByMember")
    @Headers({
            "url_name:ums"
    })
    Observable<BaseEntity<String>> feedBack (@Body RequestBody body,
                                             @Header("Authorization") String token);

    /*********视频详情页-start***********/
    /**
     * 请求分类列表
     * @param serviceGroupCode
     * @return
     */
    @GET("edu_api/category!getCategoryList")
    @Headers({
            "url_name:edu"
    })
    Observable<BaseEntity<List<ListCateGoryData>>> getCategory(@Query("serviceGroupCode") String serviceGroupCode);

    /**
     * 获取用户订单列表
     * @param memberCode
     * @param pageLimit
     * @param pageNum
     * @return
     */
    @GET("bms_api/member/getOrderList")
    @Headers({
            "url_name:bms"
    })
    Observable<BaseEntity<UserOrdersData>> getUserAllOrder(@Query("memberCode") String memberCode,
                                                           @Query("agentVendorCode") String agentVendorCode,
                                                           @Query("serviceComboCode") String serviceComboCode,
                                                           @Query("serviceGroupCode") String serviceGroupCode,
                                                           @Query("orderType") int orderType,
                                                           @Query("pageLimit") int pageLimit,
                                                           @Query("pageNum") int pageNum,
                                                           @Query("source") int source);

    /**
     * 获取单个连续剧数据
     * @param serviceGroupCode 服务分组编号
     * @param categoryCode
     * @param pageNum
     * @param pageLimit
     * @return
     */
    @GET("edu_api/category!getCategoryTreeSeries")
    @Headers({
            "url_name:edu"
    })
    Observable<BaseEntity<ListData>> getListData(@Query("serviceGroupCode") String serviceGroupCode,
                                          @Query("categoryCode") String categoryCode,
                                          @Query("pageNumber") String pageNum,
                                          @Query("pageLimit") String pageLimit);

    /**
     * 获取连续剧详情 — 基本信息
     * @param cache
     * @param domainCodes
     * @param serviceGroupCode
     * @param userCode
     * @param productCode
     * @param extra
     * @return
     */
    @GET("edu_api/seriesInfo!getSeriesInfoByCode")
    @Headers({
            "url_name:edu"
    })
    Observable<BaseEntity<DetailData>> requestDetailData(@Query("cache") String cache,
                                                  @Query("domainCodes") String domainCodes,
                                                  @Query("serviceGroupCode") String serviceGroupCode,
                                                  @Query("userCode") String userCode,
                                                  @Query("productCode") String productCode,
                                                  @Query("extraInformation") String extra);

    /**
     * 收藏请求
     * @param memberCode
     * @param serviceComboCode
     * @param productCode
     * @param pictureUrl
     * @param pictureUrl1
     * @param productName
     * @param assetType
     * @param operFlag
     * @param source
     * @param serviceGroupCode
     * @return
     */
    @GET("crm_api/member/setFavouriteInfoByMember")
    @Headers({
            "url_name:crm"
    })
    Observable<BaseEntity<String>> requestDetailCollect(@Query("memberCode") String memberCode,
                                                 @Query("serviceComboCode") String serviceComboCode,
                                                 @Query("productCode") String productCode,
                                                 @Query("pictureUrl") String pictureUrl,
                                                 @Query("pictureUrl1") String pictureUrl1,
                                                 @Query("productName") String productName,
                                                 @Query("assetType") int assetType,
                                                 @Query("operFlag") int operFlag,
                                                 @Query("source") int source,
                                                 @Query("serviceGroupCode") String serviceGroupCode);

    /**
     * 请求产品收藏状态
     * @param memberCode
     * @param productCode
     * @return
     */
    @GET("crm_api/member/getProductIsFavourite")
    @Headers({
            "url_name:crm"
    })
    Observable<BmsBaseEntity<DetailCollectStateData>> requestDetailCollectState(@Query("memberCode") String memberCode,
                                                                                   @Query("productCode") String productCode);

    /**
     * 请求连续剧详情-推荐
     * @return
     */
    @GET("edu_api/commodityList!getRecommendList")
    @Headers({
            "url_name:edu"
    })
    Observable<BaseEntity<DetailRecommendData>> requestDetailRecommendData(@Query("userCode") String userCode,
                                                                    @Query("serviceGroupCode") String serviceGroupCode,
                                                                    @Query("packageCode") String packageCode,
                                                                    @Query("productCode") String productCode,
                                                                    @Query("commodityType") String commodityType,
                                                                    @Query("recommendType") String recommendType,
                                                                    @Query("pageLimit") int pageLimit,
                                                                    @Query("pageNum") int pageNum,
                                                                    @Query("extraInformation") String extraInformation);

    /**
     * 请求详情页宣传页配置信息
     * @param comboCode
     * @param modelName
     * @return
     */
    @GET("oms_api/detail/page/config/get")
    @Headers({
            "url_name:oms"
    })
    Observable<BaseEntity<DetailPropagandaData>> requestDetailPropaganda(@Query("comboCode") String comboCode,
                                                                         @Query("modelName") String modelName);
    /*********视频详情页-end***********/

    /**
     * 获取全部订单类型数据
     * @return
     */
    @GET(bmsPath + "member/getOrderList")
    @Headers({
            "url_name:bms"
    })
    Observable<BaseEntity<OrderListData>> getOrderList (@Query("memberCode") String memberCode,
                                                        @Query("agentVendorCode") String agentVendorCode,
                                                        @Query("serviceComboCode") String serviceComboCode,
                                                        @Query("serviceGroupCode") String serviceGroupCode,
                                                        @Query("orderType") int orderType,
                                                        @Query("pageLimit") int pageLimit,
                                                        @Query("pageNum") int pageNum,
                                                        @Query("source") int source);

    /**
     * 请求签到
     */
    @GET(umsPath + "member/phone/sign")
    @Headers({
            "url_name:ums"
    })
    Observable<BaseEntity<String>> sign();

    /**
     * 查询签到信息
     */
    @GET(umsPath + "member/phone/sign/query")
    @Headers({
            "url_name:ums"
    })
    Observable<SignBaseEntity<SigninData>> signinQuery();

    /**
     * 上报日志
     * @param mac
     * @param userCode
     * @param comboCode
     * @param extraInformation
     * @param body
     * @return
     */
    @POST("oms_api/device!apklog?")
    @Headers({
            "url_name:oms",
            "Content-Type:application/text;charset=utf-8",
    })
    Observable<BaseEntity<String>> apkLog(@Query("mac") String mac,
                                         @Query("userCode") String userCode,
                                         @Query("comboCode") String comboCode,
                                         @Query("extraInformation") String extraInformation,
                                         @Body RequestBody body);

    /*********订购页-start***********/
    /**
     * 请求订购页订单详情
     * @param memberCode
     * @param orderId
     * @param agentVendorCode
     * @param serviceComboCode
     * @param serviceGroupCode
     * @param orderStatus
     * @return
     */
    @GET("bms_api/member/getOrderDetail")
    @Headers({
            "url_name:bms"
    })
    Observable<BaseEntity<OrderDetailData>> getOrderDetail(@Query("memberCode") String memberCode,
                                                           @Query("orderCode") String orderId,
                                                           @Query("agentVendorCode") String agentVendorCode,
                                                           @Query("serviceComboCode") String serviceComboCode,
                                                           @Query("serviceGroupCode") String serviceGroupCode,
                                                           @Query("orderStatus") int orderStatus);

    /**
     * 请求所有订购价格信息
     * @param serviceGroupCode
     * @param serviceComboCode
     * @return
     */
    @GET("bms_api/price!getAllAssetPrices")
    @Headers({
            "url_name:bms"
    })
    Observable<BmsBaseEntity<OrderPricesData>> getAllAssetPrices (@Query("serviceGroupCode") String serviceGroupCode,
                                                                 @Query("serviceComboCode") String serviceComboCode);

    /**
     * 请求某个产品需要的价格信息
     * @param serviceComboCode
     * @param serviceGroupCode
     * @param productCode
     * @param authCode
     * @param memberCode
     * @param hasAuth
     * @return
     */
    @GET("bms_api/price!getProductPricing")
    @Headers({
            "url_name:bms"
    })
    Observable<BmsBaseEntity<OrderPricesData>> getOrderPricesData (@Query("serviceComboCode") String serviceComboCode,
                                                                  @Query("serviceGroupCode") String serviceGroupCode,
                                                                  @Query("productCode") String productCode,
                                                                  @Query("authCode") String authCode,
                                                                  @Query("memberCode") String memberCode,
                                                                  @Query("hasAuth") String hasAuth);

    /**
     * 请求平台封面图等信息
     * @param groupCode
     * @param categoryCode
     * @param packageCode
     * @return
     */
    @GET("edu_api/category!getCatImages")
    @Headers({
            "url_name:edu"
    })
    Observable<BaseEntity<OrderImgsData>> getOrderImgs (@Query("serviceGroupCode") String groupCode,
                                                        @Query("categoryCode") String categoryCode,
                                                        @Query("packageCode") String packageCode);
    /*********订购页-end***********/

    /**
     * 个人中心-版本更新
     * @param mac
     * @param comboCode
     * @return
     */
    @GET("oms_api/v1/device!deviceUpgrade")
    @Headers({
            "url_name:oms"
    })
    Observable<BaseEntity<UpgradeData>> deviceUpgrade (@Query("mac") String mac,
                                                       @Query("comboCode") String comboCode);


    /**
     * 个人中心 升级规则
     * @return
     */
    @GET("crm_api/vipRights/queryUpgradeRules")
    @Headers({
            "url_name:crm"
    })
    Observable<BmsBaseEntity<ClassUpRuleData>> queryUpgradeRules ();

    /**
     * 个人中心 升级
     * @param memberCode
     * @param memberTypeCode
     * @param packageCode
     */
    @Headers({
            "url_name:crm"
    })
    @POST("crm_api/vipRights/upGrade")
    Observable<BaseEntity<String>> upGrade(@Query("memberCode") String memberCode,
                                           @Query("memberTypeCode") String memberTypeCode,
                                           @Query("packageCode") String packageCode);

    /**
     * 个人中心 VIP专区课程
     * @return
     */
    @GET("edu_api/recommend!getVIPSeriesInfo")
    @Headers({
            "url_name:edu"
    })
    Observable<BaseEntity<VipClassRecommenData>> getVIPSeriesInfo (@Query("serviceGroupCode") String serviceGroupCode,
                                                                   @Query("limit") int limit);

    /**
     * 个人中心 我的课程
     * @return
     */
    @Headers({
            "url_name:bms"
    })
    @POST("bms_api/ccms/member/queryCourseOrderInfo")
    Observable<BmsBaseEntity<List<MyCourse>>> getQueryCourseOrderInfo (@Body RequestBody body);

    /**
     * 设置用户信息
     * @return
     */
    @Headers({
            "url_name:crm"
    })
    @POST("crm_api/member/studentInfo")
    Observable<BaseEntity<String>> setStudentInfo (@Body RequestBody body);

    /**
     * 获取用户信息
     * @return
     */
    @GET("crm_api/member/studentInfo")
    @Headers({
            "url_name:crm"
    })
    Observable<BmsBaseEntity<UserInfoData>> getStudentInfo (@Query("source") String source);

    /**
     * 查询会员信息
     * @return
     */
    @Headers({
            "url_name:crm"
    })
    @POST("crm_api/member/queryMemberVipRecordByMemberCode")
    Observable<BmsBaseEntity<MyVipData>> getQueryMemberVip ();

    /**
     * 激活卡
     * @param code
     * @param activateCode
     * @param memberCode
     * @param serviceComboCode
     * @param serviceGroupCode
     * @param commodityCode
     * @param policyCode
     * @param paramSign
     * @return
     */
    @GET("ccms_api/api/card/activate")
    @Headers({
            "url_name:ccms"
    })
    Observable<BaseEntity<List<ActivateData>>> getActivate (@Query("code")String code,@Query("activateCode")String activateCode,
                                                             @Query("memberCode")String memberCode,@Query("serviceComboCode")String serviceComboCode,
                                                             @Query("serviceGroupCode")String serviceGroupCode,@Query("commodityCode")String commodityCode,
                                                             @Query("policyCode")String policyCode,@Query("paramSign")String paramSign);
    /**
     * 验证二维码
     * @param code
     * @param activateCode
     * @param serviceComboCode
     * @param paramSign
     * @return
     */
    @GET("ccms_api/api/card/verification")
    @Headers({
            "url_name:ccms"
    })
    Observable<BaseEntity<VerificationData>> getVerification (@Query("code")String code, @Query("activateCode")String activateCode,
                                                               @Query("serviceComboCode")String serviceComboCode, @Query("paramSign")String paramSign);

    /**
     * 获得优惠券列表数据
     * @param status
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("crm_api/member/coupon")
    @Headers({
            "url_name:crm"
    })
    Observable<BmsBaseEntity<CouponData>> getCoupon(@Query("type") String status,
                                                    @Query("pageNum") int pageNum,
                                                    @Query("pageSize") int pageSize);
    /**
     * This overload calls the same coupon endpoint as the three-argument getCoupon, with an extra
     * price query placed before the paging values. Java picks between the two by argument count,
     * since both take int values after the String. For example, getCoupon("1", 2, 10) sends
     * type=1&pageNum=2&pageSize=10, while getCoupon("1", 99, 2, 10) sends
     * type=1&price=99&pageNum=2&pageSize=10. A null status leaves out type in either form.
     */
    @GET("crm_api/member/coupon")
    @Headers({
            "url_name:crm"
    })
    Observable<BmsBaseEntity<CouponData>> getCoupon(@Query("type") String status,
                                                    @Query("price") int price,
                                                    @Query("pageNum") int pageNum,
                                                    @Query("pageSize") int pageSize);

    /**
     * 查看会员权益
     * @param platform
     * @return
     */
    @GET("crm_api/crm/vipRightsUrl")
    @Headers({
            "url_name:crm"
    })
    Observable<BmsBaseEntity<String>> getVipRightsUrl(@Query("platform") String platform);


    /**
     * 请求橙视通图片字段
     * @param code
     * @return
     */
    @GET("cbms_api/channelApi/getData")
    @Headers({
            "url_name:wms"
    })
    Observable<BaseEntity<ArrayList<CarouselChannelData>>> getCarouselChannels(@Query("code")String code);

    /**
     * 生日礼包
     * @param token
     * @return
     */
    @Headers({
            "url_name:crm"
    })
    @POST("crm_api/member/birthdayCoupon")
    Observable<BaseEntity<String>> getBirthCoupon (@Header("Authorization") String token);

    /**
     * 查询生日礼包是否已领取
     * @return
     */
    @Headers({
            "url_name:crm"
    })
    @POST("crm_api/member/getIsRecivedBirthdayCoupon")
    Observable<BmsBaseEntity<IsRecivedBirthdayCouponData>> getIsRecivedBirthdayCoupon ();

    /**
     * 绑定(修改)手机号
     */
    @GET(umsPath + "member/modifyBindPhoneNum")
    @Headers({
            "url_name:ums"
    })
    Observable<BaseEntity<String>> modifyBindPhoneNum(@Header("Authorization") String token,
                                                      @Query("memberCode") String memberCode,
                                                      @Query("phoneNum") String phoneNum,
                                                      @Query("agentVendorCode") String agentVendorCode,
                                                      @Query("serviceComboCode") String serviceComboCode,
                                                      @Query("serviceGroupCode") String serviceGroupCode,
                                                      @Query("areaCode") String areaCode,
                                                      @Query("verifyCode") String verifyCode,
                                                      @Query("mac") String mac,
                                                      @Query("registeTime") String registeTime,
                                                      @Query("source") String source);

    /**
     * 请求二级分类
     * @param serviceGroupCode
     * @param categoryCode
     * @return
     */
    @GET("edu_api/category!getChildCategory")
    @Headers({
            "url_name:edu"
    })
    Observable<BaseEntity<List<ChildCategoryData>>> getChildCategory (@Query("serviceGroupCode")String serviceGroupCode,
                                                                       @Query("categoryCode")String categoryCode);

    /**
     * 请求二维码的地址以及UUID
     * data authInfoStr
     * 支付宝授权
     * @return
     */
    @GET("ums_api/member/phone/getAuthInfo")
    @Headers({
            "url_name:ums"
    })
    Observable<BaseEntity<AliAuthData>> getAliAuthInfo (@Query("mac") String mac);

    /**
     * 支付宝登录登录
     * @param agentVendorCode
     * @param serviceComboCode
     * @param serviceGroupCode
     * @param deviceCode
     * @param mac
     * @param authCode
     * @param userId
     * @param registeTime
     * @param areaCode
     * @return
     */
    @GET("ums_api/member/phone/aliLogin")
    @Headers({
            "url_name:ums"
    })
    Observable<BaseEntity<LoginData>> aliLogin (@Query("agentVendorCode")String agentVendorCode,
                                                @Query("serviceComboCode")String serviceComboCode,
                                                @Query("serviceGroupCode")String serviceGroupCode,
                                                @Query("deviceCode")String deviceCode,
                                                @Query("mac")String mac,
                                                @Query("auth_code")String authCode,
                                                @Query("user_id")String userId,
                                                @Query("registeTime")String registeTime,
                                                @Query("areaCode")String areaCode);

    /**
     * 上报dingding数据
     * @param body
     * @return
     */
    @Headers({
            "url_name:oms",
            "Content-Type:application/text;charset=utf-8",
    })
    @POST("oms_api/device!dingding")
    Observable<BaseEntity<String>> dingDing (@Body RequestBody body);

    /**
     * 门户端版本库更新
     * @param mac
     * @param serviceComboCode
     * @param type
     * @param apkName
     * @param version
     * @param apkMD5
     * @return
     */
    @GET("oms_api/device!version")
    @Headers({
            "url_name:oms"
    })
    Observable<BaseEntity<String>> deviceVersion (@Query("mac")String mac,
                                                  @Query("serviceComboCode")String serviceComboCode,
                                                  @Query("type")int type,
                                                  @Query("apkName")String apkName,
                                                  @Query("version")int version,
                                                  @Query("apkMD5")String apkMD5);
}
