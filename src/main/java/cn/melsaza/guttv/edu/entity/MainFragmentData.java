package cn.melsaza.guttv.edu.entity;

/**
 * EventBus message asking the main page header to refresh the user view.
 */
public class MainFragmentData {
}
