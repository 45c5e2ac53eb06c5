/*
 * Describes one category node: categoryCode identifies it, and level together with parentCode
 * places it under its parent category.
 */
package cn.melsaza.guttv.edu.entity;

/**
 * One course category.
 */
public class MenuItemData {

    private String categoryCode;
    private String name;
    private int level;
    private String parentCode;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public String getParentCode() {
        return parentCode;
    }
}
