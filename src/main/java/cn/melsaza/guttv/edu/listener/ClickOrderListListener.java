/*
 * Reports a clicked order with its status, code, list index and data.
 */
package cn.melsaza.guttv.edu.listener;

import cn.melsaza.guttv.edu.entity.OrderListData;

/**
 * 我的订单点击事件
 */
public interface ClickOrderListListener {
    void clickItem(String status, String orderCode, int index, OrderListData.OrderData orderData);
}
