package cn.melsaza.guttv.edu.http.exception;

/**
 * The one error type that presenters see: a code (HTTP status, ERROR constant or the server's
 * retCode), a message for the user, and the name of the request that failed.
 */
public class ApiException extends Exception {
    private String errorCode;
    private String errorMsg;
    private String errorName;

    public ApiException(Throwable throwable, String code) {
        super(throwable);
        this.errorCode = code;
    }

    public ApiException(String code, String msg) {
        super(msg);
        this.errorCode = code;
        this.errorMsg = msg;
    }

    public ApiException(String code, String msg, String name) {
        this(code, msg);
        this.errorName = name;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }

    @Override
    public String toString() {
        return "ApiException{errorCode=" + errorCode + ", errorMsg=" + errorMsg + ", errorName=" + errorName + "}";
    }
}
