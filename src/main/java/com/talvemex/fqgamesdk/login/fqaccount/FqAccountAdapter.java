/*
 * Lists account name strings in a RecyclerView, one row per list entry, using the
 * fq_item_fq_account layout. Each new holder gets the shared OnItemClickListener, and bind gives
 * it the name and its position.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.utils.AppUtils;

import java.util.List;

public class FqAccountAdapter extends RecyclerView.Adapter<FqAccountViewHolder> {
    /**
     * Kept by reference, not copied, so the caller's later changes to the list reach the adapter.
     */
    private List<String> items;
    private OnItemClickListener listener;

    public FqAccountAdapter(List<String> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(FqAccountViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FqAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the application context from AppUtils; attachToRoot is false because
        // RecyclerView attaches each row itself.
        View view = LayoutInflater.from(AppUtils.getAppContext()).inflate(
                AppUtils.getResourceId("fq_item_fq_account", "layout"), parent, false);
        return new FqAccountViewHolder(view, listener);
    }


    /**
     * Callback for row clicks that receives the position of the tapped item.
     */
    interface OnItemClickListener {
        /**
         * Item点击事件
         *
         * @param position 位置
         */
        void onItemClick(int position);
    }


}
