package com.ixvelor.sfim.notice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.greendao.bean.Notices;
import com.ixvelor.sfim.notice.activity.OtherNoticeDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知列表：标题、发布人、时间，未读的显示红点
 */
public class NoticesAdapter extends RecyclerView.Adapter<NoticesAdapter.Holder> {
    public List<Notices> dataList = new ArrayList<Notices>();
    private final Context context;
    private MyItemClickListener itemClickListener;
    private MyItemLongClickListener itemLongClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface MyItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public NoticesAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(MyItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void hasRead(int position) {
        dataList.get(position).setIsread(true);
        notifyItemChanged(position);
    }

    public void remove(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    public void removeAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.notice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Notices notice = dataList.get(position);
        holder.title.setText(notice.getTitle());
        holder.author.setText(notice.getAuthor());
        holder.date.setText(notice.getTimeStamp() == null ? "" : OtherNoticeDetailActivity.getFormatterDate(notice.getTimeStamp()));
        holder.unread.setVisibility(notice.getIsread() ? View.INVISIBLE : View.VISIBLE);
    }

    public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final TextView title;
        final TextView author;
        final TextView date;
        final View unread;

        Holder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.notice_item_title);
            author = (TextView) view.findViewById(R.id.notice_item_author);
            date = (TextView) view.findViewById(R.id.notice_item_date);
            unread = view.findViewById(R.id.notice_item_unread);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(v, getAdapterPosition());
            }
            return true;
        }
    }
}
