package com.example.yihuankuan.beibeiyouxuan.bean;

/**
 * 消息列表的一条消息：标题、内容、id、时间、已读标记（0 未读）与显示用的创建时间。
 */
public class MessageBean {
    private String title;
    private String content;
    private String msg_id;
    private String time;
    private int read;
    private String created;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
