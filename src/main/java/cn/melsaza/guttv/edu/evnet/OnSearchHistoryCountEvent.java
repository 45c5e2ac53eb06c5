/*
 * Immutable event that carries how many search history entries to keep, fixed at construction.
 */
package cn.melsaza.guttv.edu.evnet;

/**
 * 搜索历史保留条数
 */
public class OnSearchHistoryCountEvent {
    private final int historyCount;

    public OnSearchHistoryCountEvent(int historyCount) {
        this.historyCount = historyCount;
    }

    public int getHistoryCount() {
        return historyCount;
    }
}
