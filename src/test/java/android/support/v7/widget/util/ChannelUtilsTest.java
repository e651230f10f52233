/*
 * Writes small zip files into a temporary folder and checks that ChannelUtils.readChannel returns
 * the archive comment, or DEFAULT_CHANNEL when the comment is empty. The second test covers a zip
 * with no entries, where the end record starts at offset 0 and the whole file is the record's 22
 * bytes.
 */
package android.support.v7.widget.util;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.zip.ZipEndRecordReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The channel is the comment of the APK's zip end record (ZipEndRecordReader).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theChannelIsTheZipComment() throws Exception {
        assertEquals("huawei-01", ChannelUtils.readChannel(zip("a.apk", true, "huawei-01")));
        // An empty comment falls back to the default channel instead of giving an empty string.
        assertEquals(ChannelUtils.DEFAULT_CHANNEL, ChannelUtils.readChannel(zip("b.apk", true, "")));
    }

    @Test
    public void theEndRecordOfAZipWithNothingButItIsFound() throws Exception {
        // 22 bytes: only the end record, empty comment (the boundary case of the backward search).
        File empty = zip("c.apk", false, "");
        assertEquals(22, empty.length());
        try (RandomAccessFile file = new RandomAccessFile(empty, "r")) {
            // second holds the record's offset; 0 here means the backward search reached the very
            // first byte of the file.
            assertEquals(Long.valueOf(0), ZipEndRecordReader.findEndRecord(file).second);
        }
        assertEquals("x", ChannelUtils.readChannel(zip("d.apk", false, "x")));
    }

    private File zip(String name, boolean withEntry, String comment) throws Exception {
        File file = folder.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            if (withEntry) {
                out.putNextEntry(new ZipEntry("classes.dex"));
                out.write(new byte[]{1, 2, 3});
                out.closeEntry();
            }
            // The comment is written into the end record when the stream is closed by the try
            // block.
            out.setComment(comment);
        }
        return file;
    }
}
