/*
 * Immutable event that carries the code of the course list to open.
 */
package cn.melsaza.guttv.edu.evnet;

/**
 * 打开课程列表
 */
public class OpenListEvent {
    private final String code;

    public OpenListEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
