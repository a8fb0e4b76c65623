/*
 * Tracks sent messages for resending and received ones for duplicate detection. Sent messages go
 * into downStreamCache by packageId, with first-send time and retry count in msgSendTime; a
 * scheduled task resends those unacknowledged after 10 seconds, up to three times, then marks the
 * linked chat history row as failed, posts a VanishProgressBarEvent and stores the message.
 * Received packageIds go into upStreamCache so repeats are reported. typeMsgs links a packageId to
 * a history row id, read once. Every public static method calls singleton() first, because the
 * constructor creates the static caches and the executor.
 */
package cn.ixmevan.kf.service;

import android.util.Log;
import android.util.Pair;

import cn.ixmevan.kf.activity.GlobalApplication;
import cn.ixmevan.kf.entity.ChatMessageHistory;
import cn.ixmevan.kf.entity.ChatMessageHistoryDao;
import cn.ixmevan.kf.util.DaoManager;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MessageCache {
    /**
     * Handle to the periodic resend task; nothing here cancels it.
     */
    private static volatile ScheduledFuture reSend;
    private static volatile MessageCache singleton;
    private static Cache<String, TcpMessage> downStreamCache;
    private static Cache<String, String> upStreamCache;
    private static ScheduledExecutorService executor;
    /**
     * packageId to (first send time in millis, resends so far).
     */
    private static ConcurrentMap<String, Pair<Long, Integer>> msgSendTime = new ConcurrentHashMap<>();
    /**
     * packageId to chat history row id; entries are consumed by ifTypeMsgPresent.
     */
    private static ConcurrentMap<String, Long> typeMsgs = new ConcurrentHashMap<>();

    /**
     * Each construction replaces the static caches and starts another executor, so instances come
     * only through singleton().
     */
    public MessageCache() {
        downStreamCache = CacheBuilder.newBuilder()
                .concurrencyLevel(5)
                .expireAfterAccess(5, TimeUnit.MINUTES)
                .maximumSize(30)
                .build();
        upStreamCache = CacheBuilder.newBuilder()
                .concurrencyLevel(5)
                .expireAfterAccess(5, TimeUnit.MINUTES)
                .maximumSize(120)
                .build();
        executor = Executors.newSingleThreadScheduledExecutor();
        // First run 10 seconds after construction, then every 15 seconds on one thread.
        reSend = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Log.i("----downstreamCache",msgSendTime.size()+"");
                // ConcurrentHashMap iterators tolerate the puts and removes done inside this loop.
                for (Map.Entry pair : msgSendTime.entrySet()) {
                    // Entries whose message has left the cache unacknowledged (an ack removes the
                    // retry entry first) are removed and marked failed, as they can no longer be
                    // resent.
                    TcpMessage tcpMessage = downStreamCache.getIfPresent(pair.getKey());
                    if (null != tcpMessage) {
                        Log.i("----cache",tcpMessage.getBody());
                        Calendar calendar = Calendar.getInstance();
                        long now = calendar.getTimeInMillis();
                        long start = ((Pair<Long, Integer>) pair.getValue()).first;
                        int retryTime = ((Pair<Long, Integer>) pair.getValue()).second;

                        if (now - start >= 10000) {
                            if (retryTime < 3) {
                                // Start time is kept, so once 10 seconds have passed every tick
                                // resends: retries go 0 to 1, 2, 3 on successive ticks, and the
                                // tick seeing 3 gives up, meaning three resends after the
                                // original.
                                msgSendTime.put((String) pair.getKey(), new Pair<>(start, ++retryTime));
                                TcpClient.writeAndFlush(tcpMessage);
                            } else {
                                // Removes both the retry entry and the cached message, so later
                                // ticks skip this packageId.
                                invalidateDownstreamMsg((String) pair.getKey());
                                // Returns -1 when no row was recorded, so the query below finds
                                // nothing and no event is posted.
                                long _id = ifTypeMsgPresent((String) pair.getKey());
                                ChatMessageHistory chatMessageHistory = DaoManager.instance(GlobalApplication.getContext()).getDaoSession()
                                        .queryBuilder(ChatMessageHistory.class).where(ChatMessageHistoryDao.Properties._id.eq(_id)).unique();
                                if (null != chatMessageHistory) {//历史消息中存在
                                    EventBus.getDefault().post(new MessageDispatchHandler.VanishProgressBarEvent((String) pair.getKey(), true));
                                    chatMessageHistory.setIsError(true);
                                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageHistoryDao().save(chatMessageHistory);
                                }
                                DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(tcpMessage);
                            }
                        }
                    } else if (msgSendTime.remove(pair.getKey()) != null) {
                        long _id = ifTypeMsgPresent((String) pair.getKey());
                        ChatMessageHistory chatMessageHistory = DaoManager.instance(GlobalApplication.getContext()).getDaoSession()
                                .queryBuilder(ChatMessageHistory.class).where(ChatMessageHistoryDao.Properties._id.eq(_id)).unique();
                        if (null != chatMessageHistory) {
                            EventBus.getDefault().post(new MessageDispatchHandler.VanishProgressBarEvent((String) pair.getKey(), true));
                            chatMessageHistory.setIsError(true);
                            DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageHistoryDao().save(chatMessageHistory);
                        }
                    }
                }
            }
        }, 10, 15, TimeUnit.SECONDS);
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static MessageCache singleton() {
        if (singleton == null) {
            synchronized (MessageCache.class) {
                if (singleton == null) {
                    singleton = new MessageCache();
                }
            }
        }
        return singleton;
    }

    private static void putDownStreamCache(String packageId, TcpMessage msg) {
        downStreamCache.put(packageId, msg);
    }

    private static void invalidateDownStreamCache(String packageId) {
        if (null == downStreamCache.getIfPresent(packageId))//已经被移除
            return;
        else
            downStreamCache.invalidate(packageId);
    }

    private static void putReSendPair(String packageId, Pair<Long, Integer> pair) {
        msgSendTime.put(packageId, pair);
    }

    private static void removeReSendPair(String packageId) {
        msgSendTime.remove(packageId);
    }

    /**
     * Putting the same packageId again resets its timer and retry count to zero.
     */
    public static void putDownstreamMsg(String packageId, TcpMessage msg) {
        singleton();
        putDownStreamCache(packageId, msg);
        putReSendPair(packageId, new Pair<>(Calendar.getInstance().getTimeInMillis(), 0));
    }

    /**
     * The retry entry is removed before the cached message, so a tick running in between cannot
     * find a pair without its message and mark an acknowledged message failed.
     */
    public static void invalidateDownstreamMsg(String packageId) {
        singleton();
        removeReSendPair(packageId);
        invalidateDownStreamCache(packageId);
    }

    public static void putTypeMsg(String packageId, long historyId) {
        singleton();
        // Keeps the first history id per packageId; later calls are ignored.
        if (!typeMsgs.containsKey(packageId))
            typeMsgs.put(packageId, historyId);
    }

    /**
     * 判断是否已经存在IsTyping数据
     */
    public static long ifTypeMsgPresent(String packageId) {
        try {
            singleton();
            if (typeMsgs.containsKey(packageId))
                return typeMsgs.get(packageId);
            else
                return -1;
        } finally {
            // Runs after the value is read, so the mapping is read once and a second call returns
            // -1.
            typeMsgs.remove(packageId);
        }
    }

    /**
     * 判断是否已经存在消息<br/>
     * 通过packageId确定
     *
     * @param packageId 消息ID
     * @return 是否存在
     */
    private static boolean ifPresentUpStreamCache(String packageId) {
        singleton();
        // getIfPresent also counts as access, pushing back the 5-minute expiry.
        return null != upStreamCache.getIfPresent(packageId);
    }

    /**
     * 将消息ID添加到缓存<br/>
     * 用于处理重复的消息<br/>
     */
    public static boolean ifPresentUpStreamMsg(String packageId) {
        // First sight of a packageId records it and returns false; repeats return true while it is
        // retained, up to 120 ids and 5 minutes since last access.
        if (ifPresentUpStreamCache(packageId))
            return true;
        else {
            upStreamCache.put(packageId, packageId);
            return false;
        }
    }
}
