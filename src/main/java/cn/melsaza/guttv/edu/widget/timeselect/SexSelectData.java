package cn.melsaza.guttv.edu.widget.timeselect;

/**
 * Sex choice bean kept beside the time picker; the profile screen holds a reference but sets no
 * fields.
 */
public class SexSelectData {
}
