package cn.melsaza.guttv.edu.entity;

import java.util.List;

/**
 * One group of categories sharing a level and a parent code.
 */
public class ListCateGoryData {

    private int level;
    private String parentCode;
    private List<MenuItemData> categoryItem;

    public int getLevel() {
        return level;
    }

    public String getParentCode() {
        return parentCode;
    }

    public List<MenuItemData> getCategoryItem() {
        return categoryItem;
    }
}
