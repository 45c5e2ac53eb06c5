/*
 * Builds the three-level course menu from a flat list of category groups, where each group has a
 * level, a parent code and a list of menu items. getRighttMenuItemDataList finds the item list for
 * one level and parent, and the other methods chain it: the level-1 list feeds the left column, a
 * level-1 code leads to its level-2 list, and a level-2 code leads to its level-3 list.
 * getCourseCheckViewBackData uses these lookups to turn one category code into left, right and
 * third-level positions, plus the lists to show.
 */
package cn.melsaza.guttv.edu.utils;

import cn.melsaza.guttv.edu.entity.CourseCheckViewBackData;
import cn.melsaza.guttv.edu.entity.ListCateGoryData;
import cn.melsaza.guttv.edu.entity.MenuItemData;

import java.util.ArrayList;
import java.util.List;

public class HomeCourseUtils {
    /**
     * 获取一级类型
     *
     * @param listCategory
     * @return
     */
    public static List<MenuItemData> getLeftMenuItemDataList(List<ListCateGoryData> listCategory) {
        // Starts as an empty list, so callers get a non-null result when the input is null or has
        // no level-1 group.
        List<MenuItemData> list = new ArrayList<MenuItemData>();
        if (listCategory != null) {
            for (int i = 0; i < listCategory.size(); i++) {
                ListCateGoryData tvCategory = listCategory.get(i);
                // There is no break, so if several groups have level 1, the last one wins.
                if (tvCategory.getLevel() == 1) {
                    list = tvCategory.getCategoryItem();
                }
            }
        }
        return list;
    }

    /**
     * 获取二、三级节目
     *
     * @param listCategory
     * @param parentCode
     * @param level
     * @return
     */
    public static List<MenuItemData> getRighttMenuItemDataList(List<ListCateGoryData> listCategory, String parentCode, int level) {
        // Returns this empty list when nothing matches, so callers can call size() on the result.
        List<MenuItemData> list = new ArrayList<MenuItemData>();
        if (listCategory != null) {
            for (int i = 0; i < listCategory.size(); i++) {
                ListCateGoryData tvCategory = listCategory.get(i);
                // A group must match both the level and the parent code, and the first such group
                // is used.
                if (tvCategory.getLevel() == level && tvCategory.getParentCode().equals(parentCode)) {
                    list = tvCategory.getCategoryItem();
                    break;
                }
            }
        }
        return list;
    }

