package cn.melsaza.guttv.edu.entity;

/**
 * Member order summary. Nothing reads its content.
 */
public class MyOrderData {
}
