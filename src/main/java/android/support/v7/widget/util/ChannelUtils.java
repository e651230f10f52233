/*
 * Finds the channel by locating the zip end-of-central-directory record of the installed APK and
 * reading its comment as UTF-8 text, then caches the result in a static field. A read failure or
 * an empty comment gives DEFAULT_CHANNEL, which is cached as well.
 */
package android.support.v7.widget.util;

import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.pair.ByteBufferPair;
import android.support.v7.widget.zip.ZipEndRecordReader;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * The distribution channel, written into the comment of the APK's zip end record when the APK is
 * packed for that channel.
 */
public final class ChannelUtils {

    /**
     * Used when the APK carries no comment or cannot be read.
     */
    public static final String DEFAULT_CHANNEL = "default";

    private static String channel;

    private ChannelUtils() {
    }

    /**
     * Read once from the installed APK, then kept.
     */
    public static synchronized String getChannel() {
        if (channel == null) {
            // sourceDir is the path of the installed base APK.
            channel = readChannel(new File(AppContext.getContext().getApplicationInfo().sourceDir));
        }
        return channel;
    }

    /**
     * The trimmed zip comment of the given file, or DEFAULT_CHANNEL when it has none.
     */
    public static String readChannel(File apk) {
        // try-with-resources closes the file on every return, the early DEFAULT_CHANNEL ones
        // included.
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            ByteBufferPair<ByteBuffer, Long> endRecord = ZipEndRecordReader.findEndRecord(file);
            if (endRecord == null) {
                return DEFAULT_CHANNEL;
            }
            ByteBuffer eocd = endRecord.first;
            // The comment length sits at offset 20 of the record, the comment right after its 22 bytes.
            int commentLength = ZipEndRecordReader.readUnsignedShort(eocd, 20);
            byte[] comment = new byte[commentLength];
            ((Buffer) eocd).position(22);
            // Calling position through Buffer keeps it working on runtimes whose ByteBuffer lacks
            // the Java 9 position(int) override; get then copies commentLength bytes starting at
            // offset 22.
            eocd.get(comment);
            // A comment of " abc\n" gives "abc", and a comment of only spaces gives
            // DEFAULT_CHANNEL.
            String text = new String(comment, Charset.forName("UTF-8")).trim();
            return TextUtils.isEmpty(text) ? DEFAULT_CHANNEL : text;
        } catch (IOException e) {
            return DEFAULT_CHANNEL;
        }
    }
}
