package com.example.yihuankuan.beibeiyouxuan.view.fragment;

import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;

/**
 * 底部菜单"分享"页：标题为菜单的 label，显示已保存的推广链接（SP "generalize"），可一键复制，同 ShareBigMoneyActivityNew 的"复制链接"。
 */
public class ShareBigMoneyFragment extends Fragment implements View.OnClickListener {

    private TextView tv_share_link;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_bigmoney, container, false);
        String label = getArguments() == null ? null : getArguments().getString("label");
        ((TextView) view.findViewById(R.id.tv_page_title)).setText(TextUtils.isEmpty(label) ? "分享" : label);
        tv_share_link = (TextView) view.findViewById(R.id.tv_share_link);
        view.findViewById(R.id.btn_copy_link).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 推广链接在首页或实名后才写入，每次回到本页都重新读取
        String link = SPUtils.getString(getActivity(), "generalize", "");
        tv_share_link.setText(TextUtils.isEmpty(link) ? "暂无推广链接" : "我的推广链接：\n" + link);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_copy_link) {
            String link = SPUtils.getString(getActivity(), "generalize", "");
            if (TextUtils.isEmpty(link)) {
                ToastUtils.showToast(getActivity(), "暂无推广链接");
                return;
            }
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", link));
            ToastUtils.showToast(getActivity(), "已成功复制链接");
        }
    }
}
