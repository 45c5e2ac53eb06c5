package cn.melsaza.guttv.edu.entity;

/**
 * EventBus message for the course detail screen. type -1 means the network state changed.
 */
public class DeatailMsgData {

    public int type;

    public DeatailMsgData(int type) {
        this.type = type;
    }
}
