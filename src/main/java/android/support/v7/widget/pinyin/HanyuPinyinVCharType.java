/*
 * Pinyin output option chosen from three shared constants: u with colon, v, or the Unicode u form.
 * HanyuPinyinOutputFormat holds one of them, with WITH_U_AND_COLON as its default.
 */
package android.support.v7.widget.pinyin;

/**
 * Instances compare by reference; pass the shared constants rather than new instances.
 */
public class HanyuPinyinVCharType {
    public static final HanyuPinyinVCharType WITH_U_AND_COLON = new HanyuPinyinVCharType("WITH_U_AND_COLON");

    public static final HanyuPinyinVCharType WITH_V = new HanyuPinyinVCharType("WITH_V");

    public static final HanyuPinyinVCharType WITH_U_UNICODE = new HanyuPinyinVCharType("WITH_U_UNICODE");

    public HanyuPinyinVCharType(String name) {
        this.setName(name);
    }

    public void setName(String name) {
    }
}
