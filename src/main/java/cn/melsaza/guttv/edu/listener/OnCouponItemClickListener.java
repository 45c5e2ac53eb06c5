/*
 * Reports the position of the clicked item in the purchase list.
 */
package cn.melsaza.guttv.edu.listener;

/**
 * 点击购买列表 点击事件
 *
 */
public interface OnCouponItemClickListener {
    void onItemClick(int position);
}
