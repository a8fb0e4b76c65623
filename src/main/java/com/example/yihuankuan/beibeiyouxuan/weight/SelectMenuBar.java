/*
 * Extends MenuBar with one selected item, tracked by index in mSelectedTab. Clicks go through
 * MenuSelecetedListener. It reports every click to onMenuClickListener, and when the index changes
 * it moves the selection with setCurrentMenu and notifies onMenuSelected. Focus also drives the
 * selection: focus on the bar is passed to the selected item, and focus landing on an item selects
 * it without notifying onMenuSelected.
 */
package com.example.yihuankuan.beibeiyouxuan.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SelectMenuBar extends MenuBar implements View.OnFocusChangeListener
{

    public interface OnMenuSelectedChange
    {
        void onMenuSelectedChange(int index, View v);
    }

    private int mSelectedTab = 0;

    private OnMenuSelectedChange onMenuSelected;

    public SelectMenuBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setOnFocusChangeListener(this);
    }

    @Override
    public void addView(View child)
    {
        super.addView(child);
        child.setOnFocusChangeListener(this);
    }

    @Override
    public void childDrawableStateChanged(View child)
    {
        // Redraws the bar when the selected item's drawable state changes, for example when it is
        // pressed.
        if ((this.getMenuCount() > 0) && (child == this.getChildMenuViewAt(mSelectedTab)))
        {
            this.invalidate();
        }
        super.childDrawableStateChanged(child);
    }

    public void setCurrentMenu(int menuIndex)
    {
        // An out-of-range index leaves the selection unchanged. The bound used here is
        // getChildCount, not getMenuCount.
        if (menuIndex < 0 || menuIndex >= this.getChildCount())
        {
            return;
        }

        // The old item is deselected before the new one is selected. Any exception thrown in here
        // is caught and ignored.
        try
        {
            if (this.getChildMenuViewAt(mSelectedTab) != null)
                this.getChildMenuViewAt(mSelectedTab).setSelected(false);
            mSelectedTab = menuIndex;
            if (this.getChildMenuViewAt(mSelectedTab) != null)
                this.getChildMenuViewAt(mSelectedTab).setSelected(true);
            mSelectedTab = menuIndex;
        }
        catch (Exception ex)
        {
        }
    }

    public int getCurrentMenu()
    {
        return mSelectedTab;
    }

    public void setOnMenuSelected(OnMenuSelectedChange listener)
    {
        onMenuSelected = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (v == this && hasFocus && (this.getMenuCount() > 0))
        {
            this.getChildMenuViewAt(mSelectedTab).requestFocus();
            return;
        }

        if (hasFocus)
        {
            for (int i = 0, len = this.getMenuCount(); i < len; i++)
            {
                if (this.getChildMenuViewAt(i) == v)
                {
                    this.setCurrentMenu(i);
                    return;
                }
            }
        }
    }

    private class MenuSelecetedListener implements OnClickListener
    {

        private final int menuIndex;

        private MenuSelecetedListener(final int menuIndex)
        {
            this.menuIndex = menuIndex;
        }

        @Override
        public void onClick(View v)
        {
            // Runs on every click, even on the item that is already selected.
            if(onMenuClickListener != null){
                onMenuClickListener.onMenuClick(menuIndex, getChildMenuViewAt(menuIndex));
            }
            if (menuIndex != mSelectedTab)
            {
                setCurrentMenu(menuIndex);
                if (onMenuSelected != null)
                    onMenuSelected.onMenuSelectedChange(menuIndex, getChildMenuViewAt(menuIndex));
            }

        }

    }


    @Override
    protected void setChildClickListener(final View child)
    {
        // The index is getMenuCount() - 1 at the time of the call. For example, with three menus
        // counted, this child reports index 2.
        child.setOnClickListener(new MenuSelecetedListener(this.getMenuCount() - 1));
    }
}
