package cn.melsaza.guttv.edu.entity;

/**
 * Share page config for the course detail. assetContent is the share URL, pictureUrl the thumbnail.
 */
public class DetailPropagandaData {

    private String modelTypeName;
    private String assetContent;
    private String name;
    private String description;
    private String pictureUrl;

    public String getModelTypeName() {
        return modelTypeName;
    }

    public String getAssetContent() {
        return assetContent;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
