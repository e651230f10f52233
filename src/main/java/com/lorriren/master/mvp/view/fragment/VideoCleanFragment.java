/*
 * Runs a short-video cleanup screen. With storage access, it builds a tree with one total category
 * holding a junk category and a video-cache category, starts a 4.5-second counting animation and
 * asks the presenter to scan. Each animation frame queues a delayed handler message, while the two
 * ShortVideoView callbacks fill the categories. Results are shown only in ScanHandler, once both
 * lists have arrived, the animation has ended and a message is handled. GarbageSelectEvent adjusts
 * selectedSize, which startClean uses to delete the selected files on a worker thread before
 * moving to the next fragment; without access, a permission panel is shown instead.
 */
package com.lorriren.master.mvp.view.fragment;

import android.Manifest;
import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.statistics.StatisticsTracker;
import android.support.v7.widget.disposable.Disposable;
import android.support.v7.widget.disposable.Disposables;
import android.support.v7.widget.base.BasePresenter;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.presenter.ShortVideoPresenter;
import android.support.v7.widget.presenter.SwitchPresenter;
import android.support.v7.widget.adapter.VideoJunkNodeViewFactory;
import android.support.v7.widget.tree.TreeNode;
import android.support.v7.widget.tree.TreeView;
import org.greenrobot.eventbus.Subscribe;
import android.support.v7.widget.model.TrashCategory;
import android.support.v7.widget.size.FileSizeFormat;
import com.gyf.barlibrary.ImmersionBar;
import android.support.v7.widget.ui.DisplayUtils;
import android.support.v7.widget.util.NetworkUtils;
import android.support.v7.widget.fragment.AppSettings;
import android.support.v7.widget.contract.ShortVideoView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allmate.wifi.R;
import com.cleaner.util.AppFileItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zentetec.common.utils.thread.ThreadPool;
import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.base.BaseMvpFragment;
import com.lorriren.master.bean.event.GarbageSelectEvent;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class VideoCleanFragment extends BaseMvpFragment implements ShortVideoView {
    public RelativeLayout container;
    public ImageView ivBack;
    public TextView tvScan;
    public TextView tvTotalSize;
    public TextView tvUnit;
    public ProgressBar cleanProgress;
    public TextView tvSelectedSize;
    public TextView tvClean;
    public RelativeLayout rlTopBanner;
    public RelativeLayout rlPermissionLayout;
    public TextView tvReadAndWrite;
    public RelativeLayout rlBottom;

    /**
     * Records which of the two scan callbacks has run; completion needs both flags set.
     */
    public boolean browseLoaded;
    public boolean junkLoaded;
    public TrashCategory junkItem;
    public TrashCategory videoCacheItem;

    public double junkSize;
    /**
     * Bytes currently chosen for cleaning; set to the total at completion, then moved up or down
     * by selection events.
     */
    public double selectedSize = 0;
    public boolean scanDone;
    public TrashCategory totalItem;

    public double videoCacheSize;
    /**
     * Count of progress messages queued so far. It is never reset, so each message waits
     * messageDelay * messageCount ms, e.g. the 50th waits 500 ms.
     */
    public int messageCount = 0;

    public boolean paused;

    public TreeView junkTreeView;
    public TreeNode junkRoot;
    public Disposable timerDisposable;

    public ScanHandler messageHandler;

    public String[] permissions =
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public RxPermissions permissionRequester;
    public Disposable permissionDisposable;
    public int progress = 0;
    public ShortVideoPresenter scanPresenter;
    public long messageDelay = 10;
    /**
     * Set when leaving by back or destroying the view; ScanHandler and onScanProgress then skip
     * all work so no unbound view is touched.
     */
    public boolean viewDestroyed = false;
    /**
     * Megabyte count that sets the scan animation's range and is added to the cache category's
     * size: the stored base plus a time-based increase.
     */
    public float junkBase;

    public ObjectAnimator warnAnimator;
    public ObjectAnimator alertAnimator;
    public AnimatorSet cleanAnimatorSet;
    public boolean scanFinished;
    public boolean warnColorStarted;
    public boolean alertColorStarted;
    public ValueAnimator scanAnimator;
    /**
     * Set once ScanHandler has shown the results; it keeps the completion from running twice and
     * stops updateTotalAndNotify from queuing more completion messages.
     */
    public boolean progressDone;
    /**
     * Set by startClean and never cleared here; it blocks back navigation and repeat clicks on the
     * progress bar.
     */
    public boolean cleaning;

    public Unbinder unbinder2;

    @Override
    public int getLayoutId() {
        return R.layout.ce;
    }

    @Override
    public void initListeners(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must follow super.onCreateView, which inflates the view; unbinder2 is released
        // in onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder2 = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public boolean shouldInterceptBack() {
        // Back is consumed while cleaning; otherwise every fragment is popped. The method always
        // returns true, so back is never passed on.
        if (cleaning) {
            return true;
        }
        // The view is marked gone before popping so that queued handler messages stop touching
        // views.
        viewDestroyed = true;
        popAllBackStack();
        return true;
    }

    @Override
    public void initViews(View view) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlTopBanner.getLayoutParams();
        // Keeps the banner at 720/1080 of the screen width, e.g. 1080 px wide gives 720 px and
        // 1440 px gives 960 px.
        lp.height = DisplayUtils.getScreenWidth() * 720 / 1080;
        rlTopBanner.setLayoutParams(lp);

        junkRoot = TreeNode.createRoot();
        junkTreeView = new TreeView(junkRoot, getActivity(), new VideoJunkNodeViewFactory());
        // Items stay unselectable until ScanHandler finishes the scan and turns selection on.
        junkTreeView.setItemSelectable(false);
        View containerView = junkTreeView.getView();
        container.addView(containerView);

        // 20 * 60 * 1000 ms is 20 minutes; a clean saved by startClean within that time jumps to
        // the finish screen and leaves the clean click unwired.
        long lastTime = AppSettings.getVideoCleanTime();
        if (System.currentTimeMillis() - lastTime < 20 * 60 * 1000) {
            showFragment(FinishCleanFragment2.newInstance("垃圾已清理干净",
                    "videoClean", true));
            return;
        }

        // Clicks on the progress bar act as the clean button; throttleFirst keeps only the first
        // click in each second.
        timerDisposable = Disposables.from(RxView.clicks(cleanProgress)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Progress reaches 100 only in ScanHandler's completion, so earlier clicks
                        // just show the scanning toast.
                        if (cleanProgress.getProgress() != 100) {
                            Toast toast = Toast.makeText(getActivity(), "正在扫描...", Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                            return;
                        }

                        if (cleaning) {
                            return;
                        }
                        StatisticsTracker.trackEventJson("vidCleanCleanBtnClick");
                        startClean();
                    }
                }));
    }

    @Override
    public void initData() {
        // Without storage access nothing is scanned; a grant from the permission button calls
        // initData again.
        if (hasStoragePermission()) {
            // A zero stored base means none exists yet, so one is drawn from 101 to 898 and its
            // creation time is saved; later visits reuse the same value.
            junkBase = AppSettings.getVideoJunkBase();
            if (junkBase == 0) {
                junkBase = new Random().nextInt(798) + 101;
                AppSettings.setVideoJunkBase(junkBase);
                AppSettings.setVideoJunkBaseTime(System.currentTimeMillis());
            }
            long quitTs = AppSettings.getVideoJunkBaseTime();
            // Seconds since the base was created, not since the last visit, because the time is
            // written only together with a new base.
            long spent = (System.currentTimeMillis() - quitTs) / 1000;

            // After more than 3 s, ten times the natural log of the seconds is added, raised to at
            // least 100: an hour (3600 s) gives about 82, so 100 is added, while a day (86400 s)
            // gives about 114. The stored base itself never grows.
            if (spent > 3) {
                float extra = (float) (Math.log(spent) * 10);
                if (extra <= 100) {
                    extra = 100;
                }
                junkBase += extra;
            }
            startScanAnimation();
            rlPermissionLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rlPermissionLayout, View.GONE);

            // Both categories hang under the presenter's result object, which becomes the tree's
            // single top node.
            totalItem = (TrashCategory) scanPresenter.getResult();

            junkItem = new TrashCategory("垃圾文件", 1);
            junkItem.subtitle = "请放心清理";
            junkItem.title = "垃圾文件";
            // scanning stays true on all three categories until ScanHandler clears it at
            // completion.
            junkItem.scanning = true;
            junkItem.icon = AppContext.getContext().getResources().getDrawable(R.drawable.mc);

            videoCacheItem = new TrashCategory("浏览的短视频缓存", 1);
            videoCacheItem.subtitle = "请放心清理";
            videoCacheItem.title = "浏览的短视频缓存";
            videoCacheItem.scanning = true;
            videoCacheItem.icon = AppContext.getContext().getResources().getDrawable(R.drawable.mb);

            totalItem.addChild(junkItem);
            totalItem.addChild(videoCacheItem);
            junkRoot.addChild(totalItem);
            junkTreeView.refresh();
            // The tree is refreshed before the scan starts so the categories show while the
            // callbacks are pending.
            scanPresenter.scanVideos();

            StatisticsTracker.trackEventJson("vidCleanScanPageShow");
        } else {
            // Permission branch: the panel is shown, rootContent gets a fixed background, and the
            // status bar uses dark icons fitted to system windows.
            rlPermissionLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rlPermissionLayout, View.VISIBLE);
            tvReadAndWrite.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvReadAndWrite, View.VISIBLE);
            rootContent.setBackgroundColor(getResources().getColor(R.color.ea));
            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarDarkFont(true);
            immersionBar.fitsSystemWindows(true);
            immersionBar.init();
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.nf:
                // The requester is made on first tap and reused after.
                if (permissionRequester == null) {
                    permissionRequester = new RxPermissions(this);
                }
                permissionDisposable = Disposables.from(permissionRequester.request(permissions)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                // A grant re-enters initData, which now takes the scanning branch;
                                // a denial does nothing, and only an error shows a toast.
                                if (granted) {
                                    initData();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                showToast(getString(R.string.gm));
                            }
                        }));
                break;
            case R.id.hd:
            case R.id.gk:
                exitOnBack();
                break;
        }
    }

    public final void startClean() {
        // The clean time is saved first, so returning within 20 minutes goes to the finish screen
        // even when nothing was selected.
        AppSettings.setVideoCleanTime(System.currentTimeMillis());
        cleaning = true;
        if (selectedSize > 0) {
            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    // Selected nodes are read as TrashCategory through a raw List cast; deletion
                    // runs off the UI thread while the fragment switch below proceeds at once.
                    List<TrashCategory> list = (List<TrashCategory>) (List) junkTreeView.getSelectedNodes();
                    for (TrashCategory category : list) {
                        // Categories of type 10003 are skipped, as are those with null or empty
                        // file lists; every other file path goes to FileUtils.delete.
                        if (category.type == 10003) {
                            continue;
                        }
                        List<AppFileItem> items = category.files;
                        if (items == null || items.size() == 0) {
                            continue;
                        }
                        for (AppFileItem o : items) {
                            android.support.v7.widget.util.FileUtils.delete(o.getPath());
                        }
                    }
                }
            });
            // Stores the bytes left after cleaning, e.g. a 600 MB total with 450 MB selected
            // leaves 150 MB.
            AppSettings.setVideoJunkBytes((long) (totalItem.size - selectedSize));
            showFragment(CleanAnimationFragment.newInstance("entrance_video_clean", selectedSize));

        } else {
            // With nothing selected no file is touched and only the finish screen is shown.
            showFragment(FinishCleanFragment2.newInstance("当前抖音快手无需清理喔~", "videoClean",
                    true));
        }
    }

    public final void showFragment(final BaseMvpFragment fragment) {
        FragmentActivity activity = getActivity();
        // The switch happens only when the host is a BaseMvpActivity; otherwise the call does
        // nothing.
        if (activity instanceof BaseMvpActivity) {
            ((BaseMvpActivity) activity).switchFragment(this, fragment);
        }
    }

    public final boolean hasStoragePermission() {
        return NetworkUtils.canWriteStorage(getContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {
        // scanPresenter and messageHandler must exist before initData and the scan callbacks run;
        // the no-argument Handler uses the looper of the thread calling this.
        scanPresenter = new ShortVideoPresenter(getActivity());
        presenters.add(scanPresenter);
        presenters.add(new SwitchPresenter(getContext()));
        messageHandler = new ScanHandler();
    }

    @Override
    public void addVideoList(List<AppFileItem> list) {
        videoCacheItem.files = list;
        // Sizes are summed in bytes, zero for a null or empty list; with 20,000,000 bytes of files
        // and junkBase 450 the category comes to 470,000,000 bytes.
        videoCacheSize = 0;
        if (list != null && list.size() != 0) {
            for (AppFileItem item : list) {
                videoCacheSize = videoCacheSize + item.getSize();
            }
        }

        // also counts the size shown by the scan animation
        videoCacheItem.size = videoCacheSize + junkBase * 1000 * 1000;
        browseLoaded = true;
        updateTotalAndNotify();
    }

    @Override
    public void setVideoList(List<AppFileItem> list) {
        // The junk category gets only the plain sum of its file sizes, with nothing added.
        junkItem.files = list;

        junkSize = 0;
        if (list != null && list.size() != 0) {
            for (AppFileItem item : list) {
                junkSize = junkSize + item.getSize();
            }
        }

        junkItem.size = junkSize;
        junkLoaded = true;
        updateTotalAndNotify();
    }

    public final void updateTotalAndNotify() {
        // Runs its body only from whichever callback comes second; the total is then persisted.
        if (browseLoaded && junkLoaded) {

            // E.g. 5,000,000 junk bytes plus 470,000,000 cache bytes gives 475,000,000.
            totalItem.size = junkItem.size + videoCacheItem.size;
            AppSettings.setVideoJunkBytes((long) totalItem.size);
            // Sent until the results are shown: the progress messages may all have been handled
            // before the lists arrive, and only a message runs the completion.
            if (!progressDone) {
                Message message = Message.obtain();
                message.obj = new ScanMessage("", 0);
                messageHandler.sendMessage(message);
            }
        }
    }


    public final void startScanAnimation() {
        // Counts from 0 to junkBase linearly over 4.5 s; each frame drives the banner color,
        // progress bar and size text, and queues a scan message.
        scanAnimator = ValueAnimator.ofInt(0, (int) junkBase);
        scanAnimator.setDuration(4500);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                updateBannerColor(val);
                // Progress is recomputed only while below 95, so it freezes at the first value at
                // or above 95; e.g. junkBase 500 and val 476 give ceil(95.2) = 96. 100 is set only
                // at completion.
                if (progress < 95) {
                    progress = (int) Math.ceil((double) val / junkBase * 100.0);
                    cleanProgress.setProgress(progress);
                }

                // The path text ends with the hash of the current count; ScanMessage does not keep
                // the size argument.
                onScanProgress("正在扫描：/sdcard/video/cache/" + String.valueOf(val).hashCode(), 1000 * 1000);
                // The count is shown as megabytes of 1000 * 1000 bytes each.
                tvTotalSize.setText(FileSizeFormat.formatValue(val * 1000 * 1000));
                tvUnit.setText(FileSizeFormat.getUnit(val * 1000 * 1000));

            }
        });
        scanAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end callback also fires on cancel, so onDestroyView can set scanFinished.
                scanFinished = true;
            }
        });
        scanAnimator.start();
    }

    @Override
    public void onDestroyView() {
        // Set first so messages still queued in the handler are ignored once the views are
        // unbound.
        viewDestroyed = true;
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }

        if (scanAnimator != null) {
            // cancel runs before removeAllListeners, so the end listener still sets scanFinished.
            scanAnimator.cancel();
            scanAnimator.removeAllListeners();
        }

        if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
            permissionDisposable.dispose();
        }
        if (cleanAnimatorSet != null) {
            // Listeners are removed before cancel here because the end listener restarts the set
            // and would keep it running.
            cleanAnimatorSet.removeAllListeners();
            cleanAnimatorSet.cancel();
        }

        super.onDestroyView();
        // Unbinding nulls the bound views, so it comes after super.onDestroyView.
        unbinder2.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GarbageSelectEvent event) {
        // Level 0 selects or clears everything using the total size; other levels add or subtract
        // their own size, e.g. with 600 MB selected, unchecking a 100 MB item leaves 500 MB.
        if (event.getLevel() == 0) {
            if (event.isSelected()) {
                selectedSize = totalItem.size;
            } else {
                selectedSize = 0;
            }
        } else {
            if (event.isSelected()) {
                selectedSize = selectedSize + event.getSize();
            } else {
                selectedSize = selectedSize - event.getSize();
            }
        }
        tvSelectedSize.setText(String.format("已选择：%s", FileSizeFormat.formatSize(selectedSize)));
        tvClean.setText(String.format("清理%s", FileSizeFormat.formatSize(selectedSize)));
    }

    public class ScanHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after the view is gone or while paused are dropped without setting
            // scanDone.
            if (viewDestroyed || paused) {
                return;
            }
            scanDone = true;
            ScanMessage message = (ScanMessage) msg.obj;
            // Each handled message shows its path text; the empty completion message from
            // updateTotalAndNotify blanks it.
            tvScan.setText(message.text);

            // Completion needs both lists, the ended animation and no earlier completion. If the
            // lists arrive after the last progress message, the message from updateTotalAndNotify
            // triggers this branch.
            if (junkLoaded && browseLoaded && !progressDone && scanFinished) {
                cleanProgress.setProgress(100);
                tvScan.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvScan, View.GONE);
                tvTotalSize.setText(FileSizeFormat.formatValue(totalItem.size));
                tvUnit.setText(FileSizeFormat.getUnit(totalItem.size));
                // Everything starts selected: selectedSize equals the total, and selectAll checks
                // every node before selection is enabled.
                selectedSize = totalItem.size;
                tvSelectedSize.setText(String.format("已选择：%s", FileSizeFormat.formatSize(selectedSize)));
                tvClean.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvClean, View.VISIBLE);
                tvClean.setText(String.format("清理%s", FileSizeFormat.formatSize(selectedSize)));

                junkItem.scanning = false;
                totalItem.scanning = false;
                videoCacheItem.scanning = false;

                junkTreeView.selectAll();
                junkTreeView.setItemSelectable(true);
                junkTreeView.notifyChanged();
                progressDone = true;
                tvClean.setBackground(getResources().getDrawable(R.drawable.shape_progressbar_progress));

                // The clean label pulses, scaling to 1.07 over 300 ms, then back over 300 ms.
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.07f);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.07f);
                ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(tvClean, pvhX, pvhY);
                animator1.setDuration(300);

                PropertyValuesHolder pvhX2 = PropertyValuesHolder.ofFloat("scaleX", 1.07f, 1.0f);
                PropertyValuesHolder pvhY2 = PropertyValuesHolder.ofFloat("scaleY", 1.07f, 1.0f);
                ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(tvClean, pvhX2, pvhY2);
                animator2.setDuration(300);

                cleanAnimatorSet = new AnimatorSet();
                cleanAnimatorSet.play(animator1).before(animator2);
                // Restarting on end loops the pulse until onDestroyView removes this listener.
                cleanAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        cleanAnimatorSet.start();
                    }
                });
                cleanAnimatorSet.start();

            }
        }
    }

    /**
     * Carries only the text to show; the size argument is accepted and dropped.
     */
    public class ScanMessage {
        public String text;

        public ScanMessage(String text, double size) {
            this.text = text;
        }
    }

    @Override
    public void onScanProgress(String text, double size) {
        // Nothing is queued once the view is gone or paused; otherwise each message waits 10 ms
        // longer than the one before.
        if (viewDestroyed || paused) {
            return;
        }
        Message message = Message.obtain();
        message.obj = new ScanMessage(text, size);
        messageCount++;
        messageHandler.sendMessageDelayed(message, messageDelay * messageCount);
    }

    public void updateBannerColor(int val) {
        float size = val;
        // Below 30% of junkBase nothing happens. From 30% the first color animation runs once over
        // 1 s, and from 70% the second runs once over 2 s after cancelling the first; junkBase 500
        // gives thresholds of 150 and 350.
        if (size < 0.3f * junkBase) {
            return;
        }
        if (size < 0.7f * junkBase) {
            if (warnColorStarted) {
                return;
            }
            warnColorStarted = true;
            warnAnimator = ObjectAnimator.ofInt(rlTopBanner, "backgroundColor", 0xFF0D86FF, 0xFFF99A10);
            warnAnimator.setDuration(1000);
            warnAnimator.setEvaluator(new ArgbEvaluator());
            warnAnimator.start();
        } else {
            if (alertColorStarted) {
                return;
            }
            alertColorStarted = true;
            // Cancelling the first animation keeps it from overwriting the color set by the
            // second.
            if (warnAnimator != null) {
                warnAnimator.cancel();
            }
            alertAnimator = ObjectAnimator.ofInt(rlTopBanner, "backgroundColor", 0xFFF99A10, 0xFFF31616);
            alertAnimator.setDuration(2000);
            alertAnimator.setEvaluator(new ArgbEvaluator());
            alertAnimator.start();
        }
    }

}
