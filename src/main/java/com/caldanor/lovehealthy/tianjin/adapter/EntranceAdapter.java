/*
 * Shows one page of a longer list: page and pageSize choose a window of items. Rows are inflated
 * from the factory's layout and wrapped in holders the factory creates.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class EntranceAdapter<T> extends RecyclerView.Adapter<AbstractHolder> {

    private ViewHolderCreator factory;
    private List<T> items;
    private int page, pageSize;


    @Override
    public void onBindViewHolder(@NonNull AbstractHolder holder, int position) {
        // Turns the position within the page into an index in the whole list; bind receives that
        // index too.
        position += page * pageSize;
        holder.bind(holder, items.get(position), position);
    }

    @NonNull
    @Override
    public AbstractHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int resId = factory.getLayoutRes();
        View v = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        return factory.createHolder(v);
    }

    @Override
    public int getItemCount() {
        // Example: with 23 items and a pageSize of 10, page 2 gives 23 - 20 = 3 rows and page 0
        // gives 10.
        if (items.size() <= (page + 1) * pageSize) {
            return items.size() - page * pageSize;
        } else {
            return pageSize;
        }
    }

    @Override
    public long getItemId(int position) {
        // Same index as onBindViewHolder uses: on page 2 with a pageSize of 10, row 1 has id 21.
        return position + page * pageSize;
    }
}
