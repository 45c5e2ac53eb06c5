/*
 * Holds process-wide shared values as public static fields of one class, with no methods. Most
 * fields are non-final, so any code can read or reassign them at run time. They fall into four
 * groups: runtime state for the session, user and device, which starts at defaults until assigned;
 * string codes naming each server request, together with result codes; integer states for
 * playback; and string names for click events.
 */
package cn.melsaza.guttv.edu.constant;

/**
 * Every member is static, so there is only one copy of each value for the whole class, and a
 * change made from any screen is seen by every later reader. Nothing resets these fields; a value
 * stays until some code assigns it again.
 */
public class AppConstant {

    /**
     * The four flags start false. Because they are plain mutable statics, each one stays true once
     * set, until some code sets it back to false.
     */
    public static boolean
            isWXPay = false;//微信支付 非异步
    public static boolean
            isOrderFlag = false;//是否需要订单合并
    public static boolean
            isVIPFlag = false;//是否是VIP直播回放跳转
    public static boolean
            isShowBirthDialog = false;//生日弹窗不在一天首次弹出

    /**
     * This is a compile-time constant whose text is the same as its name, so it can serve as a
     * fixed key or as a case label in a switch.
     */
    public static final String EDU_KTVIP_LJDH_RESULT = "EDU_KTVIP_LJDH_RESULT";

    /**
     * Version number and version name start as 0 and the empty string. Code that reads them before
     * they are assigned gets those defaults, not the real values.
     */
    public static int versionCode = 0;                                                      // 程序版本号
    public static String versionName = "";                                                      // 程序版本名称
    /**
     * The status bar height starts at 20 and the density starts at 1.0f. Multiplying by the
     * default density leaves a value unchanged, so 20 times 1.0f stays 20 until a real density is
     * stored.
     */
    public static int statusBarHeight = 20;                                                  // 设备状态栏高度
    public static float density = 1.0f;            //屏幕密度
    /**
     * The order-source marker starts as the empty string. It is a String, not a boolean, so a
     * check on it compares text.
     */
    public static String orderWay = "";                      //是否来自我的订单界面下单的
    public static String userCode = "";                                                      // 用户编号
    public static String hardwareVersion = "";                                                      // 硬件型号

    /**
     * Request codes are non-final Strings. Compare them with equals. Apart from the two final ones
     * further down, they cannot be used as case labels in a switch, because they are not
     * compile-time constants. Most codes start with a digit matching their feature group, but the
     * exit code sits among the login codes with a value of "6016". No two request codes in this
     * class share a value, so a new code should avoid every value already listed.
     */
    public static String LOGIN_REQUEST_PHONE_VRIFYCODE = "2001";                                   // 手机验证码
    public static String LOGIN_REQUEST_PHONE_LOGIN = "2002";                                       // 手机登录
    public static String LOGIN_REQUEST_WX_LOGIN = "2003";                                       // 微信登录
    public static String LOGIN_REQUEST_EXIT = "6016";                                       // 退出
    /**
     * This code carries no comment. Its value is in the 8xxx range, not among the 2xxx login codes
     * around it.
     */
    public static String MEMBER_CENTER_CLASS_UP = "8017";
    public static String LOGIN_REQUEST_ALI_AUTHINFO = "2004";                                       // 支付宝授权信息获取
    public static String LOGIN_REQUEST_ALI_LOGIN = "2005";                                       // 支付宝登录

    /**
     * The error and success codes are eight digits long, unlike the four- and five-digit request
     * codes, so the two kinds cannot collide. The name of the success-message field suggests a
     * success text, but its value is the prompt shown when there is no data.
     */
    public static String DEAL_DATA_ERROR = "99999999";                                                // 数据处理出错
    public static String REQUEST_SUCCESS_MESSAGE = "暂无数据";                                                // 无数据提示
    public static String REQUEST_SUCCESS_CODE = "00000000";                                                // 成功码
    public static String GUIDE_REQUEST_AUTH = "1001";                                        // 鉴权
    public static String GUIDE_REQUEST_UPGRADE = "1002";                                        // 更新
    public static String MAIN_REQUEST_NAV = "3001";                                                // 获取主界面数据
    public static String MAIN_REQUEST_RECOMMEND = "3002";                                                // 获取推荐数据
    public static String MAIN_REQUEST_ACT_COUPON = "3003";                                                // 获取活动和优惠券数据

