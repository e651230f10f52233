/*
 * A plain entity for one row, read through MacDao. The constructor fills all three fields, and
 * each setter changes one field without any check.
 */
package android.support.v7.widget.db;

/**
 * One row of the MAC-vendor table "mac": id, MAC prefix (the first three bytes, "XX:XX:XX",
 * upper case) and the manufacturer's name.
 */
public class Mac {

    private int id;
    /**
     * Lookups compare this value for equality, so it must be stored in the same upper-case
     * XX:XX:XX form that macPrefix produces.
     */
    private String mac;
    private String manufacturer;

    public Mac(int id, String mac, String manufacturer) {
        this.id = id;
        this.mac = mac;
        this.manufacturer = manufacturer;
    }

    public int getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
