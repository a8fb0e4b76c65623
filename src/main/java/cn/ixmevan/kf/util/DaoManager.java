package cn.ixmevan.kf.util;

import android.content.Context;

import cn.ixmevan.kf.entity.DaoMaster;
import cn.ixmevan.kf.entity.DaoSession;

/**
 * 聊天记录数据库(greenDAO)的单例管理
 */
public class DaoManager {

    private static final String DB_NAME = "kf_chat.db";

    private static volatile DaoManager manager;

    private final DaoSession daoSession;

    private DaoManager(Context context) {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoManager instance(Context context) {
        if (manager == null) {
            synchronized (DaoManager.class) {
                if (manager == null) {
                    manager = new DaoManager(context);
                }
            }
        }
        return manager;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
