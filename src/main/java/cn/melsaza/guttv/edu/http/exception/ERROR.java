package cn.melsaza.guttv.edu.http.exception;

/**
 * desc   : 错误码
 */
public class ERROR {
    /**
     * 未知错误
     */
    public static final int UNKNOWN = 1000;
    /**
     * 解析错误
     */
    public static final int PARSE_ERROR = 1001;
    /**
     * 网络错误
     */
    public static final int NETWORD_ERROR = 1002;
    /**
     * 协议错误
     */
    public static final int HTTP_ERROR = 1003;
    /**
     * 服务连接超时
     */
    public static final int TIME_OUT_ERROR = 1004;
    /**
     * 连接失败 后台网络不通
     */
    public static final int NET_DIS_CONNECT = 1005;
    /**
     * 域名访问失败
     */
    public static final int HOST_DIS_CONNECT = 1006;
}
