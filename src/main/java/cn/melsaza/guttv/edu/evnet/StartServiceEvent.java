/*
 * Event that holds one boolean fixed at construction; the class offers no getter for it.
 */
package cn.melsaza.guttv.edu.evnet;

/**
 * 服务器时间重新同步完成
 */
public class StartServiceEvent {
    private final boolean start;

    public StartServiceEvent(boolean start) {
        this.start = start;
    }
}
