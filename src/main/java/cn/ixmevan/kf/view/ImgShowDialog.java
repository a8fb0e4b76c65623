package cn.ixmevan.kf.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 全屏查看聊天图片, 点击关闭
 */
public class ImgShowDialog extends Dialog {

    private final ImageView imageView;

    public ImgShowDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param imgpath 本地路径或网络地址
     */
    public void setImgpath(String imgpath) {
        Glide.with(getContext()).load(imgpath).into(imageView);
    }
}
