// Stand-in for EasyRecyclerView's BaseViewHolder: a ViewHolder that receives its item through setData.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    int boundPosition = RecyclerView.NO_POSITION;

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /**
     * Falls back to the last bound position here; EasyRecyclerView instead subtracts its header
     * count from the adapter position.
     */
    protected int getDataPosition() {
        int position = getBindingAdapterPosition();
        return position != RecyclerView.NO_POSITION ? position : boundPosition;
    }

    public void setData(M data) {
    }
}
