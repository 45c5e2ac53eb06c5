package cn.melsaza.guttv.edu.entity;

/**
 * Payment state of an order; 0 means paid.
 */
public class PayResultData {

    private int payStatus;

    public int getPayStatus() {
        return payStatus;
    }
}
