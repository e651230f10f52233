/*
 * Runs the measurements in runTest on an RxJava io thread and passes each result to the main
 * thread as a Step, which onStep turns into text, needle angle and animation changes. The stages
 * always run in the order delay, download, upload, each as a new request on one OkHttpClient, and
 * the first failure ends the chain through onTestFailed. downloadSpeed is the only measured value
 * kept on the fragment: the final download step fills it and onTestFinished reads it.
 * testDisposable ties the run to the view, since disposing it in onDestroyView stops the download
 * loop and drops later steps.
 */
package com.lorriren.master.mvp.view.fragment;

import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.fragment.AppSettings;
import android.support.v7.widget.size.FileSizeFormat;
import android.support.v7.widget.statistics.StatisticsTracker;
import android.support.v7.widget.trace.DebugLog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.allmate.wifi.R;
import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.base.BaseMvpFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Network speed test against the speed-test server of the settings (AppSettings.getSpeedTestServer):
 * the delay of a small request ("ping"), then the download speed ("download", read for at most
 * DOWNLOAD_WINDOW_MS) and the upload speed (UPLOAD_BYTES posted to "upload"). Each result is shown
 * as it comes; at the end the test time is stored for the home function list and the result page
 * opens with the download speed.
 */
public class NetSpeedTestFragment extends BaseMvpFragment {

    /**
     * 8000 ms is 8,000,000,000 ns, which the download loop compares against System.nanoTime
     * differences.
     */
    public static final long DOWNLOAD_WINDOW_MS = 8000;
    /**
     * 1,048,576 zero bytes, sent as one request body. The upload speed divides this fixed count by
     * the time the request takes.
     */
    public static final int UPLOAD_BYTES = 1024 * 1024;
    /** Speed (bytes per second) at the needle's right end; the scale is logarithmic from 1 KB/s. */
    public static final double NEEDLE_FULL_SPEED = 100 * 1000 * 1000;
    /** Opened only from the home function list, which passes no entrance. */
    public static final String FUNCTION_ENTRANCE = "unknown";

    public TextView mTvTitle;
    public TextView mTvNetDelay;
    public TextView mTvDownLoadSpeed;
    public TextView mTvUploadSpeed;
    public TextView mTvTestSpeed;
    public ImageView mIvBgNeedle;
    public TextView mTvSpeedShow;
    public TextView mTvStatusProgress;
    public LottieAnimationView mLottieNetDelay;
    public LottieAnimationView mLottieDownloadSpeed;
    public LottieAnimationView mLottieUploadSpeed;

    public Disposable testDisposable;
    /** Bytes per second of the download, passed to the result page. */
    public double downloadSpeed;

    /**
     * One step of the test as reported to the screen: its stage, and the delay in ms or the speed in
     * bytes per second; done marks the stage's final value.
     */
    static final class Step {
        static final int DELAY = 0;
        static final int DOWNLOAD = 1;
        static final int UPLOAD = 2;

        final int stage;
        final double value;
        /**
         * Only download sends steps with done false, at most one per 200 ms. Delay and upload each
         * send a single final step.
         */
        final boolean done;

        Step(int stage, double value, boolean done) {
            this.stage = stage;
            this.value = value;
            this.done = done;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_net_speed_test;
    }

    @Override
    public void addPresenters(List<BasePresenter> presenters) {
    }

    @Override
    public void initViews(View view) {
        mTvTitle.setText(getResources().getString(R.string.eu));
        mTvNetDelay.setText("--");
        mTvDownLoadSpeed.setText("--");
        mTvUploadSpeed.setText("--");
        showSpeed(0);
        StatisticsTracker.trackEventJson("wifiSpeedTestPageShow",
                "ifFirst", isFirstLoad() ? "firstin" : "UnFirstin", "functionEntrance", FUNCTION_ENTRANCE);
    }

    @Override
    public void initListeners(View view) {
    }

