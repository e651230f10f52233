/*
 * Sizes arrive as primitive doubles, except showImageSize, which takes a boxed Double;
 * onScanProgress pairs a path with a size.
 */
package android.support.v7.widget.contract;

/**
 * The view of WeChatPresenter: junk, cache and chat-image sizes and the scan progress.
 */
public interface WeChatView {

    void showJunkSize(double size);

    void showCacheSize(double size);

    void onScanProgress(String path, double size);

    void showImageSize(Double size);
}
