/*
 * Tone option for pinyin output (tone numbers, no tone, or tone marks) as three shared constants.
 * HanyuPinyinOutputFormat holds one of them, with WITH_TONE_NUMBER as its default.
 */
package android.support.v7.widget.pinyin;

/**
 * Instances compare by reference; pass the shared constants rather than new instances.
 */
public class HanyuPinyinToneType {


    public static final HanyuPinyinToneType WITH_TONE_NUMBER = new HanyuPinyinToneType("WITH_TONE_NUMBER");

    public static final HanyuPinyinToneType WITHOUT_TONE = new HanyuPinyinToneType("WITHOUT_TONE");

    public static final HanyuPinyinToneType WITH_TONE_MARK = new HanyuPinyinToneType("WITH_TONE_MARK");

    public HanyuPinyinToneType(String name) {
        this.setName(name);
    }

    public void setName(String name) {
    }
}
