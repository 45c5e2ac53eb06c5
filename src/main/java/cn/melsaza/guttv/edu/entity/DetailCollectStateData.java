package cn.melsaza.guttv.edu.entity;

/**
 * Favourite state of a course; "1" means collected.
 */
public class DetailCollectStateData {

    private String isFavorite;

    public String getIsFavorite() {
        return isFavorite;
    }
}
