// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), which no registry here serves.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of the logged-in user's conversations (title, time, last message, unread count), from
 * ConversationManagerKit while the adapter is attached to a list.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.Holder> {
    private List<ConversationInfo> dataSource = new ArrayList<>();
    ConversationListLayout.OnItemClickListener onItemClickListener;
    ConversationListLayout.OnItemLongClickListener onItemLongClickListener;

    public ConversationListAdapter() {
    }

    void setDataSource(List<ConversationInfo> dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    public ConversationInfo getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        ConversationManagerKit.getInstance().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        ConversationManagerKit.getInstance().unregister(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ConversationInfo info = dataSource.get(position);
        holder.title.setText(info.getTitle());
        holder.time.setText(info.getLastMessageTime() > 0 ? DateTimeUtil.getTimeFormatText(new Date(info.getLastMessageTime() * 1000)) : "");
        holder.content.setText(info.getLastMessage() == null ? "" : String.valueOf(info.getLastMessage().getExtra()));
        holder.unread.setVisibility(info.getUnRead() > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(info.getUnRead() > 99 ? "99+" : String.valueOf(info.getUnRead()));
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (onItemClickListener != null && at != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, at, dataSource.get(at));
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (onItemLongClickListener == null || at == RecyclerView.NO_POSITION) return false;
            onItemLongClickListener.OnItemLongClick(v, at, dataSource.get(at));
            return true;
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView content;
        final TextView unread;

        /**
         * This stub builds each row in code and shows text only; TUIKit's conversation rows also
         * show the conversation's avatar.
         */
        Holder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            title = new TextView(context);
            time = new TextView(context);
            content = new TextView(context);
            content.setSingleLine(true);
            unread = new TextView(context);
            row.addView(line(context, title, time));
            row.addView(line(context, content, unread));
        }

        private static LinearLayout line(Context context, TextView wide, TextView end) {
            LinearLayout line = new LinearLayout(context);
            line.addView(wide, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            line.addView(end);
            return line;
        }
    }
}
