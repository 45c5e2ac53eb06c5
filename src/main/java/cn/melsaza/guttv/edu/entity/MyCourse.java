/*
 * Holds a purchased course's asset code, name and picture URL; with no setters, the values are
 * only read after construction.
 */
package cn.melsaza.guttv.edu.entity;

/**
 * One purchased course.
 */
public class MyCourse {

    private String assetCode;
    private String assetName;
    private String assetPicture;

    public String getAssetCode() {
        return assetCode;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getAssetPicture() {
        return assetPicture;
    }
}
