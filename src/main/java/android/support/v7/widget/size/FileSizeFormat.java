/*
 * Turns a byte count into a short readable figure using decimal steps of 1000 (B, KB, MB, GB). All
 * four methods share the same thresholds, so for sizes from 0 up to below 10^12, formatValue and
 * getUnit return the two pieces that formatSize joins.
 */
package android.support.v7.widget.size;

public class FileSizeFormat {

    /**
     * Picks the largest unit that keeps the value below 1000, then shows about three significant
     * figures. For example, 1536 gives 1.536 and "1.54KB", 45000 gives "45.0KB", and 512 gives
     * "512B". Negative input returns "-1B", and 10^12 or more returns "too large size".
     */
    public static String formatSize(double size) {
        if (size < 0) return "-1B";

        float value;
        String unit;
        if (size < 1000) {
            value = (float) size;
            unit = "B";
        } else if (size < 1000 * 1000) {
            value = (float) ((size) / 1000);
            unit = "KB";
        } else if (size < 1000 * 1000 * 1000) {
            value = (float) ((size) / (1000 * 1000));
            unit = "MB";
        } else if (size < (long) 1000 * 1000 * 1000 * 1000) {
            value = (float) ((size) / (1000 * 1000 * 1000));
            unit = "GB";
        } else {
            return "too large size";
        }


        // The decimal separator comes from the default locale, since String.format is called
        // without one.
        if (value < 10) {
            return String.format("%.2f", value) + unit;
        } else if (value < 100) {
            return String.format("%2.1f", value) + unit;
        } else if (value < 1000) {
            return String.format("%3.0f", value) + unit;
        } else {
            return "";
        }
    }

    /**
     * Uses the same scaling and digit rules as formatSize but leaves out the unit. Negative input
     * gives "0", and 10^12 or more is shown as "0.00".
     */
    public static String formatValue(double size) {
        if (size < 0) return "0";

        float value;
        if (size < 1000) {
            value = (float) size;
        } else if (size < 1000 * 1000) {
            value = (float) ((size) / 1000);
        } else if (size < 1000 * 1000 * 1000) {
            value = (float) ((size) / (1000 * 1000));
        } else if (size < (long) 1000 * 1000 * 1000 * 1000) {
            value = (float) ((size) / (1000 * 1000 * 1000));
        } else {
            value = 0.0f;
        }

        if (value < 10) {
            return String.format("%.2f", value);
        } else if (value < 100) {
            return String.format("%2.1f", value);
        } else if (value < 1000) {
            return String.format("%3.0f", value);
        } else {
            return "";
        }
    }

    /**
     * Returns the scaled number before formatting, such as 1.536f for 1536. Negative input and
     * input of 10^12 or more both yield 0.
     */
    public static float toUnitValue(double size) {
        if (size < 0) return 0.0f;

        float value;
        if (size < 1000) {
            value = (float) size;
        } else if (size < 1000 * 1000) {
            value = (float) ((size) / 1000);
        } else if (size < 1000 * 1000 * 1000) {
            value = (float) ((size) / (1000 * 1000));
        } else if (size < (long) 1000 * 1000 * 1000 * 1000) {
            value = (float) ((size) / (1000 * 1000 * 1000));
        } else {
            value = 0.0f;
        }

        return value;
    }

    /**
     * Returns the unit label that matches the other methods' scaling, using the same "-1B" and
     * "too large size" texts for out-of-range input.
     */
    public static String getUnit(double size) {
        if (size < 0) {
            return "-1B";
        }

        if (size < 1000) {
            return "B";
        } else if (size < 1000 * 1000) {
            return "KB";
        } else if (size < 1000 * 1000 * 1000) {
            return "MB";
        } else if (size < (long) 1000 * 1000 * 1000 * 1000) {
            return "GB";
        } else {
            return "too large size";
        }
    }
}
