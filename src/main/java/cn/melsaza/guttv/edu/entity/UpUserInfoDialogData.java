/*
 * Mutable holder for the text of the profile edit dialog: title, hint, prefilled edit text and a
 * type key. Each field has a plain getter and setter and starts null.
 */
package cn.melsaza.guttv.edu.entity;

/**
 * Content of the profile edit dialog. type is for example "0002_NAME".
 */
public class UpUserInfoDialogData {

    private String title;
    private String hint;
    private String editText;
    /**
     * The type is compared as a plain string, so a caller must pass exactly the form the dialog's
     * users expect, such as "0002_NAME".
     */
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getEditText() {
        return editText;
    }

    public void setEditText(String editText) {
        this.editText = editText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
