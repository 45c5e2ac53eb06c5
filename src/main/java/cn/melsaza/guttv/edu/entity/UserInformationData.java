/*
 * Member info reply: a list of items that each carry one phone number string, exposed through
 * getters only.
 */
package cn.melsaza.guttv.edu.entity;

import java.util.List;

public class UserInformationData {

    private List<UserInformationItem> memberInfo;

    public List<UserInformationItem> getMemberInfo() {
        return memberInfo;
    }

    public static class UserInformationItem {

        private String phoneNum;

        public String getPhoneNum() {
            return phoneNum;
        }
    }
}
