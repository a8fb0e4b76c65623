package cn.ixmevan.kf.Interface;

import android.view.View;
import android.view.ViewGroup;

/**
 * 表情页的视图创建回调
 */
public interface PageViewInstantiateListener<T> {

    View instantiateItem(ViewGroup container, int position, T pageEntity);
}
