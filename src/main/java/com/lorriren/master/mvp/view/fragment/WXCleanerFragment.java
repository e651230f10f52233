/*
 * Two scans run through WeChatPresenter, which reports back through the WeChatView methods:
 * showJunkSize then showCacheSize for junk, showImageSize for images, and onScanProgress along the
 * way. The three sizes and two loaded flags are shared state. showTotal recomputes the header from
 * them after each scan ends, and the click handlers check the flags before acting. Images count
 * toward the total but not toward the selected or cleaned amount. Without write access no scan
 * starts and the permission panel shows instead; a granted request reruns initData.
 */
package com.lorriren.master.mvp.view.fragment;

import android.Manifest;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.contract.WeChatView;
import android.support.v7.widget.fragment.AppSettings;
import android.support.v7.widget.presenter.WeChatPresenter;
import android.support.v7.widget.size.FileSizeFormat;
import android.support.v7.widget.util.NetworkUtils;
import android.support.v7.widget.wechat.WeChatImageStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.base.BaseMvpFragment;
import com.lorriren.master.widget.SpreadItem;
import com.zentetec.common.utils.thread.ThreadPool;

import java.util.List;

/**
 * WeChat clean: shows the sizes of WeChat's junk, useless cache and chat images as WeChatPresenter
 * finds them. The clean button cleans the junk and the cache through CleanAnimationFragment
 * ("entrance_wx_clean"); the chat-images row opens WXImagesFragment once the images are counted.
 * Without the storage permission a panel asks for it.
 */
public class WXCleanerFragment extends BaseMvpFragment implements WeChatView {

    public TextView mTvAllTotalSize;
    public TextView mTvAllUnit;
    public TextView mTvScan;
    public TextView mTvSelectedSize;
    public SpreadItem mViewSafeJunk;
    public SpreadItem mViewUselessCache;
    public SpreadItem mViewChatImages;
    public TextView tvClean;
    public ProgressBar cleanProgress;
    public RelativeLayout rlPermissionLayout;
    public TextView mTvRW;
    public TextView mTvUserSituation;
    public TextView tvWxCleanTips;
    public RelativeLayout rlBtn;
    public ImageView imgClose2;
    public ConstraintLayout mTopBg;

    /**
     * Both permissions are requested together with request code 1. The result handler ignores the
     * code and checks access again itself.
     */
    public String[] permissions =
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public WeChatPresenter presenter;
    public double junkSize;
    public double cacheSize;
    public double imageSize;
    /**
     * Set only by showCacheSize. It gates the clean button and the selected-size text.
     */
    public boolean junkLoaded;
    /**
     * Set only by showImageSize. The chat-images row does nothing until it is set.
     */
    public boolean imagesLoaded;

    public static WXCleanerFragment newInstance() {
        return new WXCleanerFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wx_cleaner;
    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {
        presenter = new WeChatPresenter(getContext());
        presenters.add(presenter);
    }

    @Override
    public void initViews(View view) {
        mViewSafeJunk.setTitle("微信垃圾");
        mViewUselessCache.setTitle("无用缓存");
        mViewChatImages.setTitle("聊天图片");
    }

    @Override
    public void initListeners(View view) {
        mViewChatImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before the image scan reports are ignored.
                if (imagesLoaded) {
                    showFragment(WXImagesFragment.newInstance());
                }
            }
        });
    }

    @Override
    public void initData() {
        if (NetworkUtils.canWriteStorage(getContext())) {
            rlPermissionLayout.setVisibility(View.GONE);
            mViewSafeJunk.setSize("扫描中...");
            mViewUselessCache.setSize("扫描中...");
            mViewChatImages.setSize("扫描中...");
            // Emptied before a new scan so results from an earlier scan are not kept alongside the
            // new ones.
            WeChatImageStore.getInstance().clear();
            presenter.scanWeChatJunk();
            presenter.scanWeChatImages();
        } else {
            rlPermissionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showJunkSize(double size) {
        junkSize = size;
        mViewSafeJunk.setSize(FileSizeFormat.formatSize(size));
    }

    /**
     * Comes after showJunkSize: the junk scan is then done.
     */
    @Override
    public void showCacheSize(double size) {
        cacheSize = size;
        mViewUselessCache.setSize(FileSizeFormat.formatSize(size));
        junkLoaded = true;
        showTotal();
    }

    /**
     * May come from the scanner's thread.
     */
    @Override
    public void onScanProgress(final String path, double size) {
        // Posted to the UI thread. The null check skips the update once mTvScan is gone.
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                if (mTvScan != null) {
                    mTvScan.setText("正在扫描：" + path);
                }
            }
        });
    }

    @Override
    public void showImageSize(Double size) {
        imageSize = size;
        mViewChatImages.setSize(FileSizeFormat.formatSize(size));
        imagesLoaded = true;
        showTotal();
    }

    public void showTotal() {
        // Sizes not yet reported are still 0, so the header grows as each scan ends. For example,
        // junk 30 MB, cache 20 MB and images 100 MB show 150 MB.
        double total = junkSize + cacheSize + imageSize;
        mTvAllTotalSize.setText(FileSizeFormat.formatValue(total));
        mTvAllUnit.setText(FileSizeFormat.getUnit(total));
        if (junkLoaded) {
            // Only junk and cache count as selected, which is 50 MB with the numbers above.
            mTvSelectedSize.setText(String.format("已选择：%s", FileSizeFormat.formatSize(junkSize + cacheSize)));
            tvClean.setText(String.format("清理%s", FileSizeFormat.formatSize(junkSize + cacheSize)));
        }
        // The path line hides and the progress bar reaches 100 only after both scans have
        // reported.
        if (junkLoaded && imagesLoaded) {
            mTvScan.setVisibility(View.GONE);
            cleanProgress.setProgress(100);
        }
    }

    public void onClearClicked() {
        // Until the junk scan has ended there is no amount to clean, so a tap only shows the
        // scanning toast.
        if (!junkLoaded) {
            showToast("正在扫描...");
            return;
        }
        // The cleaning time is stored on tap, before the animation page runs.
        AppSettings.setWechatCleaningTime(System.currentTimeMillis());
        // Passes junk plus cache, the same sum shown on the button.
        showFragment(CleanAnimationFragment.newInstance("entrance_wx_clean", junkSize + cacheSize));
    }

    public void onPermissionCloseClicked(View view) {
        exitOnBack();
    }

    public void onPermissionRequest(View view) {
        requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks the actual access instead of grantResults, then reruns initData to hide the panel
        // and start both scans.
        if (NetworkUtils.canWriteStorage(getContext())) {
            initData();
        } else {
            showToast(getString(R.string.gm));
        }
    }

    public void onBackClick(View view) {
        exitOnBack();
    }

    public void showFragment(BaseMvpFragment fragment) {
        FragmentActivity activity = getActivity();
        // Does nothing when the host activity is not a BaseMvpActivity.
        if (activity instanceof BaseMvpActivity) {
            ((BaseMvpActivity) activity).switchFragment(this, fragment);
        }
    }
}
