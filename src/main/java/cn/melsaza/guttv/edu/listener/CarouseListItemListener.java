/*
 * Callback reporting which carousel list item was clicked, by its position.
 */
package cn.melsaza.guttv.edu.listener;

/**
 * 轮播图列表点击事件
 *
 */
public interface CarouseListItemListener {
    void onClickListItem(int position);
}
