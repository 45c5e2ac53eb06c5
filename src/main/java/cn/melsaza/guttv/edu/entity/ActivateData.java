/*
 * Holds an activated item's commodity code, asset type, name and expiry time, all as strings;
 * three of the getters replace null or empty with "".
 */
package cn.melsaza.guttv.edu.entity;

import android.text.TextUtils;

public class ActivateData {

    private String commodityCode;
    private String assetType;
    private String assetName;
    private String expireTime;

    /**
     * Unlike the other getters, this returns the raw value, which may be null.
     */
    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getAssetType() {
        return TextUtils.isEmpty(assetType) ? "" : assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getAssetName() {
        return TextUtils.isEmpty(assetName) ? "" : assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getExpireTime() {
        return TextUtils.isEmpty(expireTime) ? "" : expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
