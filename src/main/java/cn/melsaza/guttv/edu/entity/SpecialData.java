package cn.melsaza.guttv.edu.entity;

/**
 * A page of a topic package: its picture and the same course tiles as a category page.
 */
public class SpecialData extends ListData {

    private String packagePictureUrl;

    public String getPackagePictureUrl() {
        return packagePictureUrl;
    }
}
