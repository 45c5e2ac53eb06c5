package cn.melsaza.guttv.edu.http.gson;

/**
 * The envelope's code alone, read before the body is parsed into its real type.
 */
public class Response {
    private String retCode;

    public String getRetCode() {
        return retCode;
    }
}
