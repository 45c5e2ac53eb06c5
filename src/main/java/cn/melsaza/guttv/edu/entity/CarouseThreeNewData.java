/*
 * Holds a list of CarouseThreeData with a position index and a duration; the list getter never
 * returns null.
 */
package cn.melsaza.guttv.edu.entity;

import java.util.ArrayList;
import java.util.List;

public class CarouseThreeNewData {

    private List<CarouseThreeData> carouseThreeDatas;
    private int pisiton;
    private long duration;

    public List<CarouseThreeData> getCarouseThreeDatas() {
        // The empty list given for null is a new instance that is not stored, so adding to it
        // leaves this object unchanged.
        return carouseThreeDatas == null ? new ArrayList<>() : carouseThreeDatas;
    }

    public void setCarouseThreeDatas(List<CarouseThreeData> carouseThreeDatas) {
        this.carouseThreeDatas = carouseThreeDatas;
    }

    public int getPisiton() {
        return pisiton;
    }

    public void setPisiton(int pisiton) {
        this.pisiton = pisiton;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
