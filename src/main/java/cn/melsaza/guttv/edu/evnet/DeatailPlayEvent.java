package cn.melsaza.guttv.edu.evnet;

/**
 * 播放服务状态
 */
public class DeatailPlayEvent {
    /**
     * 1 prepared, 2 info, 3 completed, 4 error.
     */
    public int msgType;
    /**
     * The player's what code for info and error (701/702 buffering start/end).
     */
    public int what;

    public DeatailPlayEvent(int msgType, int what) {
        this.msgType = msgType;
        this.what = what;
    }
}
