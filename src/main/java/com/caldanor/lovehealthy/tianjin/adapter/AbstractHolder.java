/*
 * Base row holder for EntranceAdapter, which calls bind with the row's item and its index in the
 * whole list.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractHolder <T> extends RecyclerView.ViewHolder {
    public abstract void bind(RecyclerView.ViewHolder holder,T item,int index);
    protected AbstractHolder(){
        super(null);
    }
}
