/*
 * Does all its work in doInBackground. It reads the Wi-Fi address, probes hosts 1 to 254, waits
 * RESOLVE_WAIT_MS, then reads arpTable and reports each valid neighbour once. Every result goes
 * through publishProgress in one of three shapes: an int[] of progress and total, a
 * WifiDeviceInfo, or an error code followed by a message. onProgressUpdate tells the shapes apart
 * by the type of the first value.
 */
package android.support.v7.widget.scanner;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.lorriren.master.wifi.WifiDeviceInfo;
import com.lorriren.master.wifi.WifiSupportManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;

/**
 * LAN device scan. It covers the /24 subnet of the address the Wi-Fi reports: a small UDP datagram
 * (NetBIOS name port) to every other host of it makes the system resolve their MAC addresses, then
 * the ARP table is read and each resolved neighbour of that subnet is one device. Progress and
 * devices are handed to the {@link LanScanCallback} callback on the main thread; the scan is over when progress
 * reaches total.
 */
public class LanScanTask extends AsyncTask<Void, Object, Void> {

    public static final int ERROR_NO_ADDRESS = 1;
    public static final int ERROR_NO_ARP_TABLE = 2;

    /**
     * The kernel's ARP table, one neighbour a line: IP address, HW type, Flags, HW address, Mask, Device.
     */
    public static String arpTable = "/proc/net/arp";

    private static final int PROBE_PORT = 137;
    /**
     * Hosts 1 to 254 of a /24 subnet; 0 and 255 are the network and broadcast addresses.
     */
    private static final int HOSTS = 254;
    /** Time given to the neighbours to answer before the ARP table is read. */
    private static final long RESOLVE_WAIT_MS = 500;

    private final Context context;
    private final LanScanCallback callback;

    public LanScanTask(Context context, LanScanCallback callback) {
        // Keeps the application context, so a task that outlives its activity does not hold on to
        // that activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        WifiManager manager = WifiSupportManager.getWifiManager(context);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        // getIpAddress gives 0 without a connection, and a missing manager or missing info is
        // treated the same way.
        int address = info == null ? 0 : info.getIpAddress();
        if (address == 0) {
            publishProgress(ERROR_NO_ADDRESS, "no Wi-Fi address");
            // A final 0-of-0 progress follows the error, so a listener waiting for progress to
            // reach total also finishes here.
            publishProgress(new int[]{0, 0});
            return null;
        }
        String own = WifiSupportManager.formatIpAddress(address);
        String subnet = subnetPrefix(own);
        // total is 255, one more than the number of probes. The send loop reports 1 to 254 of 255,
        // and only the publish after the ARP read reaches 255 of 255.
        int total = HOSTS + 1;
        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] probe = new byte[]{0};
            for (int host = 1; host <= HOSTS; host++) {
                if (isCancelled()) {
                    return null;
                }
                String target = subnet + host;
                if (!target.equals(own)) {
                    try {
                        socket.send(new DatagramPacket(probe, probe.length, InetAddress.getByName(target), PROBE_PORT));
                    } catch (IOException ignored) {
                        // an unreachable host is simply not a device
                    }
                }
                publishProgress(new int[]{host, total});
            }
        } catch (IOException ignored) {
            // no socket: the ARP table may still know the neighbours
        }
        try {
            Thread.sleep(RESOLVE_WAIT_MS);
        } catch (InterruptedException e) {
            // An interrupted wait ends the task without publishing the final progress.
            return null;
        }
        Set<String> seen = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(arpTable))) {
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null && !isCancelled()) {
                // Runs of whitespace separate the columns, so after trim and split, field 0 is the
                // IP, field 2 the flags and field 3 the MAC. Lines with fewer than four fields are
                // skipped.
                String[] fields = line.trim().split("\\s+");
                if (fields.length < 4) {
                    continue;
                }
                String ip = fields[0];
                String mac = fields[3];
                // flags 0x0: not resolved; 00:00:00:00:00:00: incomplete entry
                if (!ip.startsWith(subnet) || ip.equals(own) || "0x0".equals(fields[2])
                        || "00:00:00:00:00:00".equals(mac) || !seen.add(ip)) {
                    continue;
                }
                publishProgress(new WifiDeviceInfo(ip, mac));
            }
        } catch (IOException e) {
            publishProgress(ERROR_NO_ARP_TABLE, "ARP table unreadable: " + e.getMessage());
        }
        publishProgress(new int[]{total, total});
        return null;
    }

    /**
     * "a.b.c." of the address a.b.c.d: the /24 subnet scanned.
     */
    public static String subnetPrefix(String address) {
        // An address without a dot gives an empty prefix (lastIndexOf returns -1, plus 1 is 0),
        // and every ARP line then starts with it.
        return address.substring(0, address.lastIndexOf('.') + 1);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        if (values[0] instanceof WifiDeviceInfo) {
            callback.onDeviceFound((WifiDeviceInfo) values[0]);
        } else if (values[0] instanceof int[]) {
            int[] progress = (int[]) values[0];
            callback.onProgress(progress[0], progress[1]);
        } else {
            // Anything else is the error pair, published as an Integer code and a String message.
            callback.onError((Integer) values[0], (String) values[1]);
        }
    }
}
