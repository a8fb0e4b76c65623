package com.ralvetec.client.host.entity;

import org.json.JSONObject;

/**
 * 站点配置接口的返回：data 和 results
 */
public class HostResponse {

    public Data data;
    private final String results;

    public HostResponse(Data data, String results) {
        this.data = data;
        this.results = results;
    }

    public String getResults() {
        return results;
    }

    public static class Data {
        private final String status;
        private final String message;
        private final String phase;
        private final String loginUrl;
        private final String taskId;
        private final String remoteTaskId;
        private final String accountType;
        private final String flag;
        private final String subType;

        /**
         * 缺少的字段为null
         */
        public Data(JSONObject json) {
            status = json.optString("status", null);
            message = json.optString("message", null);
            phase = json.optString("phase", null);
            loginUrl = json.optString("loginUrl", null);
            taskId = json.optString("taskId", null);
            remoteTaskId = json.optString("remoteTaskId", null);
            accountType = json.optString("accountType", null);
            flag = json.optString("flag", null);
            subType = json.optString("subType", null);
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getPhase() {
            return phase;
        }

        public String getLoginUrl() {
            return loginUrl;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getRemoteTaskId() {
            return remoteTaskId;
        }

        public String getAccountType() {
            return accountType;
        }

        public String getFlag() {
            return flag;
        }

        public String getSubType() {
            return subType;
        }
    }
}
