package android.support.v7.widget.contract;

/**
 * Marks a presenter of the WeChat screen.
 */
public interface WeChatContract {
}
