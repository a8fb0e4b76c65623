package com.ralvetec.client.event;

import com.ralvetec.client.util.Logger;

/**
 * SDK事件记录（只记事件类型和内容长度，请求体里有密码）
 */
public class EventTracker {

    public static void track(EventType type, String value) {
        Logger.log("EventTracker", type + " length=" + (value == null ? 0 : value.length()));
    }
}
