package android.support.v7.widget.l3;

/**
 * A junk item of an app was found during the scan.
 */
public class o {

    public final long size;
    public final String packageName;

    public o(long size, String packageName) {
        this.size = size;
        this.packageName = packageName;
    }
}