    /**
     * The list and carousel codes are not in declaration order: the special-topic code, 4007, is
     * declared after 4008 and 4009. Their order in the source has no effect on their values.
     */
    public static String LIST_REQUEST_MENU = "4001";                                                // 栏目数据
    public static String LIST_REQUEST_SECOND_MENU = "4002";                                                // 二级栏目数据
    public static String LIST_REQUEST_LIST = "4003";                                                // 二级栏目列表
    public static String CAROUSEL_CHANNELS_REQUEST_DATA = "4008";    // 获取轮播图数据
    public static String CAROUSEL_ROTATION_REQUEST_DATA = "4009";    // 获取轮播图数据

    public static String SPECIAL_REQUEST_DATA = "4007";                                                // 获取专题数据

    public static String SEARCH_REQUEST_RESULT = "5001";                                                // 获取搜索结果
    public static String SEARCH_REQUEST_RECOMMEND = "5002";                                                // 获取搜索推荐
    public static String SEARCH_REQUEST_VAGUE_MATCHING = "5003";                                                // 获取模糊匹配结果

    public static String PERSONAL_REQUEST_DATAS = "6001";                                                // 获取会员信息数据
    public static String PERSONAL_REQUEST_NICKNAME = "6002";                                                // 修改昵称
    public static String PERSONAL_REQUEST_REGION_GET = "6003";                                                //修改性别或生日
    public static String PERSONAL_REQUEST_PHONE_VRIFYCODE = "6004";                                                // 修改手机/补全手机验证码
    public static String PERSONAL_REQUEST_MODIFY_PHONE = "6005";                                                // 修改手机
    public static String PERSONAL_REQUEST_UPDATA = "6006";                                                // 头像修改
    public static String PERSONAL_REQUEST_FEEDBACK = "6007";                                                // 提交手机号和意见
    public static String PERSONAL_REQUEST_LOGINOUT = "6008";                                                // 用户退出
    /**
     * Only this code and the next one are declared final. That makes them compile-time constants
     * that a switch statement can use as case labels, and no code can reassign them.
     */
    public static final String PERSONAL_REQUEST_CLICK_RECORD = "6009";                                                // 点击记录
    public static final String PERSONAL_REQUEST_CLICK = "6010";                                                // 点击
    public static String PERSONAL_REQUEST_ORDER = "6011";                                                //获取用户订单列表
    public static String PERSONAL_REQUEST_ORDER_DETAIL = "6012";                                                // 获取订单详情
    public static String CENTER_REQUEST_COLLECTDATA = "6013";                                                // 获取收藏
    public static String CENTER_REQUEST_ADDORCANCELCOLLECT = "6014";                                                // 收藏
    public static String CENTER_REQUEST_CANCELALLCOLLECT = "6015";                                                // 取消收藏

    public static String DETAIL_REQUEST_DATA = "7001";                                                // 详情
    public static String DETAIL_REQUEST_COLLECT = "7002";                                                // 收藏
    public static String DETAIL_REQUEST_IS_FAVORITE = "7003";                                                // 播放器是否收藏
    public static String DETAIL_REQUEST_GET_HISTORY = "7004";                                                // 获取播放记录数据
    public static String DETAIL_REQUEST_UP_HISTORY = "7005";                                                // 更新播放记录数据

    public static String STUDY_REQUEST_DELETE = "7008";                                                // 删除单个收藏的

