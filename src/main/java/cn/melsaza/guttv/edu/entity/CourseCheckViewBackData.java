/*
 * Holds a menu selection: left, right and third positions default to 0, rightId and title default
 * to "", and the MenuItemData list has no default.
 */
package cn.melsaza.guttv.edu.entity;

import java.util.List;

public class CourseCheckViewBackData {

    private int leftPosition = 0;
    private int rightPosition = 0;
    private List<MenuItemData> menuItemDataList;
    private String rightId = "";
    private String title = "";
    /**
     * 第三个选中的脚标
     */
    private int threePosition = 0;

    public int getLeftPosition() {
        return leftPosition;
    }



    public void setLeftPosition(int leftPosition) {
        this.leftPosition = leftPosition;
    }

    public int getRightPosition() {
        return rightPosition;
    }

    public void setRightPosition(int rightPosition) {
        this.rightPosition = rightPosition;
    }

    /**
     * Returns null until setMenuItemDataList is called, unlike the string fields, which start as
     * "".
     */
    public List<MenuItemData> getMenuItemDataList() {
        return menuItemDataList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMenuItemDataList(List<MenuItemData> menuItemDataList) {
        this.menuItemDataList = menuItemDataList;
    }


    public String getRightId() {
        return rightId;
    }

    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    public int getThreePosition() {
        return threePosition;
    }

    public void setThreePosition(int threePosition) {
        this.threePosition = threePosition;
    }
}
