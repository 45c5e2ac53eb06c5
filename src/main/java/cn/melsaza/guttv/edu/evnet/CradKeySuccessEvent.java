package cn.melsaza.guttv.edu.evnet;

/**
 * 兑换码激活成功
 */
public class CradKeySuccessEvent {
    private final String type;
    private final boolean close;

    /**
     * @param close true also closes the redeem selection screen
     */
    public CradKeySuccessEvent(String type, boolean close) {
        this.type = type;
        this.close = close;
    }

    public String getType() {
        return type;
    }

    public boolean isClose() {
        return close;
    }
}
