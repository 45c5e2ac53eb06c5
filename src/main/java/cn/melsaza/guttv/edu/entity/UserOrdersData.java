package cn.melsaza.guttv.edu.entity;

import java.util.List;

/**
 * Orders of the member; only the presence of orders is read.
 */
public class UserOrdersData {

    private List<OrderListData.OrderData> orderList;

    public List<OrderListData.OrderData> getOrderList() {
        return orderList;
    }
}
