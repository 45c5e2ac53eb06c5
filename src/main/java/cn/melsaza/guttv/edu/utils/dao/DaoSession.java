/*
 * Wraps one database connection and hands out the MessageInfo DAO, set up with the identity scope
 * chosen in DaoMaster.newSession.
 */
package cn.melsaza.guttv.edu.utils.dao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding the DAO of every entity (only MessageInfo).
 */
public class DaoSession extends AbstractDaoSession {
    private final MessageInfoDao messageInfoDao;

    public DaoSession(Database db, IdentityScopeType type, DaoConfig messageInfoDaoConfig) {
        super(db);
        // Cloned so this session gets its own identity scope while the master's registered config
        // stays unchanged.
        DaoConfig config = messageInfoDaoConfig.clone();
        config.initIdentityScope(type);
        messageInfoDao = new MessageInfoDao(config, this);
        registerDao(MessageInfo.class, messageInfoDao);
    }

    public MessageInfoDao getMessageInfoDao() {
        return messageInfoDao;
    }
}
