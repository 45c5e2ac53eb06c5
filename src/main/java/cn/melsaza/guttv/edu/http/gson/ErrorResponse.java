package cn.melsaza.guttv.edu.http.gson;

/**
 * A failed reply: its code and the server's message.
 */
public class ErrorResponse {
    private String retCode;
    private String retMsg;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
