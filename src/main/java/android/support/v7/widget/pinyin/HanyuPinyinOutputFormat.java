/*
 * Bundles the three pinyin output options (v character, case, tone) that a conversion reads. A new
 * format starts from the defaults, and the setters change one option at a time.
 */
package android.support.v7.widget.pinyin;

public final class HanyuPinyinOutputFormat {
    /**
     * This field has no setter, so only direct assignment or restoreDefault changes it. Like the
     * other two fields, it is public, so direct assignment can leave it null.
     */
    public HanyuPinyinVCharType vCharType;

    public HanyuPinyinCaseType caseType;

    public HanyuPinyinToneType toneType;

    public HanyuPinyinCaseType getCaseType() {
        return this.caseType;
    }

    public void setCaseType(HanyuPinyinCaseType caseType) {
        this.caseType = caseType;
    }

    public void setToneType(HanyuPinyinToneType toneType) {
        this.toneType = toneType;
    }

    public HanyuPinyinToneType getToneType() {
        return this.toneType;
    }

    /**
     * Defaults from restoreDefault: u with colon, lowercase, and tone numbers.
     */
    public HanyuPinyinOutputFormat() {
        this.restoreDefault();
    }

    public HanyuPinyinVCharType getVCharType() {
        return this.vCharType;
    }

    /**
     * Restores the defaults; every field is non-null afterwards.
     */
    public void restoreDefault() {
        this.vCharType = HanyuPinyinVCharType.WITH_U_AND_COLON;
        this.caseType = HanyuPinyinCaseType.LOWERCASE;
        this.toneType = HanyuPinyinToneType.WITH_TONE_NUMBER;
    }
}
