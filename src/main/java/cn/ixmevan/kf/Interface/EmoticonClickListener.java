package cn.ixmevan.kf.Interface;

/**
 * 表情点击回调: actionType 见 Constants.EMOTICON_CLICK_*, isDelBtn 为删除键
 */
public interface EmoticonClickListener<T> {

    void onEmoticonClick(T o, int actionType, boolean isDelBtn);
}
