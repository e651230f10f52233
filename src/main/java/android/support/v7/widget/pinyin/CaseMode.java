package android.support.v7.widget.pinyin;

/**
 * Instances compare by reference; use the shared constants rather than creating new ones.
 */
public class CaseMode {

    public static final CaseMode UPPERCASE = new CaseMode("UPPERCASE");

    public static final CaseMode LOWERCASE = new CaseMode("LOWERCASE");

    public CaseMode(String label) {
        this.setLabel(label);
    }

    public void setLabel(String label) {
    }
}
