package cn.ixmevan.kf.entity;

import java.util.Map;

import cn.ixmevan.kf.service.TcpMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final ChatMessageHistoryDao chatMessageHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        DaoConfig chatMessageHistoryDaoConfig = daoConfigMap.get(ChatMessageHistoryDao.class).clone();
        chatMessageHistoryDaoConfig.initIdentityScope(type);

        DaoConfig tcpMessageDaoConfig = daoConfigMap.get(TcpMessageDao.class).clone();
        tcpMessageDaoConfig.initIdentityScope(type);

        chatMessageHistoryDao = new ChatMessageHistoryDao(chatMessageHistoryDaoConfig, this);

        registerDao(ChatMessageHistory.class, chatMessageHistoryDao);
        registerDao(TcpMessage.class, new TcpMessageDao(tcpMessageDaoConfig, this));
    }

    public ChatMessageHistoryDao getChatMessageHistoryDao() {
        return chatMessageHistoryDao;
    }

}