    public static String STUDY_REQUEST_DELETE_ALL = "7009";                                                // 删除所有收藏的

    public static String STUDY_REQUEST_FINLISH = "7010";                                                // 查询看过的课程ids

    /**
     * This code, 7007, is declared after 7010, between its study neighbours. Declaration order
     * does not change any value.
     */
    public static String STUDY_REQUEST_NOTFINLISH = "7007";                                        // 查询正在看的课程

    public static String DEAIL_REQUEST_CREATE_PAY_ORDER = "8004";                                        // 创建支付订单

    public static String ORDER_REQUEST_PRICES = "8001";                                        // 套餐价格
    public static String ORDER_REQUEST_PRODUCT = "8002";                                        // 获取商品信息
    public static String ORDER_REQUEST_CREATE_ORDER = "8003";                                        // 提交订单
    public static String ORDER_REQUEST_COUPON = "8005";                                                // 优惠券
    public static String ORDER_REQUEST_ALL_PRICE = "8006";                                                // 套餐所有价格
    public static String ORDER_REQUEST_IMGS = "8007";                                                // 订单页显示的课程图片
    /**
     * This order code has no comment. It belongs to the same 8xxx order range as the codes above
     * it.
     */
    public static String ORDER_REQUEST_ZERO = "8008";

    public static String REQUEST_QUERY_PAY_RESULT = "8009"; //查询支付结果
    public static String REQUEST_LOOPER_PAY_RESULT = "8010"; //轮询支付结果
    public static String REQUEST_ORDER_LIST = "8011"; //查询订单列表
    public static String REQUEST_CANCLE_ORDER = "8012"; //取消订单
    public static String REQUEST_MY_ORDER_LIST = "8013"; //查询我的订单列表
    public static String REQUEST_ORDER_DETAIL = "8014"; //查询订单详情
    public static String REQUEST_VIP_RECOMMEND = "8015"; //vip推荐
    public static String REQUEST_VIP_ORDER = "8016"; //vip创建后返回

    public static String SETTING_REQUEST_COUPON = "9002"; //查询我的优惠券列表
    /**
     * The course-hour codes use 9001 and 9003 and sit next to the coupon-list code, 9002, even
     * though they are declared out of numeric order.
     */
    public static String REQUEST_COURSE_VERIFICATION = "9001"; //查询课时
    public static String REQUEST_COURSE_CONVERSION = "9003"; //兑换课时

    /**
     * The student codes have five digits, "10001" to "10003", so code must not assume that every
     * request code is four characters long.
     */
    public static String STUDENT_STUDENT_INFO = "10001"; //学生选择关系接口
    public static String STUDENT_GRADE = "10002"; //获取年级信息
    public static String STUDENT_POST_INFO = "10003"; //提交关系信息接口


    /**
     * All service base addresses start as empty strings. They must be assigned before any request
     * address is built from them; otherwise joining a path onto one yields the bare path.
     */
    public static String CRM_BASE_URL = "";                                                    // CRM
    public static String CARD_BASE_URL = "";                                                    // 卡服务
    public static String OMS_BASE_URL = "";                                                    // OMS
    public static String BMS_BASE_URL = "";                                                    // BMS
    public static String UMS_BASE_URL = "";                                                    // UMS
    public static String WMS_BASE_URL = "";                                                    // WMS
    public static String REPORT_BASE_URL = "";                                                    // REPORT
    public static String EDU_BASE_URL = "";                                                    // EDU

    /**
     * The image storage address and folder key also start empty, and nothing in this class fills
     * them in.
     */
    public static String ALIYUNAddress = "";                                                    // 阿里云服务器上存图片的地址
    public static String ALIYUNKey = "";                                                    // 阿里云服务器上存图片的文件夹api_key

