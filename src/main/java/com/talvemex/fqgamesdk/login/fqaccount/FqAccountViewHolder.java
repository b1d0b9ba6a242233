/*
 * Holds one row of the account-name drop-down, showing a name and reporting clicks to the
 * adapter's listener by row index.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * 显示ac名列表一个Item的ViewHolder
 * View代表一个结点，既可以代表一个独立的控件（比如TextView），也可以代表一组控件（例如ViewGroup）
 */
public class FqAccountViewHolder extends RecyclerView.ViewHolder {
  private TextView titleText;
  private FqAccountAdapter.OnItemClickListener listener;
  private int position;

  public FqAccountViewHolder(View itemView, FqAccountAdapter.OnItemClickListener listener) {
    super(itemView);
    this.listener = listener;
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // position is read at click time, so after bind reuses this holder the listener receives
        // the newest index.
        FqAccountViewHolder.this.listener.onItemClick(position);
      }
    });

    titleText = itemView.findViewById(AppUtils.getResourceId("fq_account_tv", "id"));
  }

  public void bind(String name, int index) {
    this.position = index;

    titleText.setText(name);
  }
}
