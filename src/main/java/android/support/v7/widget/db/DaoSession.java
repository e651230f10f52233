/*
 * Builds the greenDAO session for the single Mac table. The constructor makes a DaoConfig over the
 * given database, creates the MacDao from it and registers that DAO for Mac entities.
 */
package android.support.v7.widget.db;

import com.lorriren.master.db.MacDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO session over the MAC-vendor database: it holds the {@link MacDao}.
 */
public class DaoSession extends AbstractDaoSession {

    private final MacDao macDao;

    public DaoSession(Database db) {
        super(db);
        DaoConfig macDaoConfig = new DaoConfig(db, MacDao.class);
        // With IdentityScopeType.None, each query builds fresh Mac objects and does not reuse
        // cached instances.
        macDaoConfig.initIdentityScope(IdentityScopeType.None);
        macDao = new MacDao(macDaoConfig, this);
        registerDao(Mac.class, macDao);
    }

    public MacDao getMacDao() {
        return macDao;
    }
}
