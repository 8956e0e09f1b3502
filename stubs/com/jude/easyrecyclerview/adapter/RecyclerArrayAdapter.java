// Stand-in for EasyRecyclerView's RecyclerArrayAdapter: a list-backed RecyclerView adapter binding items through BaseViewHolder.setData.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    private final List<T> objects = new ArrayList<>();

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void add(T object) {
        objects.add(object);
        notifyItemInserted(objects.size() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        int start = objects.size();
        objects.addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    public void clear() {
        objects.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    public int getCount() {
        return objects.size();
    }

    public List<T> getAllData() {
        return new ArrayList<>(objects);
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // This stub has no header or footer views, so holder and data positions are the same;
        // EasyRecyclerView shifts items by its header count.
        holder.boundPosition = position;
        holder.setData(getItem(position));
    }

    @Override
    public int getItemCount() {
        return getCount();
    }
}
