/*
 * Sends an MMKV instance to another process. The MMKV constructor captures the instance's id, its
 * two ashmem descriptors and its crypt key. writeToParcel writes them in a fixed order: id, data
 * descriptor, meta descriptor, key. CREATOR reads them back in that same order, and the receiver
 * calls toMMKV to reopen the shared-memory instance from the received descriptors. Any change to
 * the write order must be made in createFromParcel too.
 */
package android.support.v7.widget.mmkv;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.io.IOException;

/**
 * Carries an MMKV instance's ashmem descriptors and crypt key through a Parcel, so toMMKV can
 * rebuild the instance on the receiving side.
 */
public final class ParcelableMMKV implements Parcelable {
    public String mmapID;

    public int ashmemFD;
    public int ashmemMetaFD;
    public String cryptKey;

    /**
     * These descriptor numbers are local to this process. They become usable in another process
     * only once they are written to a Parcel as below.
     */
    public ParcelableMMKV(MMKV mmkv) {
        this.mmapID = mmkv.mmapID();
        this.ashmemFD = mmkv.ashmemFD();
        this.ashmemMetaFD = mmkv.ashmemMetaFD();
        this.cryptKey = mmkv.cryptKey();
    }

    /**
     * The -1 and null defaults are always overwritten by the arguments straight after.
     */
    public ParcelableMMKV(String mmapID, int fd, int metaFd, String cryptKey) {
        this.ashmemFD = -1;
        this.ashmemMetaFD = -1;
        this.cryptKey = null;
        this.mmapID = mmapID;
        this.ashmemFD = fd;
        this.ashmemMetaFD = metaFd;
        this.cryptKey = cryptKey;
    }

    public MMKV toMMKV() {
        // Needs both descriptors non-negative; ashmemFD 5 with ashmemMetaFD -1 gives null.
        return this.ashmemFD >= 0 && this.ashmemMetaFD >= 0 ? MMKV.mmkvWithAshmemFD(this.mmapID, this.ashmemFD, this.ashmemMetaFD, this.cryptKey) : null;
    }

    public int describeContents() {
        // Marks that this parcel carries file descriptors.
        return Parcelable.CONTENTS_FILE_DESCRIPTOR;
    }

    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(this.mmapID);
            // fromFd duplicates the raw descriptor into a wrapper and may throw IOException. That
            // exception is rethrown unchecked because writeToParcel cannot declare it.
            ParcelFileDescriptor pfd = ParcelFileDescriptor.fromFd(this.ashmemFD);
            ParcelFileDescriptor metaPfd = ParcelFileDescriptor.fromFd(this.ashmemMetaFD);
            // PARCELABLE_WRITE_RETURN_VALUE: the wrapper from fromFd closes its own
            // duplicate after writing, and this.ashmemFD stays open.
            pfd.writeToParcel(dest, flags | Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            metaPfd.writeToParcel(dest, flags | Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            // Written also when null, because createFromParcel always reads it.
            dest.writeString(this.cryptKey);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

    }

    /**
     * Required by Parcelable. It reads the fields in exactly the order writeToParcel wrote them.
     */
    public static final Creator<ParcelableMMKV> CREATOR = new Creator<ParcelableMMKV>() {
        public ParcelableMMKV createFromParcel(Parcel source) {
            String mmapID = source.readString();
            // Each descriptor arrives as a new descriptor number that is valid in this process,
            // not the sender's number.
            ParcelFileDescriptor pfd = android.os.ParcelFileDescriptor.CREATOR.createFromParcel(source);
            ParcelFileDescriptor metaPfd = android.os.ParcelFileDescriptor.CREATOR.createFromParcel(source);
            String cryptKey = source.readString();
            // detachFd hands the received descriptors to the new object so the wrappers no longer
            // own them. Yields null if either descriptor is missing.
            return pfd != null && metaPfd != null ? new ParcelableMMKV(mmapID, pfd.detachFd(), metaPfd.detachFd(), cryptKey) : null;
        }

        public ParcelableMMKV[] newArray(int size) {
            return new ParcelableMMKV[size];
        }
    };
}
