package com.example.yihuankuan.beibeiyouxuan.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

/**
 * 底部菜单"商城"页：标题为菜单的 label，暂无商品时显示空状态。
 */
public class StoreFragment extends Fragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_page, container, false);
        String label = getArguments() == null ? null : getArguments().getString("label");
        ((TextView) view.findViewById(R.id.tv_page_title)).setText(TextUtils.isEmpty(label) ? "商城" : label);
        ((TextView) view.findViewById(R.id.tv_page_empty)).setText("暂无商品");
        return view;
    }
}
