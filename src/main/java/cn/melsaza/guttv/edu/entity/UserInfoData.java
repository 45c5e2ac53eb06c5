/*
 * Member profile reply with the actual and shown names, phone, shown picture, birthday, sex as an
 * int, a birthday-change flag and the avatar choices. It has getters only, so every value comes
 * from parsing.
 */
package cn.melsaza.guttv.edu.entity;

import java.util.List;

/**
 * Member profile. picturels holds the avatar URLs to choose from.
 */
public class UserInfoData {

    private String actualName;
    private String showName;
    private String phoneNumber;
    private String showPicture;
    private String birthday;
    /**
     * An int with no named constants here, so it defaults to 0 when the reply omits it.
     */
    private int sex;
    /**
     * Its getter is named isIsChangeBirthday because the field already starts with "is"; the flag
     * defaults to false when absent.
     */
    private boolean isChangeBirthday;
    private List<String> picturels;

    public String getActualName() {
        return actualName;
    }

    public String getShowName() {
        return showName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getShowPicture() {
        return showPicture;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getSex() {
        return sex;
    }

    public boolean isIsChangeBirthday() {
        return isChangeBirthday;
    }

    public List<String> getPicturels() {
        return picturels;
    }
}
