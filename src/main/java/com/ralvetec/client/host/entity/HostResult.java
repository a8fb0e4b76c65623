package com.ralvetec.client.host.entity;

/**
 * 站点配置结果
 */
public class HostResult {

    private String hostName;
    private String status;
    private String message;
    private String phase;
    private String loginUrl;
    private String taskId;
    private String taskType;
    private String results;
    private boolean flag;

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setResults(String results) {
        this.results = results;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
