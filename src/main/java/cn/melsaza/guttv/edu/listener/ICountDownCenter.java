/*
 * Contract for a timed refresh hub: java.util.Observer instances are added, checked and cleared, a
 * RecyclerView is bound, and the countdown is started and stopped.
 */
package cn.melsaza.guttv.edu.listener;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Observer;

public interface ICountDownCenter {
    //开启定时刷新
    void startCountdown();

    //结束定时刷新
    void stopCountdown();

    //刷新数据
    void notifyAdapter();

    boolean containHolder(Observer o);

    void deleteObservers();

    void bindRecyclerView(RecyclerView recyclerView);

    void addObserver(Observer o);
}
