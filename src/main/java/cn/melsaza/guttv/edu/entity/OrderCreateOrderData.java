package cn.melsaza.guttv.edu.entity;

/**
 * Created pre-order. orderCode is read both as a field and through its getter.
 */
public class OrderCreateOrderData {

    public String orderCode;

    public String getOrderCode() {
        return orderCode;
    }
}
