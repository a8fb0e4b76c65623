/*
 * Holds a page's root view and builds it on request, either by delegating to an optional listener
 * or by returning the stored view.
 */
package cn.ixmevan.kf.entity;

import android.view.View;
import android.view.ViewGroup;

import cn.ixmevan.kf.Interface.PageViewInstantiateListener;

public class PageEntity<T extends PageEntity> implements PageViewInstantiateListener<T> {
    protected View rootView;
    protected PageViewInstantiateListener instantiateListener;

    public void setIPageViewInstantiateItem(PageViewInstantiateListener instantiate){
        this.instantiateListener = instantiate;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public PageEntity() {
    }

    public PageEntity(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View instantiateItem(ViewGroup view, int position, T type) {
        // The listener receives this entity, not the type argument; without a listener the stored
        // root view is returned, which is null if never set.
        if(null != instantiateListener){
            return instantiateListener.instantiateItem(view,position,this);
        }
        return getRootView();
    }
}
