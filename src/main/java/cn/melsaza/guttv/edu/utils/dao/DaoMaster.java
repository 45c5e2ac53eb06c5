/*
 * Opens the message database and builds sessions over it. DevOpenHelper creates or rebuilds the
 * schema, the constructor registers the MessageInfoDao config, and each newSession hands that
 * config to a new DaoSession. DaoManager opens it through DevOpenHelper and asks for a session
 * with no identity scope.
 */
package cn.melsaza.guttv.edu.utils.dao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Schema version 1: the MESSAGE_INFO table.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the helper and AbstractDaoMaster; raising it makes onUpgrade run on the next
     * open, which deletes every stored message.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        MessageInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        MessageInfoDao.dropTable(db, ifExists);
    }

    /**
     * registerDaoClass builds the DaoConfig that newSession reads back from daoConfigMap; without
     * it the map lookup yields null and DaoSession cannot be built.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MessageInfoDao.class);
    }

    /**
     * Session scope caches entities by key within one session, whereas DaoManager asks for None.
     */
    @Override
    public DaoSession newSession() {
        return newSession(IdentityScopeType.Session);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap.get(MessageInfoDao.class));
    }

    /**
     * Creates the tables on first open; a schema change drops and recreates them, since the
     * table only caches pushed messages.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // The version numbers are not read: an upgrade from any old version ends with an empty
            // table.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
