/*
 * Shows the devices found by a LAN scan in a RecyclerView, one row per WifiDeviceInfo with its IP
 * and MAC. The constructor keeps the caller's list itself, so addDevice appends to that same list
 * and getDevices hands it back. Rows are inflated from the layout id given at construction, which
 * must hold the tv_device_ip and tv_device_mac views.
 */
package android.support.v7.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.lorriren.master.wifi.WifiDeviceInfo;

import java.util.List;

/**
 * List of the devices found by the LAN scan, one row (the given layout: IP and MAC) a device.
 * Devices are appended as the scan reports them; the list given to the constructor is the data.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.Holder> {

    private final int layoutResId;
    /**
     * Shared with whoever passed it in; changing it outside addDevice without notifying the
     * adapter leaves the rows out of step.
     */
    private final List<WifiDeviceInfo> data;

    public DeviceListAdapter(int layoutResId, List<WifiDeviceInfo> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    /**
     * Shows this adapter in the list view.
     */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    /**
     * Appends a device.
     */
    public void addDevice(WifiDeviceInfo device) {
        data.add(device);
        // Announces only the new last index: after adding to a list of 3, index 3 is inserted, so
        // the existing rows are not rebound.
        notifyItemInserted(data.size() - 1);
    }

    public List<WifiDeviceInfo> getDevices() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        WifiDeviceInfo device = data.get(position);
        holder.ip.setText(device.getIp());
        holder.mac.setText(device.getMac());
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView ip;
        final TextView mac;

        Holder(View itemView) {
            super(itemView);
            ip = itemView.findViewById(R.id.tv_device_ip);
            mac = itemView.findViewById(R.id.tv_device_mac);
        }
    }
}
