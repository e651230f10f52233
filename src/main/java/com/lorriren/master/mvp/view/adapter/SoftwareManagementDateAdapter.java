/*
 * Binds each SoftInfo of the given list to a row inflated from item_software_management and turns
 * taps into check reports. ViewHolder looks up the four views once per inflated row.
 * onCreateViewHolder attaches both click listeners once per holder, and onBindViewHolder only sets
 * the content and the box's state from isSelect, so a recycled row never keeps the previous app's
 * tick. Both listeners end in onCheck, which reads the holder's position at tap time, so the
 * listener gets the row's present index rather than the one it was first bound at.
 */
package com.lorriren.master.mvp.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.lorriren.master.bean.softwaremanagement.SoftInfo;

import java.util.List;

/**
 * The rows of the four software-management tabs: icon, name, install date and size, and a check
 * box. The list is the tab's own and is shown as it is; ticking a row (or its box) reports the new
 * state to the listener, which selects or deselects the app.
 */
public class SoftwareManagementDateAdapter extends RecyclerView.Adapter<SoftwareManagementDateAdapter.ViewHolder> {

    /**
     * Gets the tapped row's view, its current adapter position and the box's state after the tap.
     */
    public interface OnItemCheckListener {
        void onItemCheck(View view, int position, boolean isChecked);
    }

    private final Context context;
    /**
     * Kept as given, not copied: getItemCount and onBindViewHolder read it directly, so whoever
     * changes the list must notify the adapter.
     */
    private final List<SoftInfo> softInfos;
    private OnItemCheckListener onItemCheckListener;

    public SoftwareManagementDateAdapter(Context context, List<SoftInfo> softInfos) {
        this.context = context;
        this.softInfos = softInfos;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.onItemCheckListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_software_management, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The CheckBox has already toggled itself when this click runs, so the handler only
        // reports.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheck(holder);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap elsewhere on the row toggles the box by hand first, so the reported state
                // is the same as for a tap on the box itself.
                holder.checkBox.toggle();
                onCheck(holder);
            }
        });
        return holder;
    }

    private void onCheck(ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // Taps on a holder that has no current position, such as a row being removed, are dropped,
        // and so are taps made while no listener is set.
        if (position != RecyclerView.NO_POSITION && onItemCheckListener != null) {
            onItemCheckListener.onItemCheck(holder.itemView, position, holder.checkBox.isChecked());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SoftInfo softInfo = softInfos.get(position);
        holder.icon.setImageDrawable(softInfo.getIcon());
        holder.name.setText(softInfo.getName());
        // The install time text and the formatted size are joined with two spaces into the single
        // detail line.
        holder.detail.setText(softInfo.getFirstInstallTime() + "  " + Formatter.formatFileSize(context, softInfo.getSize()));
        holder.checkBox.setChecked(softInfo.isSelect());
    }

    @Override
    public int getItemCount() {
        return softInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView detail;
        final CheckBox checkBox;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.software_icon);
            name = view.findViewById(R.id.software_name);
            detail = view.findViewById(R.id.software_detail);
            checkBox = view.findViewById(R.id.software_check);
        }
    }
}
