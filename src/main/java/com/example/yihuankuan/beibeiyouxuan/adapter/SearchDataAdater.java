/*
 * Shows search result groups. Each list item is a SearchBean whose title heads a container, and
 * the container holds rows of up to four icon-and-label children built from its searchDatas.
 * onBindViewHolder splits searchDatas into consecutive index ranges of at most four and passes
 * each range to addRow. addRow inflates one child per entry into a freshly inflated row layout,
 * which is then appended to the container. notifyAll swaps the list and rebinds every item.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.SearchBean;
import com.example.yihuankuan.beibeiyouxuan.bean.SearchData;
import com.example.yihuankuan.beibeiyouxuan.holoder.SearchItem;

import java.util.List;

/**
 * 搜索界面列表数据
 */
public class SearchDataAdater extends  RecyclerView.Adapter<SearchItem>{
    private Context context ;
    private List data ;
    private String Tag = this.getClass().getSimpleName() ;
    private String mask ;
    public SearchDataAdater(Context context, List<SearchBean>data){
        this.context = context ;
        this.data = data ;
    }
    @Override
    public SearchItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_search_item,parent,false);
        return new SearchItem(view) ;
    }

    @Override
    public void onBindViewHolder( SearchItem holder, int position) {
        Log.i(Tag,"size:"+data.size());
        // Throws ClassCastException for a non-SearchBean element. searchDatas must be non-null,
        // because its size is read on the next lines.
        final SearchBean searchBean = (SearchBean) data.get(position) ;
        Log.i(Tag," searchBean :"+searchBean);
        Log.i(Tag," searchBean.items size:"+searchBean.searchDatas.size());
        holder.tv_search_title.setText(searchBean.title);
        // The container is cleared before rows are appended, so a recycled holder shows only
        // this item's rows.
        holder.ll_search_container.removeAllViews();
        // When the count is a multiple of four, every row is full. Example: 8 entries give the
        // ranges [0,4) and [4,8). An empty list also takes this branch and adds no rows.
        if(searchBean.searchDatas.size()%4==0){
            int viewRow = searchBean.searchDatas.size()/4;
            // The update steps run left to right: j becomes 1, strat takes the old end of 4, and
            // end becomes (1+1)*4 = 8.
            for(int j=0,strat=0,end=4;j<viewRow;j++,strat=end,end=(j+1)*4){
                        //父容器
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_fun_view,holder.ll_search_container,false);
                addRow(searchBean.searchDatas,searchBean,strat,end,linearLayout);
                holder.ll_search_container.addView(linearLayout);
            }
        }else{
            // The loop below runs count+1 times, and its end is clamped to the list size. Example:
            // 6 entries give count 1 and the ranges [0,4) and [4,6). With 3 entries the only range
            // is [0,3).
            int count = searchBean.searchDatas.size()/4; //少一行的数量

            int lastrowend = searchBean.searchDatas.size()%4;//最后一行数量
            // 每行最多 4 个，最后一行截止到列表末尾
            for(int j=0,strat=0,end=Math.min(4,searchBean.searchDatas.size());j<=count;j++,strat=end,end=Math.min((j+1)*4,searchBean.searchDatas.size())){
                //父容器
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_fun_view,holder.ll_search_container,false);
                addRow(searchBean.searchDatas,searchBean,strat,end,linearLayout);
                holder.ll_search_container.addView(linearLayout);
            }




        }

    }
     /**
      * Fills one row with items start up to end, not including end; items come from searchBean,
      * not from the searchDatas list.
      */
     private  void addRow(List <SearchData>searchDatas,SearchBean searchBean,int start,int end,LinearLayout linearLayout){
         for(int i=start;i<end;i++){
             // The icon string is parsed as an int and used directly as a drawable resource id. A
             // non-numeric icon throws NumberFormatException.
             SearchData searchData = searchBean.searchDatas.get(i) ;
             //插入视图
              View child = LayoutInflater.from(context).inflate(R.layout.my_fun_childview,linearLayout,false);
             ((ImageView) child.findViewById(R.id.my_fun_iv)).setBackgroundResource(Integer.parseInt(searchData.icon));
            ((TextView) child.findViewById(R.id.my_fun_tv)).setText(searchData.label);
            linearLayout.addView(child);
         }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items.
        return data==null?0:data.size();
    }
    /**
     * Returns 1 after installing a non-null list and rebinding. It also returns 1 when given null
     * while current data is non-empty, and then nothing is refreshed. It returns -1 when both are
     * null or empty. It overloads Object.notifyAll() by taking a List argument.
     */
    public int notifyAll(List list){
        if(list!=null){
            data = list ;
            notifyDataSetChanged();
            return 1 ;
        }else if(data!=null&&data.size()>0){
            return 1 ;
        }else{
            return -1 ;
        }
    }

}
