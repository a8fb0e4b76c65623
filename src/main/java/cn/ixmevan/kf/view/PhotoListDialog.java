package cn.ixmevan.kf.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ixmevan.kf.entity.ImgBean;
import cn.ixmevan.kf.util.DensityUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选择图片(最多MAX_COUNT张), 确定后回调选中的图片
 */
public class PhotoListDialog extends Dialog {

    private final Activity activity;
    private final List<String> photos = new ArrayList<>();
    private final List<String> selected = new ArrayList<>();
    private int MAX_COUNT = 9;
    private OnChoicePhotoListener onChoicePhotoListener;
    private final Button btnConfirm;
    private final BaseAdapter adapter;

    public PhotoListDialog(Context context, Activity activity) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.activity = activity;
        loadPhotos();
        final int cellSize = context.getResources().getDisplayMetrics().widthPixels / 3;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView gridView = new GridView(context);
        gridView.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(PhotoListDialog.this.activity);
                imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = photos.get(position);
                imageView.setAlpha(selected.contains(path) ? 0.4f : 1f);
                Glide.with(PhotoListDialog.this.activity).load(path).into(imageView);
                return imageView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position);
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= MAX_COUNT) {
                    Toast.makeText(getContext(), "最多选择" + MAX_COUNT + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    selected.add(path);
                }
                updateConfirm();
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        Button btnCancel = new Button(context);
        btnCancel.setText("取消");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnConfirm = new Button(context);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.isEmpty()) {
                    return;
                }
                List<ImgBean> result = new ArrayList<>();
                for (String path : selected) {
                    result.add(new ImgBean(path));
                }
                dismiss();
                if (onChoicePhotoListener != null) {
                    onChoicePhotoListener.onResult(result);
                }
            }
        });
        bar.addView(btnCancel, new LinearLayout.LayoutParams(0, DensityUtil.dp2px(context, 48), 1));
        bar.addView(btnConfirm, new LinearLayout.LayoutParams(0, DensityUtil.dp2px(context, 48), 1));
        root.addView(bar);
        updateConfirm();
        setContentView(root);
    }

    /**
     * 相册中的图片, 最新的在前
     */
    private void loadPhotos() {
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            photos.add(cursor.getString(0));
        }
        cursor.close();
    }

    private void updateConfirm() {
        btnConfirm.setText("确定(" + selected.size() + "/" + MAX_COUNT + ")");
    }

    public void setMAX_COUNT(int MAX_COUNT) {
        this.MAX_COUNT = MAX_COUNT;
        updateConfirm();
    }

    public void setOnChoicePhotoListener(OnChoicePhotoListener onChoicePhotoListener) {
        this.onChoicePhotoListener = onChoicePhotoListener;
    }

    public interface OnChoicePhotoListener {
        void onResult(List<ImgBean> result);
    }
}
