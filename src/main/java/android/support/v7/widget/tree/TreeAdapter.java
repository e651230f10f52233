/*
 * Shows a TreeNode tree as a flat RecyclerView list. visibleNodes holds the rows in depth-first
 * order and is rebuilt from the root's children by rebuildVisibleNodes. Toggling a row flips its
 * expanded flag, then inserts or removes the children that NodeUtils returns. Ticking a box sets
 * the check state of the node, its children and its parents through NodeUtils, then redraws the
 * affected visible rows. Row layouts and holders come from the NodeViewFactory by view type.
 */
package android.support.v7.widget.tree;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.NodeUtils;
import android.support.v7.widget.node.NodeFactory;
import android.support.v7.widget.node.NodeViewFactory;
import android.support.v7.widget.node.NodeViewHolder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class TreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public TreeNode rootNode;
    public TreeView treeView;
    /**
     * The tree flattened to rows: the root itself is never a row, and a node's children follow it
     * only while it is expanded.
     */
    public List<TreeNode> visibleNodes;
    public NodeViewFactory viewFactory;

    public TreeAdapter(Context context, TreeNode rootNode, @NonNull NodeViewFactory viewFactory) {
        this.context = context;
        this.rootNode = rootNode;
        this.viewFactory = viewFactory;
        this.visibleNodes = new ArrayList<>();
        // Must come after the list is created, since rebuilding clears and refills visibleNodes.
        rebuildVisibleNodes();
    }

    @Override
    public int getItemCount() {
        return visibleNodes == null ? 0 : visibleNodes.size();
    }

    @Override
    public int getItemViewType(int position) {
        final TreeNode node = visibleNodes.get(position);
        return viewFactory.getViewType(node);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        View view = holder.itemView;
        final TreeNode node = visibleNodes.get(position);
        final NodeViewHolder nodeHolder = (NodeViewHolder) holder;
        Log.i("hhhhhhhh", "position2  " + position);
        holder.itemView.setTag(position);
        // With no trigger view id (0), a click anywhere on the row toggles it; a node marked
        // invisible gets no listener at all. Otherwise only the trigger view toggles, and nothing
        // is wired if that id is not found in the row.
        if (nodeHolder.getToggleTriggerViewId() == 0 || !node.isVisible()) {
            if (node.isVisible()) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        toggleNode(node);
                        // Runs after toggleNode, so the holder receives the new expanded state.
                        nodeHolder.onNodeToggled(node, node.isExpanded());
                    }
                });
            }
        } else {
            View triggerView = view.findViewById(nodeHolder.getToggleTriggerViewId());
            if (triggerView != null) {
                triggerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        toggleNode(node);
                        nodeHolder.onNodeToggled(node, node.isExpanded());
                    }
                });
            }
        }
        // Only holders that also implement NodeFactory get a check box wired up.
        if (nodeHolder instanceof NodeFactory) {
            bindCheckable(view, node, (NodeFactory) nodeHolder);
        }
        nodeHolder.bindView(node);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewFactory.getLayoutId(viewType), parent, false);
        NodeViewHolder viewHolder = viewFactory.createViewHolder(view, viewType);
        // treeView is null until setTreeView is called; TreeView sets it straight after creating
        // the adapter.
        viewHolder.setTreeView(treeView);
        return viewHolder;
    }

    public void addNode(TreeNode node) {
        if (node == null) return;
        appendNode(node);
    }

    public void setNodeChecked(boolean checked, TreeNode node) {
        node.setChecked(checked);
        notifyNodeRangeChanged(node, checked);
        notifyNodesChanged(node, checked);
    }

    /**
     * Throws if the id does not lead to a Checkable view, which includes an id with no view in the
     * row (null). The click handler reads the box's state at click time, applies it to the node
     * tree, then tells the holder.
     */
    public final void bindCheckable(View view, final TreeNode node, final NodeFactory holder) {
        View selectableView = view.findViewById(holder.getCheckableViewId());
        if (!(selectableView instanceof Checkable)) {
            throw new ClassCastException("The getCheckableViewId() must return a CheckBox's id");
        }
        final Checkable checkable = (Checkable) selectableView;
        checkable.setChecked(node.isChecked());
        selectableView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                boolean checked = checkable.isChecked();
                setNodeChecked(checked, node);
                holder.onNodeCheckedChanged(node, checked);
            }
        });
    }


    /**
     * Ticks or unticks the node and its descendants in the model, then redraws a block of rows
     * that starts at the node and is one longer than the returned list. For example, a node at row
     * 3 with two returned children redraws rows 3 to 5. Nothing is redrawn if the node has no row
     * or the list is empty.
     */
    public final void notifyNodeRangeChanged(TreeNode node, boolean checked) {
        List<TreeNode> children = NodeUtils.setNodeAndChildrenChecked(node, checked);
        int startPosition = visibleNodes.indexOf(node);
        if (startPosition != RecyclerView.NO_POSITION && children.size() > 0) {
            notifyItemRangeChanged(startPosition, children.size() + 1);
        }
    }

    /**
     * Updates the ancestors' check state in the model and redraws each returned node that
     * currently has a row.
     */
    public final void notifyNodesChanged(TreeNode node, boolean checked) {
        List<TreeNode> nodes = NodeUtils.updateParentsChecked(node, checked);
        if (nodes.size() > 0) {
            for (TreeNode n : nodes) {
                int position = visibleNodes.indexOf(n);
                if (position != RecyclerView.NO_POSITION) {
                    notifyItemChanged(position);
                }
            }
        }
    }

    public final void toggleNode(TreeNode node) {
        // The flag is flipped first. A node that is now expanded goes to expandNode, which inserts
        // its children; otherwise collapseNode removes them.
        node.setExpanded(!node.isExpanded());
        if (node.isExpanded()) {
            expandNode(node);
        } else {
            collapseNode(node);
        }
    }

    public void expandNode(TreeNode node) {
        if (node == null) return;
        List<TreeNode> children = NodeUtils.expandNode(node, false);
        // indexOf gives -1 for a node without a row, and insertNodes then ignores the call.
        insertNodes(visibleNodes.indexOf(node), children);
    }

    public final void appendNode(TreeNode node) {
        if (node == null) return;
        visibleNodes.add(node);
        notifyItemInserted(visibleNodes.size() - 1);
    }

    /**
     * Places nodes right after the row at index: with index 2 they start at row 3. An index
     * outside the list, or a null list, changes nothing.
     */
    public final void insertNodes(int index, List<TreeNode> nodes) {
        if (index < 0 || index > visibleNodes.size() - 1 || nodes == null) return;
        visibleNodes.addAll(index + 1, nodes);
        notifyDataSetChanged();
    }

    public void refresh() {
        rebuildVisibleNodes();
        notifyDataSetChanged();
    }

    public void setTreeView(TreeView treeView) {
        this.treeView = treeView;
    }

    public void collapseNode(TreeNode node) {
        if (node == null) return;
        List<TreeNode> children = NodeUtils.collapseNode(node, false);
        removeNodes(visibleNodes.indexOf(node), children);
    }

    /**
     * index only guards the call; removeAll drops every listed node wherever it sits in
     * visibleNodes.
     */
    public final void removeNodes(int index, List<TreeNode> nodes) {
        if (index < 0 || index > visibleNodes.size() - 1 || nodes == null) return;
        visibleNodes.removeAll(nodes);
        notifyDataSetChanged();
    }

    public final void rebuildVisibleNodes() {
        visibleNodes.clear();
        for (TreeNode node : rootNode.getChildren()) {
            collectVisible(visibleNodes, node);
        }
    }

    /**
     * A leaf or collapsed node adds only itself; an expanded one then recurses into each child in
     * order. Example: A expanded with A1 and A2, then B collapsed with B1, gives A, A1, A2, B.
     */
    public final void collectVisible(List<TreeNode> visibleNodes, TreeNode node) {
        visibleNodes.add(node);
        if (!node.hasChildren()) return;
        if (node.isExpanded()) {
            for (TreeNode n : node.getChildren()) {
                collectVisible(visibleNodes, n);
            }
        }
    }
}
