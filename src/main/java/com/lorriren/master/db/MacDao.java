/*
 * Maps Mac entities to rows of the "mac" table for greenDAO. bindValues writes id, mac and
 * manufacturer into statement slots 1 to 3, and readEntity reads them back from cursor columns
 * offset to offset+2, so the binding order, the read order and the Properties ordinals 0 to 2 must
 * stay aligned. The key type is Void: getKey, readKey and updateKeyAfterInsert return null and
 * hasKey returns false, so this DAO identifies no row by key.
 */
package com.lorriren.master.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.support.v7.widget.db.DaoSession;
import android.support.v7.widget.db.Mac;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MacDao extends AbstractDao<Mac, Void> {
    public static final String TABLENAME = "mac";

    public MacDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Mac entity) {
        // Clearing first means a null mac or manufacturer leaves its slot unbound, which SQLite
        // stores as NULL, instead of keeping a value bound for an earlier entity on a reused
        // statement.
        stmt.clearBindings();
        // The id is always bound; it is read back with getInt, which matches the int type declared
        // in Properties.Id.
        stmt.bindLong(1, entity.getId());
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
 
        String manufacturer = entity.getManufacturer();
        if (manufacturer != null) {
            stmt.bindString(3, manufacturer);
        }
    }
 
    @Override
    public final void bindValues(SQLiteStatement stmt, Mac entity) {
        // Same binding as the DatabaseStatement overload, for the raw SQLite statement; the two
        // must stay identical.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
 
        String manufacturer = entity.getManufacturer();
        if (manufacturer != null) {
            stmt.bindString(3, manufacturer);
        }
    }

    @Override
    public Void getKey(Mac entity) {
        return null;
    }

    @Override
    public final Void updateKeyAfterInsert(Mac entity, long rowId) {
        return null;
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public Mac readEntity(Cursor cursor, int offset) {
        // Column positions follow the binding order: with offset 0, id is column 0, mac column 1
        // and manufacturer column 2, and a NULL mac column gives a null mac field.
        Mac entity = new Mac(
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // manufacturer
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Mac entity, int offset) {
        entity.setId(cursor.getInt(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setManufacturer(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public boolean hasKey(Mac entity) {
        return false;
    }

    /**
     * Ordinals 0 to 2 match the cursor positions used by readEntity, and the last argument of each
     * Property is its SQL column name.
     */
    public static class Properties {
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public static final Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public static final Property Manufacturer = new Property(2, String.class, "manufacturer", false, "MANUFACTURER");
    }
}
