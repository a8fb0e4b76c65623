package com.ralvetec.client.manager;

import com.ralvetec.client.accessible.AccessibleHelper;

import org.json.JSONObject;

/**
 * 回调数据。code: 1 采集成功, 2 任务进行中(登录中/采集中), 0 导入失败, -1 任务未开始, -2 平台方服务问题,
 * -3 魔蝎数据服务异常, -4 其他失败(见message)
 */
public class MoxieCallBackData {

    int code;
    String taskType;
    String taskId;
    String account;
    String message;
    boolean loginDone;
    String waitCode;
    String result = "";
    String appendResult = "";

    public int getCode() {
        return code;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getAccount() {
        return account;
    }

    public String getMessage() {
        return message;
    }

    public boolean isLoginDone() {
        return loginDone;
    }

    /**
     * 需要用户输入时的输入类型（如 sms），不需要输入时为null
     */
    public String getWaitCode() {
        return waitCode;
    }

    /**
     * 当前任务结果（任务阶段状态）
     */
    public String getResult() {
        return result;
    }

    /**
     * 附加结果：创建任务时服务端返回的原始JSON
     */
    public String getAppendResult() {
        return appendResult;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("loginDone", loginDone);
        } catch (Exception e) {
            // 数值和布尔值不会出错
        }
        AccessibleHelper.putJsonValue(json, "taskType", taskType);
        AccessibleHelper.putJsonValue(json, "taskId", taskId);
        AccessibleHelper.putJsonValue(json, "account", account);
        AccessibleHelper.putJsonValue(json, "message", message);
        AccessibleHelper.putJsonValue(json, "waitCode", waitCode);
        AccessibleHelper.putJsonValue(json, "result", result);
        return json;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
