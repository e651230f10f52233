package android.support.v7.widget.pinyin;

/**
 * Instances compare by reference; pass the shared constants rather than new instances.
 */
public class ToneType {


    public static final ToneType WITH_TONE_NUMBER = new ToneType("WITH_TONE_NUMBER");

    public static final ToneType WITHOUT_TONE = new ToneType("WITHOUT_TONE");

    public static final ToneType WITH_TONE_MARK = new ToneType("WITH_TONE_MARK");

    public ToneType(String label) {
        this.setLabel(label);
    }

    public void setLabel(String label) {
    }
}
