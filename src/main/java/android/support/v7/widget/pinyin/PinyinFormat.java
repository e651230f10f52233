package android.support.v7.widget.pinyin;

public final class PinyinFormat {
    public VCharType vCharType;

    public CaseMode caseMode;

    public ToneType toneType;

    public CaseMode getCaseMode() {
        return this.caseMode;
    }

    public void setCaseMode(CaseMode caseMode) {
        this.caseMode = caseMode;
    }

    public void setToneType(ToneType toneType) {
        this.toneType = toneType;
    }

    public ToneType getToneType() {
        return this.toneType;
    }

    /**
     * Defaults from reset: u with colon, lowercase, and tone numbers.
     */
    public PinyinFormat() {
        this.reset();
    }

    public VCharType getVCharType() {
        return this.vCharType;
    }

    /**
     * Restores the defaults; every field is non-null afterwards.
     */
    public void reset() {
        this.vCharType = VCharType.WITH_U_AND_COLON;
        this.caseMode = CaseMode.LOWERCASE;
        this.toneType = ToneType.WITH_TONE_NUMBER;
    }
}
