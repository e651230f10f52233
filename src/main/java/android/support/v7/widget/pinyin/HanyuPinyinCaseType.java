/*
 * Case option for pinyin output, offered as the shared constants UPPERCASE and LOWERCASE.
 * HanyuPinyinOutputFormat holds one of them.
 */
package android.support.v7.widget.pinyin;

/**
 * Instances compare by reference; use the shared constants rather than creating new ones.
 */
public class HanyuPinyinCaseType {

    public static final HanyuPinyinCaseType UPPERCASE = new HanyuPinyinCaseType("UPPERCASE");

    public static final HanyuPinyinCaseType LOWERCASE = new HanyuPinyinCaseType("LOWERCASE");

    public HanyuPinyinCaseType(String name) {
        this.setName(name);
    }

    public void setName(String name) {
    }
}
