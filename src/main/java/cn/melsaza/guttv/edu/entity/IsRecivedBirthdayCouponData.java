/*
 * Holds a single string flag, isReceived, which stays null until set.
 */
package cn.melsaza.guttv.edu.entity;

public class IsRecivedBirthdayCouponData {

    private String isReceived;

    public String getIsReceived() {
        return isReceived;
    }

    public void setIsReceived(String isReceived) {
        this.isReceived = isReceived;
    }
}
