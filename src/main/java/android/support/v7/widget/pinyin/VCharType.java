package android.support.v7.widget.pinyin;

/**
 * Instances compare by reference; pass the shared constants rather than new instances.
 */
public class VCharType {
    public static final VCharType WITH_U_AND_COLON = new VCharType("WITH_U_AND_COLON");

    public static final VCharType WITH_V = new VCharType("WITH_V");

    public static final VCharType WITH_U_UNICODE = new VCharType("WITH_U_UNICODE");

    public VCharType(String label) {
        this.setLabel(label);
    }

    public void setLabel(String label) {
    }
}
