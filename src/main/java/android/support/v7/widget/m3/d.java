package android.support.v7.widget.m3;

/**
 * One row of the MAC-vendor table "mac": id, MAC prefix (the first three bytes, "XX:XX:XX",
 * upper case) and the manufacturer's name.
 */
public class d {

    private int id;
    private String mac;
    private String manufacturer;

    public d(int id, String mac, String manufacturer) {
        this.id = id;
        this.mac = mac;
        this.manufacturer = manufacturer;
    }

    public int a() {
        return id;
    }

    public String b() {
        return mac;
    }

    public String c() {
        return manufacturer;
    }

    public void a(int id) {
        this.id = id;
    }

    public void a(String mac) {
        this.mac = mac;
    }

    public void b(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
