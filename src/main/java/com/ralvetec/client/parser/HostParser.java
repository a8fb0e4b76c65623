package com.ralvetec.client.parser;

import com.ralvetec.client.host.entity.HostResponse;
import com.ralvetec.client.util.Logger;

import org.json.JSONObject;

/**
 * 解析站点配置接口的返回 {data:{...}, results}；无法解析时返回null
 */
public class HostParser {

    public static HostResponse parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            JSONObject data = json.optJSONObject("data");
            return new HostResponse(new HostResponse.Data(data == null ? new JSONObject() : data),
                    json.optString("results", null));
        } catch (Exception e) {
            Logger.error("HostParser#parse", e);
            return null;
        }
    }
}
