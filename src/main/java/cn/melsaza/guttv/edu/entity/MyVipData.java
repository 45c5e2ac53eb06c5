/*
 * Wraps the member's VIP cards together with the server time in milliseconds, so each card's
 * expiry can be compared with server time instead of the device clock. The record list has a
 * setter, so the whole list can be replaced, including with placeholder cards. Each card holds its
 * member type, EPG name, expiry text and an upgrade flag, plus seven upgrade fields with the same
 * names as the fields of ClassUpRuleData.ClassUpRuleList. Unlike the rule type, every one of these
 * seven fields has a setter.
 */
package cn.melsaza.guttv.edu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * VIP records of the member. currentTimeStamp is the server time in milliseconds.
 */
public class MyVipData {

    /**
     * In milliseconds, while each card's expireTime is text, so expireTime must be parsed into the
     * same unit before the two are compared.
     */
    private long currentTimeStamp;
    private List<VipRecordListData> vipRecordList;

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public List<VipRecordListData> getVipRecordList() {
        return vipRecordList;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list also show up
     * here.
     */
    public void setVipRecordList(List<VipRecordListData> vipRecordList) {
        this.vipRecordList = vipRecordList;
    }

    /**
     * One VIP card. An empty code means a non-VIP placeholder card.
     */
    public static class VipRecordListData implements Serializable {

        /**
         * Every card field is a String or a boolean, so this Serializable card needs no further
         * serializable types.
         */
        private String code;
        private String memberTypeCode;
        private String memberEpgName;
        private String expireTime;
        /**
         * The upgrade flag has no setter and stays as received, while the seven upgrade fields
         * below can be overwritten.
         */
        private boolean upgrade;
        /**
         * The seven fields from here down hold one upgrade mapping: the old member type and old
         * right package, each as code and name, map to the new member type as code and name and to
         * the new right package by name only.
         */
        private String oldMemberTypeCode;
        private String oldMemberTypeName;
        private String newMemberTypeCode;
        private String newMemberTypeName;
        private String oldRightPkgCode;
        private String oldRightPkgName;
        private String newRightPkgName;

        public String getCode() {
            return code;
        }

        public String getMemberTypeCode() {
            return memberTypeCode;
        }

        public String getMemberEpgName() {
            return memberEpgName;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public boolean isUpgrade() {
            return upgrade;
        }

        public String getOldMemberTypeCode() {
            return oldMemberTypeCode;
        }

        public void setOldMemberTypeCode(String oldMemberTypeCode) {
            this.oldMemberTypeCode = oldMemberTypeCode;
        }

        public String getOldMemberTypeName() {
            return oldMemberTypeName;
        }

        public void setOldMemberTypeName(String oldMemberTypeName) {
            this.oldMemberTypeName = oldMemberTypeName;
        }

        public String getNewMemberTypeCode() {
            return newMemberTypeCode;
        }

        public void setNewMemberTypeCode(String newMemberTypeCode) {
            this.newMemberTypeCode = newMemberTypeCode;
        }

        public String getNewMemberTypeName() {
            return newMemberTypeName;
        }

        public void setNewMemberTypeName(String newMemberTypeName) {
            this.newMemberTypeName = newMemberTypeName;
        }

        public String getOldRightPkgCode() {
            return oldRightPkgCode;
        }

        public void setOldRightPkgCode(String oldRightPkgCode) {
            this.oldRightPkgCode = oldRightPkgCode;
        }

        public String getOldRightPkgName() {
            return oldRightPkgName;
        }

        public void setOldRightPkgName(String oldRightPkgName) {
            this.oldRightPkgName = oldRightPkgName;
        }

        public String getNewRightPkgName() {
            return newRightPkgName;
        }

        public void setNewRightPkgName(String newRightPkgName) {
            this.newRightPkgName = newRightPkgName;
        }
    }
}
