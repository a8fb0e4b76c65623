/*
 * The classic main screen with a fixed bottom bar. HomeFragment and MyFragmentNew read their menus
 * from the host by casting getActivity() to MainActivityNew, so this screen is a MainActivityNew:
 * it lays out activity_main_online and asks /app/menu like its parent, and a served bottom menu
 * is shown the same way. Without a bottom menu MainActivityNew falls back to this class; being that
 * fallback, it then shows the fixed tabs 首页 (HomeFragment), 会员 (MemberFragment) and 我的
 * (MyFragmentNew) instead of starting itself again. The double back press exit is inherited.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.HomeFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.MemberFragment;
import com.example.yihuankuan.beibeiyouxuan.view.fragment.MyFragmentNew;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends MainActivityNew {

    private static final String[] LABELS = {"首页", "会员", "我的"};
    private static final int[] ICONS_CHECKED = {R.drawable.home_check, R.drawable.crown_true, R.drawable.my_check};
    private static final int[] ICONS_UNCHECKED = {R.drawable.home_uncheck, R.drawable.crown_false, R.drawable.my_uncheck};

    private final List<Fragment> fixedFragments = new ArrayList<>();
    private final List<View> tabs = new ArrayList<>();
    private Fragment currentFragment;
    /**
     * True once the fallback to this class has been turned into the fixed tabs.
     */
    private boolean fixedMenu;
    /**
     * MainActivityNew finishes right after starting the fallback screen; this screen is that
     * fallback, so that one finish is skipped.
     */
    private boolean keepOpen;

    @Override
    public void startActivity(Intent intent) {
        ComponentName component = intent.getComponent();
        if (!fixedMenu && component != null && MainActivity.class.getName().equals(component.getClassName())) {
            fixedMenu = true;
            keepOpen = true;
            initFixedMenu();
            return;
        }
        super.startActivity(intent);
    }

    @Override
    public void finish() {
        if (keepOpen) {
            keepOpen = false;
            return;
        }
        super.finish();
    }

    /**
     * 固定的底部菜单
     */
    private void initFixedMenu() {
        LinearLayout bottomSwitcher = (LinearLayout) findViewById(R.id.main_bottom_switcher);
        fixedFragments.add(new HomeFragment());
        fixedFragments.add(new MemberFragment());
        fixedFragments.add(new MyFragmentNew());
        for (int i = 0; i < LABELS.length; i++) {
            Bundle data = new Bundle();
            data.putString("label", LABELS[i]);
            fixedFragments.get(i).setArguments(data);

            View view = LayoutInflater.from(this).inflate(R.layout.main_bottom_menu, bottomSwitcher, false);
            ((TextView) view.findViewById(R.id.main_bottom_tv)).setText(LABELS[i]);
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabs.add(view);
            bottomSwitcher.addView(view);
        }
        selectTab(0);
    }

    private void selectTab(int index) {
        changeUi(index);
        for (int i = 0; i < tabs.size(); i++) {
            ImageView imageView = (ImageView) tabs.get(i).findViewById(R.id.main_bottom_iv);
            imageView.setImageResource(i == index ? ICONS_CHECKED[i] : ICONS_UNCHECKED[i]);
        }
        Fragment fragment = fixedFragments.get(index);
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.main, fragment);
        }
        ft.commit();
        currentFragment = fragment;
    }
}
