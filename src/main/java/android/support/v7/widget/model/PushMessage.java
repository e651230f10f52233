/*
 * Data holder for a stored push message. Gson fills show, title and content by field name.
 */
package android.support.v7.widget.model;

/**
 * A push message as stored (JSON, read with Gson) under "PUSH_DIALOG_MASSAGE".
 */
public class PushMessage {

    public boolean show;
    public String title;
    public String content;

    /** Whether the message is to be shown. */
    public boolean isShow() {
        return show;
    }
}