    public static String LE_APPID = "YOUR_LE_APPID";                                                    // 乐视账户ID
    public static String LE_APPSECRET = "YOUR_LE_APPSECRET";                                                    // 乐视账户秘钥
    public static String WX_APPID = "YOUR_WX_APPID";                                                    // 微信账户ID
    public static String WX_SECRET = "YOUR_WX_SECRET";                                                    // 微信账户秘钥
    /**
     * The login service base address starts empty. Per its comment, it is the base used for the
     * token and user-info paths.
     */
    public static String WX_BASE_URL = "";                                                    // 微信登录服务 (sns/oauth2/access_token, sns/userinfo)

    /**
     * The statistics key and channel start empty until assigned.
     */
    public static String UM_appkey = "";                                                    // 统计
    public static String UM_channel = "";                                                    // 统计渠道
    public static String hqhy_token = "";                                                    //鉴权信息
    /**
     * The login way is stored as a String. Checks must compare against "0", "1" or "2" as text,
     * not as numbers. The default is "0".
     */
    public static String hqhy_way = "0";                                                    //登录方式 0手机 1支付宝 2微信
    public static String hqhy_memberCode = "";                                                    //用户编号
    public static String hqhy_userPhone = "";                                                    //用户手机号
    public static String hqhy_userName = "";                                                    //用户姓名
    public static String hqhy_nickName = "";                                                    //用户昵称
    public static String hqhy_userShowPicture = "";                                                    //用户头像
    /**
     * The sex field starts at "1", so a user whose sex was never loaded reads as the first value
     * in the existing comment.
     */
    public static String hqhy_userSex = "1";                                                    //用户性别 1男 2女
    /**
     * This is the only user string here without an initializer, so it is null rather than empty.
     * Calling a method on it before assignment throws a NullPointerException, while the
     * neighbouring fields would return empty results.
     */
    public static String hqhy_birthday;                                                    //用户生日
    public static String hqhy_exteranlId = "";                                                    //unionid

    /**
     * With no initializer, this boolean is false by default.
     */
    public static boolean hqhy_birthdayIs;                                                    //是否通知生日

    /**
     * The channel, package, combo, area and domain codes all start as empty strings until they are
     * assigned.
     */
    public static String channelApp = "";                                                    // android市场渠道号,用于产品区分
    public static String packageName = "";                                                    // 软件包名
    public static String comboCode = "";                                                    // 套餐代码
    public static String areaCode = "";                                                    // 区域代码
    public static String domainCode = "";                                                    // domain
    /**
     * Both this field and the next hold text built from values a server response returns, per
     * their existing comments. Until that happens, they are empty.
     */
    public static String serviceGroupCode = "";  //服务组与服务代码 表name是serviceGroupCode对应的值是接口请求后返回的serviceGroupName:接口请求后返回的serviceCode;
    public static String agentCode = "";  //请求接口后返回的：agentCode对应的值：接口请求后返回的channelCode
    /**
     * Holds the last request address as text, starting empty. Any code can overwrite it.
     */
    public static String lastRequestUrl = "";                                                    // 上一次请求地址
    /**
     * The two server time fields are separate longs that both start at 0. Setting one does not
     * change the other, so the carousel time and the general time can differ.
     */
    public static long serverTimeCarousel;                                                    // 服务器时间
    public static long serverTime;                                                    // 服务器时间
    public static int width = 1;
    public static String city = "";                                                    // 城市
    public static String cityCode = "";                                                    // 城市
    public static String netName = "";                                                    //当前连接网络名
    /**
     * Network state starts at 2, so the initial state reads as not connected until some code
     * updates it.
     */
    public static int netState = 2;                                                    //网络状态 0wifi 1 以太网 2网线未连接
    /**
     * The favourite state starts at 1, the selected value in the existing comment, not at 2, which
     * that comment calls the default.
     */
    public static int isCurrentFavorite = 1;                                                    //详情收藏, 1为选中，2为默认,3非选中
    /**
     * The external user code starts with a fixed non-empty value, unlike the other user fields,
     * which start empty.
     */
    public static String externalUserCode = "hqhy";                                                    //外部用户编号
    public static String deviceCode = "";                                                    //设备编号
    public static String apkMD5 = "";                                                    // apk包的MD5值
    public static String phoneIP = "10.2.1.145";                                                    //手机IP
    public static String macAddress = "";                                                    //手机mac地址
    public static String DeviceId = "";                                                    //设备ID
    public static String extraInformation = "";    //拓展信息
    /**
     * The download path holds only a file name with no directory part. The SD card path is a
     * separate field and starts empty.
     */
    public static String downApkPath = "cn.melsaza.ott.hqhy.apk"; //下载的apk包存放的位置
    /**
     * The patch version has no initializer, so it starts at 0.
     */
    public static int recentlyPatchVersion; //最近的一个补丁版本号
    public static String appName = ""; //应用的名称
    public static String sdcardPath = "";        //SDCard路径

