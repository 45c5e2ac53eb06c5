/*
 * Response envelope: retCode is the status, retMsg the payload of type T, and error the failure
 * text read by ServerResultFunc.
 */
package cn.melsaza.guttv.edu.http.bean;

/**
 * 数据接收基类
 */
public class BaseEntity<T> {
    // 返回码
    public String retCode;
    // 返回信息
    public T retMsg;
    public String error;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public T getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(T retMsg) {
        this.retMsg = retMsg;
    }
}
