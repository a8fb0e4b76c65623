package com.example.yihuankuan.beibeiyouxuan.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.yihuankuan.beibeiyouxuan.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照 / 相册 选择框。结果回到宿主 Activity 的 onActivityResult：
 * 拍照用 requestCode，照片写入 cachePath 下的文件（路径见 getPicAddPath()，data 为空）；
 * 相册用 requestCode + 1，所选图片在 data.getData()。
 */
public class PhotoSelectDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final int requestCode;
    private final String cachePath;
    private String picAddPath;

    public PhotoSelectDialog(Context context, int themeResId, int requestCode, String cachePath) {
        super(context, themeResId);
        this.activity = (Activity) context;
        this.requestCode = requestCode;
        this.cachePath = cachePath;
        setContentView(R.layout.dialog_photo_select);
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.AnimationPreview);
        }
    }

    /** 拍照时照片保存的路径 */
    public String getPicAddPath() {
        return picAddPath;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_take_photo://拍照
                String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                picAddPath = cachePath + "/" + time + ".jpg";
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // targetSdk >= 24 不允许 file:// 传给相机，经 FileProvider 给出 content:// 并授权写入
                Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(picAddPath));
                camera.putExtra(MediaStore.EXTRA_OUTPUT, output);
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivityForResult(camera, requestCode);
                break;
            case R.id.tv_album://相册
                Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(album, requestCode + 1);
                break;
            default:
                break;
        }
        dismiss();
    }
}
