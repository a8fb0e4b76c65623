package com.ralvetec.client.model;

/**
 * 任务状态查询的返回
 */
public class TaskResult {

    private int code;
    private String description;
    private String phase;
    private String phaseStatus;
    private int progress;
    private int finished;
    private String taskId;
    private long waitSeconds;
    private String inputParamName;
    private String inputType;
    private String inputValue;
    private long inputWaitSeconds;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getPhaseStatus() {
        return phaseStatus;
    }

    public void setPhaseStatus(String phaseStatus) {
        this.phaseStatus = phaseStatus;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * 1 表示任务已结束
     */
    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getWaitSeconds() {
        return waitSeconds;
    }

    public void setWaitSeconds(long waitSeconds) {
        this.waitSeconds = waitSeconds;
    }

    public void setInputParamName(String inputParamName) {
        this.inputParamName = inputParamName;
    }

    /**
     * 需要用户输入时的输入类型（如 sms）
     */
    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public void setInputValue(String inputValue) {
        this.inputValue = inputValue;
    }

    public void setInputWaitSeconds(long inputWaitSeconds) {
        this.inputWaitSeconds = inputWaitSeconds;
    }
}
