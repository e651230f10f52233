package android.support.v7.widget.zip;

import android.support.v7.widget.pair.ByteBufferPair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class ZipEndRecordReader {

    /**
     * Returns the EOCD record as a little-endian slice paired with its absolute offset in the
     * file, or null when no record is found or the file is shorter than the 22-byte minimum.
     */
    public static ByteBufferPair<ByteBuffer, Long> findEndRecord(RandomAccessFile file) throws IOException {
        // 1. 搜索zip末尾的EOCD(End Of Central Dir Record)
        // 2. 通过EOCD，可以直接获得central dir在文件中的offset和size
        if (file.length() < 22L) {
            return null;
        }

        // 首先到文件尾部试试，尝试判断文件后面是否有comment
        ByteBufferPair<ByteBuffer, Long> endRecordPair = findEndRecordWithComment(file, 0);
        if (endRecordPair != null) {
            return endRecordPair;
        }

        // 否则在comment长度的最大值(65535)范围内查找EOCD
        return findEndRecordWithComment(file, 65535);
    }

    /**
     * 最小的Zip文件大小为EOCD的大小（22字节）
     */
    public static ByteBufferPair<ByteBuffer, Long> findEndRecordWithComment(RandomAccessFile file, int maxCommentSize)
            throws IOException {
        // 65535 is the largest value the 16-bit comment length field can hold.
        if ((maxCommentSize < 0) || (maxCommentSize > 65535)) {
            throw new IllegalArgumentException("maxCommentSize: " + maxCommentSize);
        }

        long fileLength = file.length();
        long bufferSize = fileLength - 22L;

        if (bufferSize < 0) {
            return null;
        }

        // The read window is capped by the file itself, e.g. a 100-byte file with maxCommentSize
        // 65535 gives bufferSize 78, a 100-byte buffer and a read from offset 0.
        int dataLength = (int) ((bufferSize > maxCommentSize) ? maxCommentSize : bufferSize);

        ByteBuffer buffer = ByteBuffer.allocate(22 + dataLength);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // The buffer always ends exactly at the end of the file, so buffer offsets map to file
        // offsets by adding this value.
        long bufferOffsetInFile = fileLength - buffer.capacity();

        file.seek(bufferOffsetInFile);
        file.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());

        int eocdOffset = findEocdOffset(buffer);
        if (eocdOffset == -1) {
            return null;
        }

        ((Buffer) buffer).position(eocdOffset);

        // The slice starts at the EOCD signature and always reverts to big-endian, so the byte
        // order must be set again before the getters below accept it.
        ByteBuffer eocd = buffer.slice();
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        return ByteBufferPair.of(eocd, bufferOffsetInFile + eocdOffset);
    }

    /**
     * The buffer must be little-endian and must end at the end of the file; returns -1 when no
     * record matches.
     */
    public static int findEocdOffset(ByteBuffer buffer) {
        checkLittleEndian(buffer);

        int capacity = buffer.capacity();
        if (capacity < 22) {
            return -1;
        }

        // 没有comment时EOCD的起始位置
        int eocdHeader = capacity - 22;

        // 查找结束，或者超过了max comment length
        int maxCommentSize = Math.min(eocdHeader, 65535);

        // Scans backwards from the last place a record could start, and accepts a signature only
        // if its comment length equals the bytes that follow it, so signature bytes inside a
        // comment are not taken.
        for (int x = 0; x <= maxCommentSize; x++) {
            int offset = eocdHeader - x;
            // EOCD签名 0x06054b50
            if (buffer.getInt(offset) == 101010256) {
                // EOCD中comment长度字段位于偏移20处
                int commentLength = readUnsignedShort(buffer, offset + 20);
                if (commentLength == x) {
                    return offset;
                }
            }
        }

        return -1;
    }

    /**
     * Offsets are relative to the buffer position, which is 0 for the slice from
     * findEndRecordWithComment; the result is unsigned 32-bit, hence long.
     */
    public static long getCentralDirOffset(ByteBuffer zipEnd) {
        checkLittleEndian(zipEnd);
        return readUnsignedInt(zipEnd, zipEnd.position() + 16);
    }

    public static long getCentralDirSize(ByteBuffer zipEnd) {
        checkLittleEndian(zipEnd);
        return readUnsignedInt(zipEnd, zipEnd.position() + 12);
    }

    /**
     * Reads an unsigned short stored in little-endian byte order at the
     * specified offset in the data.
     *
     * @param bytes  bytes to read from
     * @param offset offset of the short to be read, relative to the start of {@code bytes}
     * @return unsigned 16-bit value
     */
    public static int readUnsignedShort(ByteBuffer bytes, int offset) {
        return bytes.getShort(offset) & 0xffff;
    }

    /**
     * Reads an unsigned int stored in little-endian byte order at the
     * specified offset in the data.
     *
     * @param bytes  bytes to read from
     * @param offset offset of the int to be read, relative to the start of {@code bytes}
     * @return 32-bit value
     */
    public static long readUnsignedInt(ByteBuffer bytes, int offset) {
        return bytes.getInt(offset) & 0xffffffffL;
    }

    /**
     * Returns {@code true} if offset - 20 has the Zip64 EOCD locator record signature.
     */
    public static final boolean hasSignatureAt(RandomAccessFile archive, long offset) throws IOException {
        // The Zip64 EOCD locator is 20 bytes and sits directly before the EOCD record.
        offset -= 20L;
        if (offset < 0) {
            return false;
        }

        archive.seek(offset);
        // readInt reads big-endian, so the constant is compared in that byte order; this call also
        // moves the file pointer.
        return (archive.readInt() == 1347094023);
    }

    /**
     * Throws {@link IllegalArgumentException} if the data in {@code bytes} is not little-endian.
     */
    public static void checkLittleEndian(ByteBuffer bytes) {
        if (bytes.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }
}
