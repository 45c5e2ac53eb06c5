package cn.melsaza.guttv.edu.adapter;

/**
 * A second-level category as the child-category request returns it.
 */
public class ChildCategoryData {
    private String categoryCode;
    private String name;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getName() {
        return name;
    }
}
