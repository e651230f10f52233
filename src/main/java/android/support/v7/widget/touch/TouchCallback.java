package android.support.v7.widget.touch;

import android.support.v7.widget.disposable.Disposable;

/**
 * 拖拽和滑动回调接口
 */
public interface TouchCallback {

    /**
     * 是否能拖拽
     */
    boolean canDrag(Disposable vh);

    /**
     * 是否能向左右滑动
     */
    boolean canSwipe(Disposable vh);

    /**
     * 是否能拖拽到其他位置
     */
    boolean canDrop(Disposable vh);
}
