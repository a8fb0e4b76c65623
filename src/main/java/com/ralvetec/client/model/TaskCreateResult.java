package com.ralvetec.client.model;

/**
 * 创建任务的返回
 */
public class TaskCreateResult {

    private String rawJson;
    private String emailId;
    private String taskId;
    private String mappingId;

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setMappingId(String mappingId) {
        this.mappingId = mappingId;
    }
}
