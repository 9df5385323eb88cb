/*
 * RecyclerView adapter with empty defaults: it reports zero items and binds nothing, so a list
 * using it stays empty until a subclass overrides all three methods.
 */
package com.teltarix.kmreader.base.mvp;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表适配器基类
 */
public class Adapter extends RecyclerView.Adapter<Adapter.ContentViewHolder> {

    /**
     * Returns no holder; any subclass that reports items must supply one.
     */
    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder contentViewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