    // 播放
    public static final int STATE_ERROR = -1;
    /**
     * The playback states are final ints, so they can be used as switch case labels. They run from
     * -1 to 8 in steps of one, and each value is distinct, so a state can be matched by equality.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_SUSPEND = 6;
    public static final int STATE_RESUME = 7;
    public static final int STATE_SUSPEND_UNSUPPORTED = 8;

    //埋点对应点击事件
    public static final String TYPE_CLICK_NAV = "NAV"; //点击导航
    /**
     * Click event names are final Strings, so they can be used as case labels. Each value is the
     * text that names one event. For a few of these constants the value is not derived from the
     * name, so compare by value.
     */
    public static final String TYPE_CLICK_REC = "REC"; //电视点播下的点击推荐
    public static final String TYPE_CLICK_SPE = "SPE"; //电视点播下的专题推荐
    public static final String TYPE_CLICK_CAT = "CAT"; //点击分类
    public static final String TYPE_CLICK_DET = "DET"; //点击视频详情
    public static final String TYPE_CLICK_SEA = "SEA"; //点击搜索热词列表项
    public static final String TYPE_CLICK_REC_DELETE = "REC_DELETE"; //进入搜搜界面点击删除搜索记录
    public static final String TYPE_CLICK_HED = "HED"; //进入搜搜界面点击热词
    public static final String TYPE_CLICK_BACK = "BACK"; //进入搜搜界面点击返回
    /**
     * This "about us" event has the value "ABOUT_US". The later "about us" constant has the value
     * "EDU_BUT_GYWM", so the two give different events.
     */
    public static final String TYPE_CLICK_ABOUT_US = "ABOUT_US"; //点击关于我们
    public static final String TYPE_CLICK_DETAIL_FULL_SCREEN = "DETAIL_FULL_SCREEN"; //详情页全屏
    public static final String TYPE_CLICK_DETAIL_FAV_ADD = "DETAIL_FAV_ADD"; //详情页加入收藏
    public static final String TYPE_CLICK_DETAIL_FAV_CANCEL = "DETAIL_FAV_CANCEL"; //详情页取消收藏
    public static final String TYPE_CLICK_FAV_CANCEL_MULTI = "FAV_CANCEL_MULTI"; //我的收藏批量删除
    public static final String TYPE_CLICK_FAV_CANCEL_ONE = "FAV_CANCEL_ONE"; //我的收藏单个删除


