/*
 * Binds a list of WifiDeviceInfo to rows of item_connected_device, one row per device, showing the
 * manufacturer, IP and MAC address texts.
 */
package com.lorriren.master.mvp.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.lorriren.master.wifi.WifiDeviceInfo;

import java.util.List;

/**
 * The connected devices with their manufacturer, IP and MAC address.
 */
public class ConnectedDeviceAdapter extends RecyclerView.Adapter<ConnectedDeviceAdapter.Holder> {

    private final List<WifiDeviceInfo> devices;

    public ConnectedDeviceAdapter(List<WifiDeviceInfo> devices) {
        // Keeps the caller's list itself, not a copy, so after changing that list the caller must
        // call a notify method for the rows to update.
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_connected_device, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The position comes from RecyclerView and always stays below getItemCount, which is the
        // list's size.
        WifiDeviceInfo device = devices.get(position);
        holder.vendor.setText(device.getManufacturer());
        holder.ip.setText(device.getIp());
        holder.mac.setText(device.getMac());
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView vendor;
        final TextView ip;
        final TextView mac;

        /**
         * The three views are looked up once per inflated row and reused on every rebind.
         */
        Holder(View itemView) {
            super(itemView);
            vendor = itemView.findViewById(R.id.tv_device_vendor);
            ip = itemView.findViewById(R.id.tv_device_ip);
            mac = itemView.findViewById(R.id.tv_device_mac);
        }
    }
}
