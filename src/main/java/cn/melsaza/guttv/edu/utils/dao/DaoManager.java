package cn.melsaza.guttv.edu.utils.dao;

import android.content.Context;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

/**
 * 消息数据库管理. initGreenDao must run first (GuttvApp.onCreate). Entities are not cached
 * between calls, so every query reads the table.
 */
public class DaoManager {
    private static final String DB_NAME = "guttv_edu_message.db";
    private static volatile DaoManager instance;
    private DaoSession daoSession;

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    public synchronized void initGreenDao(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
    }

    private MessageInfoDao dao() {
        return daoSession.getMessageInfoDao();
    }

    private static WhereCondition typeIs(String msgType) {
        return msgType == null ? MessageInfoDao.Properties.MsgType.isNull() : MessageInfoDao.Properties.MsgType.eq(msgType);
    }

    /**
     * Appends the message; a message is kept once, so a stored row with the same UUID is replaced.
     */
    public synchronized void insertMessageInfo(MessageInfo messageInfo) {
        if (messageInfo != null) {
            List<MessageInfo> stored = dao().queryBuilder()
                    .where(MessageInfoDao.Properties.UUID.eq(String.valueOf(messageInfo.getUUID()))).limit(1).list();
            if (!stored.isEmpty()) {
                messageInfo.setId(stored.get(0).getId());
            }
            dao().insertOrReplace(messageInfo);
        }
    }

    /**
     * Keeps one row per msgType: deletes the stored rows of that type, then saves this one.
     */
    public synchronized void insertTypeMessageInfo(MessageInfo messageInfo) {
        if (messageInfo == null) {
            return;
        }
        daoSession.runInTx(() -> {
            dao().queryBuilder().where(typeIs(messageInfo.getMsgType()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            dao().insertOrReplace(messageInfo);
        });
    }

    /**
     * Personal (isSingle) messages, newest first; empty when there are none.
     */
    public List<MessageInfo> querySingleMsgList() {
        return dao().queryBuilder()
                .where(MessageInfoDao.Properties.IsSingle.eq(true))
                .orderDesc(MessageInfoDao.Properties.Timestamp, MessageInfoDao.Properties.Id)
                .list();
    }

    /**
     * Newest message with the given isSingle flag, or null.
     */
    public MessageInfo queryNearMessageInfo(boolean isSingle) {
        return dao().queryBuilder()
                .where(MessageInfoDao.Properties.IsSingle.eq(isSingle))
                .orderDesc(MessageInfoDao.Properties.Timestamp, MessageInfoDao.Properties.Id)
                .limit(1)
                .unique();
    }

    /**
     * Newest stored message of the type, or null.
     */
    public MessageInfo querySpecialMessageInfoList(String msgType) {
        return dao().queryBuilder()
                .where(typeIs(msgType))
                .orderDesc(MessageInfoDao.Properties.Timestamp, MessageInfoDao.Properties.Id)
                .limit(1)
                .unique();
    }

    /**
     * True when a message of the type with this UUID is stored.
     */
    public boolean querySpecialMessageInfoList(String msgType, String uuid) {
        QueryBuilder<MessageInfo> builder = dao().queryBuilder().where(typeIs(msgType),
                uuid == null ? MessageInfoDao.Properties.UUID.isNull() : MessageInfoDao.Properties.UUID.eq(uuid));
        return builder.count() > 0;
    }
}
