/*
 * Share panel callbacks for closing it and for the two WeChat share targets.
 */
package cn.melsaza.guttv.edu.listener;

public interface ShareListener {
    void dismiss();

    void shareWx();

    void shareFriends();
}
