/*
 * Lists of AppFileItem arrive through two methods, set and add, and onScanProgress passes the
 * current path with a size as a double.
 */
package android.support.v7.widget.contract;

import com.cleaner.util.AppFileItem;

import java.util.List;

/**
 * The view of ShortVideoPresenter: the junk files, then the watched-video cache, and the scan progress.
 */
public interface ShortVideoView {

    void setVideoList(List<AppFileItem> files);

    void addVideoList(List<AppFileItem> files);

    void onScanProgress(String path, double size);
}