    /**
     * These two values begin with '&', unlike the click event names. Any comparison or
     * concatenation with them includes that character.
     */
    public static final String TYPE_PRODUCT_HOT = "&HOT"; //热门视频是否单独产品
    public static final String TYPE_PRODUCT_HOME = "&HOME"; //项目首页视频是否单独产品
    public static final String TYPE_CLICK_ORDER = "ORDER"; //进入支付页面
    public static final String TYPE_CLICK_ORD_PKG = "ORD_PKG"; //点击套餐栏位
    public static final String TYPE_CLICK_EDU_BUT_GYWM = "EDU_BUT_GYWM"; //点击关于我们
    public static final String TYPE_CLICK_EDU_BUT_YJFK = "EDU_BUT_YJFK"; //点击意见反馈
    public static final String TYPE_CLICK_EDU_BUT_YJFK_TJ = "EDU_BUT_YJFK_TJ"; //点击意见反馈提交
    public static final String TYPE_CLICK_EDU_BUT_XGBDSJ = "EDU_BUT_XGBDSJ"; //点击修改绑定手机
    public static final String TYPE_CLICK_EDU_BUT_XGBDSJ_HQYZM = "EDU_BUT_XGBDSJ_HQYZM"; //点击获取验证码按钮
    /**
     * This pay-now event, "EDU_ORDER_LJZF", differs from the later pay-now constant,
     * "EDU_MO_LJZF", so the two count as separate events.
     */
    public static final String TYPE_CLICK_EDU_ORDER_LJZF = "EDU_ORDER_LJZF"; //点击立即支付
    public static final String TYPE_CLICK_EDU_ORDER_LJZF_RESULT = "EDU_ORDER_LJZF_RESULT"; //进入支付结果页
    public static final String TYPE_CLICK_EDU_KTVIP_LJDH = "EDU_KTVIP_LJDH"; //进入兑换码界面
    public static final String TYPE_CLICK_EDU_KTVIP_VIP = "EDU_KTVIP_VIP"; //点击座位图标
    public static final String TYPE_CLICK_EDU_KTVIP_VIP_DGB = "EDU_KTVIP_VIP_DGB"; //点击点击为图标
    public static final String TYPE_CLICK_EDU_KTVIP_VIP_U = "EDU_KTVIP_VIP_U"; //点击课桌图标
    public static final String TYPE_CLICK_EDU_KTVIP_VIP_M = "EDU_KTVIP_VIP_M"; //点击后排图标
    public static final String TYPE_CLICK_EDU_BUT_BBGX = "EDU_BUT_BBGX"; //点击版本更新
    public static final String TYPE_CLICK_EDU_BUT_SHARE = "EDU_BUT_SHARE"; //点击分享应用
    /**
     * From here to the message-list constant, the values do not follow the field names. For
     * example, the settings constant holds "EDU_SETTING", and the daily sign-in constant holds
     * "MY_DAY_SIGNIN".
     */
    public static final String TYPE_CLICK_EDU_BUT_SZ = "EDU_SETTING"; //点击设置
    public static final String TYPE_CLICK_EDU_BUT_MRQD = "MY_DAY_SIGNIN"; //点击每日签到
    /**
     * The sign-now event holds "MY_SIGNIN". This is different from the daily sign-in value and
     * from the later "EVERY_SIGNIN" value.
     */
    public static final String TYPE_CLICK_EDU_BUT_MRQD_LJQD = "MY_SIGNIN"; //点击立即签到
    public static final String TYPE_CLICK_EDU_BUT_YHQ_L = "MY_DISCOUNT"; //点击优惠券列表
    public static final String TYPE_CLICK_EDU_BUT_KFDH = "MY_CALLCENTER"; //点击客服电话
    public static final String TYPE_CLICK_EDU_BUT_SRDHM = "MY_EXCHANGE"; //点击输入兑换码
    public static final String TYPE_CLICK_EDU_BUT_XX_L = "MY_MESSAGE"; //点击消息列表
    public static final String TYPE_CLICK_EDU_BUT_GRZX_LOGIN = "EDU_BUT_GRZX_LOGIN"; //点击信息界面登录
    public static final String TYPE_CLICK_EDU_BUT_UI_EDIT = "EDU_BUT_UI_EDIT"; //点击编辑用户信息按钮
    public static final String TYPE_CLICK_EDU_MC_HLKC = "EDU_MC_HLKC"; //点击会场课程
    public static final String TYPE_CLICK_EDU_MC_SXYX = "EDU_MC_SXYX"; //点击直播预告
    public static final String TYPE_CLICK_EDU_MC_MKYX = "EDU_MC_MKYX"; //点击微课优享
    public static final String TYPE_CLICK_EDU_MC_SRLB = "EDU_MC_SRLB"; //点击兑换教材
    public static final String TYPE_CLICK_EDU_MC_VIPJCKC = "EDU_MC_VIPJCKC"; //点击VIP解析课程
    public static final String TYPE_CLICK_EDU_MC_LJXF = "EDU_MC_LJXF"; //点击立即续费
    public static final String TYPE_CLICK_EDU_MC_UPVIP = "EDU_MC_UPVIP"; //点击升级VIP按钮
    public static final String TYPE_CLICK_EDU_MC_UPVIP_SUC = "EDU_MC_UPVIP_SUC"; //点击确认升级VIP按钮
    public static final String TYPE_CLICK_EDU_MC_CONFIRM_UPGRADE = "EDU_MC_CONFIRM_UPGRADE"; //点击升级界面的确认升级按钮
    public static final String TYPE_CLICK_EDU_MC_KTVIP = "EDU_MC_KTVIP"; //点击开通VIP按钮
    public static final String TYPE_CLICK_EDU_MO_LJZF = "EDU_MO_LJZF"; //点击立即支付
    public static final String TYPE_CLICK_EDU_MO_DETAIL = "EDU_MO_DETAIL"; //点击订单详情
    public static final String TYPE_CLICK_EDU_MO_MENU = "EDU_MO_MENU"; //点击套餐券
    public static final String TYPE_CLICK_EDU_MO_QXZF = "EDU_MO_QXZF"; //点击取消支付
    public static final String TYPE_CLICK_EDU_MO_QXZF_RESULT = "EDU_MO_QXZF_RESULT"; //点击取消支付结果页操作
    /**
     * The value "EDU_ORD_SUC" does not follow the field name.
     */
    public static final String TYPE_CLICK_ORDERVT = "EDU_ORD_SUC";//点击订单底部支付宝或微信支付
    public static final String TYPE_CLICK_BUT_SEA = "BUT_SEA"; //点击搜索
    public static final String TYPE_CLICK_EDU_MY = "MY"; //会员中心点击
    public static final String TYPE_CLICK_EDU_PC_MC = "EDU_PC_MC"; //个人中心会员中心点击
    /**
     * This constant and the next one hold the same text, "EDU_PC_FAV", so either constant produces
     * the same event, and equals between them is true.
     */
    public static final String TYPE_CLICK_FAV = "EDU_PC_FAV"; //个人中心收藏按钮点击
    public static final String TYPE_CLICK_EDU_PC_FAV = "EDU_PC_FAV"; //个人中心收藏按钮点击
    public static final String TYPE_CLICK_EDU_LOGIN_TOUR = "EDU_LOGIN_TOUR"; //右上角游客登陆按钮点击
    public static final String TYPE_CLICK_EDU_LOGIN_MOBILE_NUM = "EDU_LOGIN_MOBILE_NUM"; //移动端登陆按钮点击
    public static final String TYPE_CLICK_EDU_LOGIN_HOME = "EDU_LOGIN_HOME"; //右上角登陆账号按钮点击
    public static final String TYPE_CLICK_EDU_LOGOUT = "EDU_LOGOUT"; //右上角登出账号按钮点击
    /**
     * The my-course constant holds "MY_COURSE", which does not follow the field name.
     */
    public static final String TYPE_CLICK_EDU_PC_WDKC = "MY_COURSE"; //我的课程按钮点击
    /**
     * "EVERY_SIGNIN" is a value of its own, so it is counted apart from "MY_DAY_SIGNIN" and
     * "MY_SIGNIN".
     */
    public static final String TYPE_CLICK_EVERY_SIGNIN = "EVERY_SIGNIN"; //每日签到按钮点击
}
