package cn.melsaza.guttv.edu.entity;

/**
 * One scheduled carousel item. playDate is the start as "yyyy-MM-dd HH:mm:ss"; duration is in
 * seconds.
 */
public class CarouseThreeData {

    private String playDate;
    private int duration;
    private String programCode;
    private String programName;
    /** The movie this item plays (and casts). */
    private String playUrl;

    public String getPlayUrl() {
        return playUrl;
    }

    public String getPlayDate() {
        return playDate;
    }

    public int getDuration() {
        return duration;
    }

    public String getProgramCode() {
        return programCode;
    }

    public String getProgramName() {
        return programName;
    }
}
