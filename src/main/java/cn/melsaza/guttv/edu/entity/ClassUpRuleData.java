/*
 * Holds the VIP upgrade rules together with the server's clock and the rules' expiry, so whether
 * the rules still apply is judged by server time rather than the device clock. Each rule maps an
 * old member type and old right package to a new member type and a new right package name.
 * MyVipData.VipRecordListData has fields with the same seven names, each with a setter.
 */
package cn.melsaza.guttv.edu.entity;

import java.util.List;

/**
 * VIP upgrade rules; they apply while systemTime is before expireTime ("yyyy-MM-dd HH:mm:ss").
 */
public class ClassUpRuleData {

    /**
     * Server time as text, in the same format as expireTime, so both must be parsed the same way
     * before they are compared.
     */
    private String systemTime;
    private String expireTime;
    private List<ClassUpRuleList> rightsUpgradeRules;

    public String getSystemTime() {
        return systemTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public List<ClassUpRuleList> getRightsUpgradeRules() {
        return rightsUpgradeRules;
    }

    /**
     * One upgrade mapping; the new member type has both a code and a name, but the new right
     * package has only a name.
     */
    public static class ClassUpRuleList {

        private String oldMemberTypeCode;
        private String oldMemberTypeName;
        private String newMemberTypeCode;
        private String newMemberTypeName;
        private String oldRightPkgCode;
        private String oldRightPkgName;
        private String newRightPkgName;

        public String getOldMemberTypeCode() {
            return oldMemberTypeCode;
        }

        public String getOldMemberTypeName() {
            return oldMemberTypeName;
        }

        public String getNewMemberTypeCode() {
            return newMemberTypeCode;
        }

        public String getNewMemberTypeName() {
            return newMemberTypeName;
        }

        public String getOldRightPkgCode() {
            return oldRightPkgCode;
        }

        public String getOldRightPkgName() {
            return oldRightPkgName;
        }

        public String getNewRightPkgName() {
            return newRightPkgName;
        }
    }
}
