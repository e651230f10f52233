package com.wangnan.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wangnan.library.listener.OnGestureLockListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.wangnan.library.GestureLockView (sinawangnan7/GestureLockView, not served by any
 * registry), with the members the app calls. A 3x3 grid of points numbered 0-8 row by row; a drag
 * joins the points it passes, and the listener gets the joined digits as a string:
 * onStarted() when a drag starts, onProgress(digits) when a point is added, onComplete(digits) when the finger lifts.
 * showErrorStatus(long) shows the drawn pattern in the error colour for the given time, then
 * clears it; clearView() clears it at once.
 */
public class GestureLockView extends View {

    private static final int NORMAL_COLOR = Color.parseColor("#FF0D86FF");
    private static final int ERROR_COLOR = Color.parseColor("#FFE53935");
    private static final int IDLE_COLOR = Color.parseColor("#FFB0BEC5");

    private final List<Integer> selected = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private OnGestureLockListener listener;
    private boolean error;
    private float touchX = -1;
    private float touchY = -1;

    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            clearView();
        }
    };

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setGestureLockListener(OnGestureLockListener listener) {
        this.listener = listener;
    }

    /** Shows the current pattern as wrong for the given milliseconds, then clears it. */
    public void showErrorStatus(long millis) {
        error = true;
        touchX = -1;
        invalidate();
        removeCallbacks(clearTask);
        postDelayed(clearTask, millis);
    }

    /** Clears the pattern. */
    public void clearView() {
        removeCallbacks(clearTask);
        selected.clear();
        error = false;
        touchX = -1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int side = Math.min(width, height);
        if (side == 0) {
            side = Math.max(width, height);
        }
        setMeasuredDimension(side, side);
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        return cellSize() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        return cellSize() * (index / 3 + 0.5f);
    }

    /** The point under (x, y) within its circle, or -1. */
    private int pointAt(float x, float y) {
        float radius = cellSize() * 0.3f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    private String digits() {
        StringBuilder builder = new StringBuilder();
        for (int index : selected) {
            builder.append(index);
        }
        return builder.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearView();
                if (listener != null) {
                    listener.onStarted();
                }
                addPointAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                addPointAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                addPointAt(event.getX(), event.getY());
                touchX = -1;
                invalidate();
                if (listener != null) {
                    listener.onComplete(digits());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearView();
                break;
            default:
                break;
        }
        return true;
    }

    private void addPointAt(float x, float y) {
        touchX = x;
        touchY = y;
        int index = pointAt(x, y);
        if (index >= 0 && !selected.contains(index)) {
            selected.add(index);
            if (listener != null) {
                listener.onProgress(digits());
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellSize();
        int active = error ? ERROR_COLOR : NORMAL_COLOR;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 9; i++) {
            paint.setColor(selected.contains(i) ? active : IDLE_COLOR);
            canvas.drawCircle(centerX(i), centerY(i), cell * (selected.contains(i) ? 0.16f : 0.1f), paint);
        }
        if (selected.isEmpty()) {
            return;
        }
        path.reset();
        path.moveTo(centerX(selected.get(0)), centerY(selected.get(0)));
        for (int k = 1; k < selected.size(); k++) {
            path.lineTo(centerX(selected.get(k)), centerY(selected.get(k)));
        }
        if (touchX >= 0) {
            path.lineTo(touchX, touchY);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(cell * 0.05f);
        paint.setColor(active);
        canvas.drawPath(path, paint);
    }
}
