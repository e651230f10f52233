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
public final class MMKVParcel implements Parcelable {
    public String mmapId;

    public int fd;
    public int metaFd;
    public String cryptKey;

    public MMKVParcel(MMKV mmkv) {
        this.mmapId = mmkv.mmapID();
        this.fd = mmkv.ashmemFD();
        this.metaFd = mmkv.ashmemMetaFD();
        this.cryptKey = mmkv.cryptKey();
    }

    /**
     * The -1 and null defaults are always overwritten by the arguments straight after.
     */
    public MMKVParcel(String mmapId, int fd, int metaFd, String cryptKey) {
        this.fd = -1;
        this.metaFd = -1;
        this.cryptKey = null;
        this.mmapId = mmapId;
        this.fd = fd;
        this.metaFd = metaFd;
        this.cryptKey = cryptKey;
    }

    public MMKV toMMKV() {
        // Needs both descriptors non-negative; fd 5 with metaFd -1 gives null.
        return this.fd >= 0 && this.metaFd >= 0 ? MMKV.mmkvWithAshmemFD(this.mmapId, this.fd, this.metaFd, this.cryptKey) : null;
    }

    public int describeContents() {
        // 1 is CONTENTS_FILE_DESCRIPTOR, marking that this parcel carries file descriptors.
        return 1;
    }

    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(this.mmapId);
            ParcelFileDescriptor pfd = ParcelFileDescriptor.fromFd(this.fd);
            ParcelFileDescriptor metaPfd = ParcelFileDescriptor.fromFd(this.metaFd);
            // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE: the wrapper from fromFd closes its own
            // duplicate after writing, and this.fd stays open.
            pfd.writeToParcel(dest, flags | 1);
            metaPfd.writeToParcel(dest, flags | 1);
            // Written also when null, because createFromParcel always reads it.
            dest.writeString(this.cryptKey);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

    }

    public static final Creator<MMKVParcel> CREATOR = new Creator<MMKVParcel>() {
        public MMKVParcel createFromParcel(Parcel source) {
            String mmapID = source.readString();
            ParcelFileDescriptor pfd = android.os.ParcelFileDescriptor.CREATOR.createFromParcel(source);
            ParcelFileDescriptor metaPfd = android.os.ParcelFileDescriptor.CREATOR.createFromParcel(source);
            String cryptKey = source.readString();
            // detachFd hands the received descriptors to the new object so the wrappers no longer
            // own them. Yields null if either descriptor is missing.
            return pfd != null && metaPfd != null ? new MMKVParcel(mmapID, pfd.detachFd(), metaPfd.detachFd(), cryptKey) : null;
        }

        public MMKVParcel[] newArray(int size) {
            return new MMKVParcel[size];
        }
    };
}
