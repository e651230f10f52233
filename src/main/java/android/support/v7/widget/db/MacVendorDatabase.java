/*
 * Looks up device vendors in a read-only SQLite copy of a database shipped in the app's assets.
 * The static open method must succeed before any lookUpManufacturers call, because lookups read
 * the static session it sets. Without it the query throws inside the Observable and the callback
 * receives null. Instances keep only a Context for the fallback string, so they all share one
 * session. Lookups run on the io scheduler, and results return on the main thread.
 */
package android.support.v7.widget.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.trace.DebugLog;

import com.allmate.wifi.R;
import com.lorriren.master.db.MacDao;
import com.lorriren.master.wifi.WifiDeviceInfo;

import org.greenrobot.greendao.database.StandardDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The MAC-vendor database. {@link #open(Context, String)} copies the database shipped in the assets to
 * the app's databases folder (once) and opens the greenDAO session over it; an instance looks up the
 * manufacturer of devices from the first three bytes of their MAC address.
 */
public class MacVendorDatabase {

    /**
     * Shared by every instance; each open call replaces it and closes the previous database.
     */
    private static DaoSession session;

    private final Context context;

    public MacVendorDatabase(Context context) {
        this.context = context;
    }

    /**
     * Copies the asset database dbName unless it is already in the databases folder, then opens it.
     */
    public static void open(Context context, String dbName) {
        // The copy runs only when no file exists at this path, so an existing file is reused as it
        // is.
        File file = context.getDatabasePath(dbName);
        if (!file.exists()) {
            // The mkdirs result is not checked; if the folder cannot be created, the failure
            // appears as an IOException when the output stream opens.
            file.getParentFile().mkdirs();
            // try-with-resources closes both streams, even when the copy fails partway.
            try (InputStream in = context.getAssets().open(dbName); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks until read returns -1 at end of stream, writing only the
                // bytes read each time.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                DebugLog.error("MacDb", "copy " + dbName + " failed: " + e);
                // Deletes the partial copy so the next open retries from scratch and does not open
                // a truncated file; any existing session stays as it was.
                file.delete();
                return;
            }
        }
        // Closes the previous database before reopening, so repeated open calls do not leave it
        // open.
        if (session != null) {
            session.getDatabase().close();
        }
        // Opened read-only, so queries through the DAO work but any write fails.
        session = new DaoSession(new StandardDatabase(SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)));
    }

    /**
     * Sets each device's manufacturer off the main thread (a fallback name for unknown prefixes) and
     * hands the same list to the callback on the main thread; null when the lookup failed.
     */
    public void lookUpManufacturers(final List<WifiDeviceInfo> devices, final Consumer<List<WifiDeviceInfo>> callback) {
        // Resolved on the calling thread, before the work moves to the io scheduler.
        final String unknown = context.getString(R.string.device_vendor_unknown);
        Observable.create((ObservableOnSubscribe<List<WifiDeviceInfo>>) emitter -> {
            // Reads the static session only when the work runs; a null session throws here and
            // ends in callback(null).
            MacDao dao = session.getMacDao();
            for (WifiDeviceInfo device : devices) {
                String manufacturer = null;
                // Example: "aa:bb:cc:11:22:33" gives "AA:BB:CC"; a null or shorter MAC gives null,
                // and the query is skipped.
                String prefix = macPrefix(device.getMac());
                if (prefix != null) {
                    // At most one row is read per prefix; if the table holds duplicates, the first
                    // row returned is used.
                    List<Mac> rows = dao.queryBuilder().where(MacDao.Properties.Mac.eq(prefix)).limit(1).list();
                    if (!rows.isEmpty()) {
                        manufacturer = rows.get(0).getManufacturer();
                    }
                }
                // Every device gets a name, so no manufacturer stays null after success; the
                // device objects are changed in place.
                device.setManufacturer(manufacturer != null ? manufacturer : unknown);
            }
            emitter.onNext(devices);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback, error -> {
            // Any exception in the loop lands here; devices already processed keep the names set
            // before the failure.
            DebugLog.error("MacDb", "vendor lookup failed: " + error);
            // Passes null so the caller can tell a failure apart from a filled list.
            callback.accept(null);
        });
    }

    /**
     * "XX:XX:XX", the vendor part of a MAC address (xx:xx:xx:xx:xx:xx) in the table's form, or null.
     */
    private static String macPrefix(String mac) {
        // Requires at least 8 characters, the length of "xx:xx:xx"; the separators are not
        // checked, so any 8-character start becomes the key.
        if (mac == null || mac.length() < 8) {
            return null;
        }
        // Upper-casing with Locale.US keeps the result independent of the device language and
        // matches the table's upper-case keys.
        return mac.substring(0, 8).toUpperCase(Locale.US);
    }
}