    @Override
    public void initData() {
        final String server = AppSettings.getSpeedTestServer();
        mTvStatusProgress.setText("正在测试网络延迟...");
        mLottieNetDelay.playAnimation();
        // The lambda may throw, and Observable.create routes any exception to onTestFailed,
        // including an invalid server string rejected by HttpUrl.get. subscribeOn keeps the
        // blocking calls off the main thread, and observeOn brings every Step back to it.
        testDisposable = Observable.create((ObservableEmitter<Step> emitter) -> runTest(server, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStep, this::onTestFailed, this::onTestFinished);
    }

    /**
     * Runs the three measurements on the calling (background) thread.
     */
    static void runTest(String server, ObservableEmitter<Step> emitter) throws IOException {
        // Stage names are resolved against this base like relative links. With a trailing slash
        // they are appended to its path; without one they replace its last path segment.
        HttpUrl base = HttpUrl.get(server);
        // A connect, read or write that stalls for 10 seconds fails with an IOException, which
        // ends the whole test.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        // The delay covers the whole ping call, including connection set-up and the body read. For
        // example, 45,000,000 ns becomes 45 ms.
        long start = System.nanoTime();
        try (Response response = client.newCall(new Request.Builder().url(base.resolve("ping")).build()).execute()) {
            checkOk(response);
            // The body is read to the end so the timing includes the full response. The try block
            // closes it.
            response.body().bytes();
        }
        emitter.onNext(new Step(Step.DELAY, (System.nanoTime() - start) / 1e6, true));

        start = System.nanoTime();
        long bytes = 0;
        try (Response response = client.newCall(new Request.Builder().url(base.resolve("download")).build()).execute()) {
            checkOk(response);
            InputStream in = response.body().byteStream();
            byte[] buffer = new byte[16 * 1024];
            long lastReport = start;
            int read;
            // Checking isDisposed before each 16 KB read lets onDestroyView stop the transfer
            // between reads.
            while (!emitter.isDisposed() && (read = in.read(buffer)) != -1) {
                bytes += read;
                long now = System.nanoTime();
                // The window is checked after counting, so the chunk read past the window still
                // counts toward the final speed.
                if (now - start > DOWNLOAD_WINDOW_MS * 1000000L) {
                    break;
                }
                // Progress is sent at most every 200 ms, and each value is the average since
                // start, not the rate of the last interval.
                if (now - lastReport > 200 * 1000000L) {
                    lastReport = now;
                    emitter.onNext(new Step(Step.DOWNLOAD, speed(bytes, now - start), false));
                }
            }
        }
        // This final step is also reached when the server ends the body before the window closes,
        // and then gives the average over the shorter time.
        emitter.onNext(new Step(Step.DOWNLOAD, speed(bytes, System.nanoTime() - start), true));

        start = System.nanoTime();
        RequestBody upload = RequestBody.create(MediaType.parse("application/octet-stream"), new byte[UPLOAD_BYTES]);
        try (Response response = client.newCall(new Request.Builder().url(base.resolve("upload")).post(upload).build()).execute()) {
            checkOk(response);
        }
        // The time covers sending the body and receiving the answer. For example, 1,048,576 bytes
        // in 500 ms gives 2,097,152 B/s.
        emitter.onNext(new Step(Step.UPLOAD, speed(UPLOAD_BYTES, System.nanoTime() - start), true));
        emitter.onComplete();
    }

    private static void checkOk(Response response) throws IOException {
        if (!response.isSuccessful()) {
            // The non-2xx code and the URL go into the message that onTestFailed logs.
            throw new IOException("speed test server answered " + response.code() + " for " + response.request().url());
        }
    }

    /**
     * Bytes per second for a transfer of the given bytes in the given nanoseconds (at least 1 ms).
     */
    static double speed(long bytes, long nanos) {
        // Times under 1 ms count as 1 ms, so a near-zero time cannot divide by zero. For example,
        // 2,000,000 bytes in 500,000,000 ns gives 4,000,000 B/s, and 1,000 bytes in 0 ns gives
        // 1,000,000 B/s.
        return bytes * 1e9 / Math.max(nanos, 1000000L);
    }

    public void onStep(Step step) {
        // When mTvStatusProgress is null the step is dropped, so a step arriving without a status
        // view touches none of the views.
        if (mTvStatusProgress == null) {
            return;
        }
        switch (step.stage) {
            case Step.DELAY:
                // The delay is rounded to whole ms; for example, 45.3 shows as "45ms".
                mTvNetDelay.setText(String.format("%.0fms", step.value));
                mLottieNetDelay.cancelAnimation();
                mLottieDownloadSpeed.playAnimation();
                mTvStatusProgress.setText("正在测试下载速度...");
                break;
            case Step.DOWNLOAD:
                // Every download step moves the gauge. Only the final one fixes the download text,
                // stores downloadSpeed and starts the upload animation.
                showSpeed(step.value);
                if (step.done) {
                    downloadSpeed = step.value;
                    mTvDownLoadSpeed.setText(FileSizeFormat.formatSize(step.value) + "/s");
                    mLottieDownloadSpeed.cancelAnimation();
                    mLottieUploadSpeed.playAnimation();
                    mTvStatusProgress.setText("正在测试上传速度...");
                }
                break;
            case Step.UPLOAD:
                showSpeed(step.value);
                mTvUploadSpeed.setText(FileSizeFormat.formatSize(step.value) + "/s");
                mLottieUploadSpeed.cancelAnimation();
                break;
        }
    }

    /**
     * The gauge: the speed's value and unit, and the needle from -120 (0) to 120 degrees.
     */
    public final void showSpeed(double bytesPerSecond) {
        mTvSpeedShow.setText(FileSizeFormat.formatValue(bytesPerSecond));
        mTvTestSpeed.setText(FileSizeFormat.getUnit(bytesPerSecond) + "/s");
        // The scale is logarithmic in KB/s. 0 gives -120 degrees, NEEDLE_FULL_SPEED gives 120, and
        // 100,000 B/s gives log10(101)/log10(100001) ≈ 0.40, about -24 degrees. Anything faster is
        // capped at 120 by min.
        double scale = Math.log10(1 + bytesPerSecond / 1000) / Math.log10(1 + NEEDLE_FULL_SPEED / 1000);
        mIvBgNeedle.setRotation((float) (-120 + 240 * Math.min(1, scale)));
    }

    public void onTestFailed(Throwable error) {
        // Logging comes before the view check, so failures after the view is gone are still
        // recorded.
        DebugLog.error("NetSpeedTest", "speed test failed: " + error);
        if (mTvStatusProgress == null) {
            return;
        }
        mLottieNetDelay.cancelAnimation();
        mLottieDownloadSpeed.cancelAnimation();
        mLottieUploadSpeed.cancelAnimation();
        mTvStatusProgress.setText("测速失败，请检查网络后重试");
        showToast("测速失败，请检查网络后重试");
    }

    /**
     * Stores the test time read by the home function list and shows the result page with the
     * download speed (bytes per second), which it shows as "网速…/S".
     */
    public void onTestFinished() {
        // The time is stored and the page switched only while the view exists.
        if (mTvStatusProgress == null) {
            return;
        }
        mTvStatusProgress.setText("测速完成");
        // The time is stored before the switch, so the home function list reads the new value.
        AppSettings.setNetSpeedTestTime(System.currentTimeMillis());
        ((BaseMvpActivity) getActivity()).switchFragment(this, FinishCleanFragment2.newInstance(
                "type_wifi_speed_test", false, FUNCTION_ENTRANCE, isFirstLoad(), (long) downloadSpeed));
    }

    @Override
    public void onDestroyView() {
        // Disposing here ends the loop in runTest at its next isDisposed check and keeps later
        // steps from reaching the destroyed views.
        if (testDisposable != null && !testDisposable.isDisposed()) {
            testDisposable.dispose();
        }
        super.onDestroyView();
    }
}
