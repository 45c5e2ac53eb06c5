/*
 * One search recommendation item with a name, picture URL, action and asset code; it has getters
 * only, so its fields stay null unless reflection sets them.
 */
package cn.melsaza.guttv.edu.entity;

public class SearchRecommendData {

    private String name;
    private String pictureurl3;
    private String action;
    private String assetCode;

    public String getName() {
        return name;
    }

    public String getPictureurl3() {
        return pictureurl3;
    }

    public String getAction() {
        return action;
    }

    public String getAssetCode() {
        return assetCode;
    }
}
