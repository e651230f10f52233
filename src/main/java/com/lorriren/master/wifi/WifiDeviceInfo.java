/*
 * Pairs a device's ip and mac, which are fixed when the object is built, with a manufacturer. The
 * manufacturer is the only mutable field and is filled in later through setManufacturer. toString
 * prints all three.
 */
package com.lorriren.master.wifi;

import java.io.Serializable;

/**
 * A device found on the Wi-Fi network by the LAN scan: its IPv4 address, its MAC address
 * (xx:xx:xx:xx:xx:xx) and the manufacturer looked up from the MAC prefix (null until looked up).
 */
public class WifiDeviceInfo implements Serializable {

    private String ip;
    private String mac;
    /**
     * Stays null until setManufacturer is called; toString then prints "null" for it.
     */
    private String manufacturer;

    public WifiDeviceInfo(String ip, String mac) {
        this.ip = ip;
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    @Override
    public String toString() {
        return "WifiDeviceInfo{ip=" + ip + ", mac=" + mac + ", manufacturer=" + manufacturer + "}";
    }
}
