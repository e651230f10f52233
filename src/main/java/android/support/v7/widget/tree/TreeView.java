/*
 * Owns a tree list. getView builds a RecyclerView once, backed by a TreeAdapter over the given
 * root and factory. The other methods change the node model through NodeUtils and then ask the
 * adapter to rebuild its rows. refresh and notifyChanged do nothing until getView has created the
 * list, and addNode needs the adapter that creating the list makes.
 */
package android.support.v7.widget.tree;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.NodeItemAnimator;
import android.support.v7.widget.helper.NodeUtils;
import android.support.v7.widget.node.NodeListener;
import android.support.v7.widget.node.NodeViewFactory;
import android.view.View;

import java.util.List;

public class TreeView implements NodeListener {
    public Context context;
    public TreeNode rootNode;
    public NodeViewFactory viewFactory;
    public TreeAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Whether rows may be ticked now; rows show their tick box only then (off while a scan runs).
     */
    public boolean itemSelectable = true;

    public TreeView(@NonNull TreeNode root, @NonNull Context context, @NonNull NodeViewFactory viewFactory) {
        this.rootNode = root;
        this.context = context;
        this.viewFactory = viewFactory;
        if (viewFactory == null) {
            throw new IllegalArgumentException("You must assign a BaseNodeViewFactory!");
        }
    }

    @NonNull
    public final RecyclerView createRecyclerView() {
        // Meant to be reached through getView, which stores the result; a direct call replaces the
        // adapter field but leaves recyclerView unset.
        RecyclerView recyclerView = new RecyclerView(context);
        // Keeps one gesture from being split across several rows at once.
        recyclerView.setMotionEventSplittingEnabled(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TreeAdapter(context, rootNode, viewFactory);
        // Holders get this tree view in onCreateViewHolder, so it is set before the adapter is
        // attached below.
        adapter.setTreeView(this);
        recyclerView.setItemAnimator(new NodeItemAnimator());
        recyclerView.getItemAnimator().setMoveDuration(300);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public void expandAll() {
        if (rootNode == null) return;
        // Marks nodes expanded in the model; refresh then rebuilds the visible rows from those
        // flags.
        NodeUtils.expandAll(rootNode);
        refresh();
    }

    public void selectAll() {
        // Ticks the whole tree from the root down.
        NodeUtils.setNodeAndChildrenChecked(rootNode, true);
        refresh();
    }

    public void notifyChanged() {
        // Redraws the rows without rebuilding visibleNodes, so changes to expanded flags show only
        // after refresh.
        if (recyclerView != null) recyclerView.getAdapter().notifyDataSetChanged();
    }

    public List<TreeNode> getExpandedNodes() {
        return NodeUtils.getExpandedNodes(rootNode);
    }

    public List<TreeNode> getCheckedNodes() {
        return NodeUtils.getCheckedNodes(rootNode);
    }

    public List<TreeNode> getSelectedNodes() {
        return NodeUtils.getSelectedNodes(rootNode);
    }

    public View getView() {
        if (recyclerView == null) recyclerView = createRecyclerView();
        return recyclerView;
    }

    public void setItemSelectable(boolean itemSelectable) {
        this.itemSelectable = itemSelectable;
    }

    public boolean isItemSelectable() {
        return itemSelectable;
    }

    public void addNode(TreeNode node) {
        adapter.addNode(node);
    }

    public void refresh() {
        if (recyclerView != null) {
            TreeAdapter adapter = (TreeAdapter) recyclerView.getAdapter();
            adapter.refresh();
        }
    }

    @Override
    public void onStateChanged(boolean selected) {

    }
}
