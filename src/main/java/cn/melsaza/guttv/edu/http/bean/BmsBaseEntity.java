package cn.melsaza.guttv.edu.http.bean;

/**
 * 数据接收基类: retMsg is the server's text, the payload is in retInfo.
 */
public class BmsBaseEntity<T> {
    public String retCode;
    public String retMsg;
    public T retInfo;

    public T getRetInfo() {
        return retInfo;
    }
}
