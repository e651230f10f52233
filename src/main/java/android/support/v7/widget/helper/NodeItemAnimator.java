/*
 * A DefaultItemAnimator whose constructor turns off change animations, so an item update redraws
 * without a crossfade.
 */
package android.support.v7.widget.helper;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Row animations of a TreeView; rebinding a row in place is not animated.
 */
public class NodeItemAnimator extends DefaultItemAnimator {

    public NodeItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
