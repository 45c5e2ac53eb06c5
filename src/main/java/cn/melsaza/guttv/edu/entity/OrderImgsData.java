/*
 * Holds two picture URLs that come with order data; the class has no other fields and no
 * behaviour.
 */
package cn.melsaza.guttv.edu.entity;

public class OrderImgsData {

    private String pictureurl1;
    private String pictureurl2;

    public String getPictureurl1() {
        return pictureurl1;
    }

    public String getPictureurl2() {
        return pictureurl2;
    }
}