    /**
     * 获取第一个二、三级分类
     *
     * @param listCategory
     * @return
     */
    public static List<MenuItemData> getOneThreeDataList(List<ListCateGoryData> listCategory) {
        // Picks the default third-level list: take the first item of the level-1 group, then the
        // first item of its level-2 list, then that item's level-3 list.
        List<MenuItemData> list = new ArrayList<MenuItemData>();
        if (listCategory != null) {
            try {
                for (int i = 0; i < listCategory.size(); i++) {
                    ListCateGoryData tvCategory = listCategory.get(i);
                    // Without a break, each level-1 group overwrites list, so the last one
                    // decides. For example, level-1 items [A, B] and A's level-2 list [A1, A2]
                    // give A1's level-3 list.
                    if (tvCategory.getLevel() == 1) {
                        // An empty level-1 item list makes get(0) throw; the catch below then
                        // returns whatever list held at that point.
                        String categoryCode = tvCategory.getCategoryItem().get(0).getCategoryCode();
                        List<MenuItemData> itemDatas = getRighttMenuItemDataList(listCategory, categoryCode, 2);
                        // If the first level-1 item has no level-2 children, list stays as it was.
                        if (itemDatas != null && itemDatas.size() > 0) {
                            List<MenuItemData> menuItemDatas = getRighttMenuItemDataList(listCategory, itemDatas.get(0).getCategoryCode(), 3);
                            list = menuItemDatas;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 根据cateogoryId和数据获取所在的左边标题
     *
     * @param cateogoryId
     * @param listCategory
     */
    public static CourseCheckViewBackData getCourseCheckViewBackData(List<ListCateGoryData> listCategory, String cateogoryId) {
        List<MenuItemData> listMenu = new ArrayList<MenuItemData>();
        List<MenuItemData> menuItemDataList;
        List<MenuItemData> itemList;
        int leftPosition = 0;
        int rightPosition = 0;//二级的
        int threePosition = 0;//三级的
        String pareantCode = "";
        String pareantCodeLevelTwo = "";
        String rightId = "";
        //获取左边内容
        CourseCheckViewBackData courseCheckViewBackData = new CourseCheckViewBackData();
        // Only the exact empty string takes the default path; a null id goes on to the search,
        // matches nothing and returns the result with nothing set.
        if (cateogoryId != null && cateogoryId.equals("")) {
            List<MenuItemData> list = getOneThreeDataList(listCategory);
            courseCheckViewBackData.setMenuItemDataList(list);
            return courseCheckViewBackData;
        }
        // Every level branch below needs the left column list to turn a level-1 code into
        // leftPosition.
        List<MenuItemData> list = getLeftMenuItemDataList(listCategory);
        int level = -1;//获取选中的categoryid所在的关卡；
        if (listCategory != null) {
            try {
                // Scans every item of every group for the id and records that item's level and
                // parent code; the outer break stops at the first match.
                for (int i = 0; i < listCategory.size(); i++) {
                    ListCateGoryData tvCategory = listCategory.get(i);
                    itemList = tvCategory.getCategoryItem();
                    for (int j = 0; j < itemList.size(); j++) {
                        MenuItemData menuItemData = itemList.get(j);
                        if (menuItemData.getCategoryCode().equals(cateogoryId)) {
                            level = menuItemData.getLevel();
                            pareantCode = menuItemData.getParentCode();
                            break;
                        }
                    }
                    if (level != -1) {
                        break;
                    }

                }

                //获取对应的position
                if (level == 1) {
                    // Level 1: the id is itself a left item, so its index in the left list is
                    // leftPosition.
                    for (int i = 0; i < list.size(); i++) {
                        MenuItemData item = list.get(i);
                        if (item.getCategoryCode().equals(cateogoryId)) {
                            leftPosition = i;
                            courseCheckViewBackData.setLeftPosition(leftPosition);
                            break;
                        }
                    }
                    //二级
                    List<MenuItemData> menuItemDatas = getRighttMenuItemDataList(listCategory, cateogoryId, 2);
                    // The right column defaults to the first level-2 child, and the third list to
                    // that child's level-3 items; if there are no children, only leftPosition is
                    // set.
                    if (menuItemDatas.size() > 0) {
                        rightId = menuItemDatas.get(0).getCategoryCode();
                        rightPosition = 0;
                        courseCheckViewBackData.setRightPosition(rightPosition);
                        courseCheckViewBackData.setRightId(rightId);
                        List<MenuItemData> menuItemDataList1 = getRighttMenuItemDataList(listCategory, rightId, 3);
                        courseCheckViewBackData.setMenuItemDataList(menuItemDataList1);
                    }
                    return courseCheckViewBackData;
                } else if (level == 2) {
                    //父级二级
                    for (int i = 0; i < list.size(); i++) {
                        // Level 2: pareantCode is the level-1 parent, so its index in the left
                        // list gives leftPosition.
                        MenuItemData menuItemData = list.get(i);
                        if (menuItemData.getCategoryCode().equals(pareantCode)) {
                            leftPosition = i;
                            courseCheckViewBackData.setLeftPosition(leftPosition);
                            break;
                        }
                    }
                    //二级
                    List<MenuItemData> menuItemDatas = getRighttMenuItemDataList(listCategory, pareantCode, 2);
                    // Finds the id among its level-2 siblings to get rightPosition, then loads its
                    // level-3 list; if the id is not found, only leftPosition is set.
                    for (int j = 0; j < menuItemDatas.size(); j++) {
                        MenuItemData item = menuItemDatas.get(j);
                        if (item.getCategoryCode().equals(cateogoryId)) {
                            rightId = cateogoryId;
                            rightPosition = j;
                            courseCheckViewBackData.setRightId(rightId);
                            courseCheckViewBackData.setRightPosition(rightPosition);
                            List<MenuItemData> menuItemDataList1 = getRighttMenuItemDataList(listCategory, item.getCategoryCode(), 3);
                            courseCheckViewBackData.setMenuItemDataList(menuItemDataList1);
                            return courseCheckViewBackData;
                        }
                    }
                    return courseCheckViewBackData;
                } else if (level == 3) {
                    //三级
                    menuItemDataList = getRighttMenuItemDataList(listCategory, pareantCode, 3);
                    // Level 3: the third list is the id's sibling group under its level-2 parent.
                    courseCheckViewBackData.setMenuItemDataList(menuItemDataList);
                    // There is no break, so a repeated code leaves threePosition at its last
                    // index.
                    for (int i = 0; i < menuItemDataList.size(); i++) {
                        MenuItemData item = menuItemDataList.get(i);
                        if (item.getCategoryCode().equals(cateogoryId)) {
                            threePosition = i;
                            courseCheckViewBackData.setThreePosition(threePosition);
                        }
                    }

                    //获取父级的父级id
                    for (int i = 0; i < listCategory.size(); i++) {
                        // Looks up the level-2 parent item to read its own parent code, the
                        // level-1 grandparent; the last match is kept.
                        ListCateGoryData tvCategory = listCategory.get(i);
                        itemList = tvCategory.getCategoryItem();
                        for (int j = 0; j < itemList.size(); j++) {
                            MenuItemData menuItemData = itemList.get(j);
                            if (menuItemData.getCategoryCode().equals(pareantCode)) {
                                pareantCodeLevelTwo = menuItemData.getParentCode();
                            }
                        }
                    }
                    //一级
                    for (int i = 0; i < list.size(); i++) {
                        // Worked example: left list [A, B], B's level-2 list [B1, B2], and B2's
                        // level-3 list [x, y]. For id y, the parent is B2 and the grandparent is
                        // B, which gives threePosition 1, leftPosition 1, rightPosition 1 and
                        // rightId B2.
                        MenuItemData item = list.get(i);
                        if (item.getCategoryCode().equals(pareantCodeLevelTwo)) {
                            leftPosition = i;
                            courseCheckViewBackData.setLeftPosition(leftPosition);
                            break;
                        }
                    }

                    //二级
                    List<MenuItemData> menuItemDatas = getRighttMenuItemDataList(listCategory, pareantCodeLevelTwo, 2);
                    // The third list was already set above, so it is returned even when the parent
                    // is not found here.
                    for (int j = 0; j < menuItemDatas.size(); j++) {
                        MenuItemData item = menuItemDatas.get(j);
                        if (item.getCategoryCode().equals(pareantCode)) {
                            rightId = pareantCode;
                            rightPosition = j;
                            courseCheckViewBackData.setRightId(rightId);
                            courseCheckViewBackData.setRightPosition(rightPosition);
                            return courseCheckViewBackData;
                        }
                    }
                    return courseCheckViewBackData;
                }
            } catch (Exception e) {
                // Any exception from the lookups, such as equals on a null code, is printed, and
                // the fields set so far are returned.
                e.printStackTrace();
            }
        }
        // Reached when the id matches no item, when listCategory is null, or after an exception;
        // positions that were not set keep CourseCheckViewBackData's own defaults.
        return courseCheckViewBackData;
    }
}
