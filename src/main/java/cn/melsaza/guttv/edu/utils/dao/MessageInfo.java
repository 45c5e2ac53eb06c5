/*
 * Holds one pushed message as a plain bean. MessageInfoDao reads and writes every field through
 * these getters and setters, and DaoManager matches rows on UUID, msgType, isSingle and timestamp.
 * The fields and their order mirror MessageInfoDao.Properties and its CREATE TABLE, so a new field
 * needs a matching column there and a higher schema version in DaoMaster, because DevOpenHelper
 * creates the table only on first open.
 */
package cn.melsaza.guttv.edu.utils.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 推送消息, stored in table MESSAGE_INFO by MessageInfoDao and also parsed from push JSON by
 * fastjson.
 */
@Entity
public class MessageInfo {
    /**
     * Null until the row is inserted; updateKeyAfterInsert then fills in the row id, and
     * DaoManager.insertMessageInfo copies a stored row's id here so insertOrReplace overwrites
     * that row instead of adding one.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * DaoManager looks rows up by this value to keep one row per message.
     */
    private String UUID;
    /**
     * Unix time in seconds.
     */
    private long timestamp;
    /**
     * PAPPER, HOTFIX, birth, coupon, SPREAD, ...
     */
    private String msgType;
    private String msgContent;
    private String memberCode;
    private String msgBirthYear;
    /**
     * Kept in a NOT NULL INTEGER column as 1 or 0.
     */
    private boolean isRead;
    /**
     * True for personal messages, false for broadcast ones.
     */
    private boolean isSingle;

    public MessageInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getMsgBirthYear() {
        return msgBirthYear;
    }

    public void setMsgBirthYear(String msgBirthYear) {
        this.msgBirthYear = msgBirthYear;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean getIsSingle() {
        return isSingle;
    }

    public void setIsSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    @Override
    public String toString() {
        return "MessageInfo{id=" + id + ", UUID='" + UUID + "', timestamp=" + timestamp + ", msgType='" + msgType
                + "', msgContent='" + msgContent + "', memberCode='" + memberCode + "', msgBirthYear='"
                + msgBirthYear + "', isRead=" + isRead + ", isSingle=" + isSingle + '}';
    }
}
