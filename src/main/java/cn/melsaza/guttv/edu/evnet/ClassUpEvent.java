/*
 * Immutable event that carries the member type code, the old rights package code and the new
 * rights package name for a one-step card upgrade.
 */
package cn.melsaza.guttv.edu.evnet;

/**
 * 会员卡一键升级: the card whose rights package is to be upgraded.
 */
public class ClassUpEvent {
    /**
     * All three fields are final and set only in the constructor, so a posted event cannot change
     * while subscribers read it; null arguments are stored as given.
     */
    private final String memberTypeCode;
    private final String oldRightPkgCode;
    private final String newRightPkgName;

    public ClassUpEvent(String memberTypeCode, String oldRightPkgCode, String newRightPkgName) {
        this.memberTypeCode = memberTypeCode;
        this.oldRightPkgCode = oldRightPkgCode;
        this.newRightPkgName = newRightPkgName;
    }

    public String getMemberTypeCode() {
        return memberTypeCode;
    }

    public String getOldRightPkgCode() {
        return oldRightPkgCode;
    }

    public String getNewRightPkgName() {
        return newRightPkgName;
    }
}
