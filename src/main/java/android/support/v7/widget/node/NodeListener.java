/*
 * A single callback with the tree's new overall tick state.
 */
package android.support.v7.widget.node;

/**
 * Told when the tick state of the tree changes.
 */
public interface NodeListener {

    void onStateChanged(boolean selected);
}
