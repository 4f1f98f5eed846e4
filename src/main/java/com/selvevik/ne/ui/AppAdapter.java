/*
 * Binds a list of NewMessengerAppBean rows into a RecyclerView using a layout resource chosen by
 * the caller, and leaves filling each row to the abstract bindItem. Each row view gets one click
 * listener when its holder is created. That listener reads the OnItemClickListener at click time,
 * so setOnItemClickListener works whether it is called before or after rows exist.
 */
package com.selvevik.ne.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvevik.ne.bean.NewMessengerAppBean;

import java.util.List;

/**
 * Shows one row of the given item layout per app; subclasses fill the row in bindItem.
 */
public abstract class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public AppViewHolder(View itemView) {
            super(itemView);
        }

        public View findView(int id) {
            return itemView.findViewById(id);
        }
    }

    private List<NewMessengerAppBean> list;
    private int layoutId;
    private OnItemClickListener onItemClickListener;

    public AppAdapter(List<NewMessengerAppBean> list, int layoutId) {
        this.list = list;
        this.layoutId = layoutId;
    }

    public abstract void bindItem(AppViewHolder holder, int position);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row gets the RecyclerView's layout params but is attached
        // by the RecyclerView itself.
        final AppViewHolder holder = new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position is read at click time rather than captured at creation, because
                    // one holder is rebound to different positions as rows recycle; with no
                    // listener set, the click is ignored.
                    onItemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor, which the adapter holds by
        // reference.
        return list.size();
    }
}
