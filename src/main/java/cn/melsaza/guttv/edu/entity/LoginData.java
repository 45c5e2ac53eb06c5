/*
 * Carries the account fields returned by login: a session token, the external id, the display name
 * and picture, and the login source. No field has a setter, so the object is only read after it is
 * built.
 */
package cn.melsaza.guttv.edu.entity;

/**
 * Login result. source is the login way stored as hqhy_way.
 */
public class LoginData {

    private String token;
    private String externalId;
    private String memberName;
    private String source;
    private String memberShowPicture;

    public String getToken() {
        return token;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getSource() {
        return source;
    }

    public String getMemberShowPicture() {
        return memberShowPicture;
    }
}
