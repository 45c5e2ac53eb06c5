/*
 * Unchecked exception for a reply whose code marks failure. It keeps the code and the message, and
 * its message is also the exception message.
 */
package cn.melsaza.guttv.edu.http.exception;

/**
 * A reply whose retCode is not the success code.
 */
public class ServerException extends RuntimeException {
    private final String errorCode;
    private final String errorMsg;

    public ServerException(String errorCode, String errorMsg) {
        // Passing errorMsg to super makes getMessage() return the same text as getErrorMsg().
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
