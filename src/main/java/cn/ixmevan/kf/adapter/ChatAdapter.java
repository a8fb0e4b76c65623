package cn.ixmevan.kf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixmevan.kf.R;
import cn.ixmevan.kf.entity.BaseItemEntity;
import cn.ixmevan.kf.entity.ImgItemLeft;
import cn.ixmevan.kf.entity.ImgItemRight;
import cn.ixmevan.kf.entity.ItemType;
import cn.ixmevan.kf.entity.SystemInfoItem;
import cn.ixmevan.kf.entity.TextItemLeft;
import cn.ixmevan.kf.entity.TextItemRight;
import cn.ixmevan.kf.entity.TimeStampItem;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 聊天列表: 左右文本、左右图片、时间、系统提示六种条目
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<MultiItemEntity> data;
    private OnItemClickListener clickListener;

    public ChatAdapter(Context context, List<MultiItemEntity> data) {
        this.context = context;
        this.data = data;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void addData(MultiItemEntity item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == ItemType.TEXT_LEFT) {
            layout = R.layout.kf_item_text_left;
        } else if (viewType == ItemType.TEXT_RIGHT) {
            layout = R.layout.kf_item_text_right;
        } else if (viewType == ItemType.IMG_LEFT) {
            layout = R.layout.kf_item_img_left;
        } else if (viewType == ItemType.IMG_RIGHT) {
            layout = R.layout.kf_item_img_right;
        } else {
            layout = R.layout.kf_item_center;
        }
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        final MultiItemEntity entity = data.get(position);
        if (entity instanceof TextItemLeft) {
            holder.tvContent.setText(((TextItemLeft) entity).getContent());
        } else if (entity instanceof TextItemRight) {
            holder.tvContent.setText(((TextItemRight) entity).getContent());
        } else if (entity instanceof ImgItemLeft) {
            Glide.with(context).load(((ImgItemLeft) entity).getTypeImage().getImage_original_url()).into(holder.ivImg);
        } else if (entity instanceof ImgItemRight) {
            Glide.with(context).load(((ImgItemRight) entity).getTypeImage().getImage_original_url()).into(holder.ivImg);
        } else if (entity instanceof TimeStampItem) {
            holder.tvCenter.setText(((TimeStampItem) entity).getTime());
        } else if (entity instanceof SystemInfoItem) {
            holder.tvCenter.setText(((SystemInfoItem) entity).getMsg());
        }
        if (holder.pbSending != null) {
            BaseItemEntity item = (BaseItemEntity) entity;
            holder.pbSending.setVisibility(!item.isSent() && !item.isError() ? View.VISIBLE : View.GONE);
            holder.ivError.setVisibility(item.isError() ? View.VISIBLE : View.GONE);
        }
        if (holder.ivImg != null) {
            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v, entity);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onClick(View v, MultiItemEntity entity);
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvContent;
        TextView tvCenter;
        ImageView ivImg;
        View pbSending;
        View ivError;

        Holder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvCenter = itemView.findViewById(R.id.tv_center);
            ivImg = itemView.findViewById(R.id.iv_img);
            pbSending = itemView.findViewById(R.id.pb_sending);
            ivError = itemView.findViewById(R.id.iv_error);
        }
    }
}
