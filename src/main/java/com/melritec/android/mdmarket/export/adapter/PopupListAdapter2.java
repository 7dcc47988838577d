package com.melritec.android.mdmarket.export.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritec.android.mdmarket.export.R;
import com.melritec.android.mdmarket.export.entity.PopupListItemBean2;

import java.util.List;

/**
 * Rows of a popup choice list: each row shows its text with the given gravity, the current
 * choice is marked selected, and a row with showArrow shows its arrow.
 */
public class PopupListAdapter2<T> extends RecyclerView.Adapter<PopupListAdapter2.Holder> {

    private final Context context;
    private final int layoutRes;
    private final List<PopupListItemBean2<T>> items;
    private final int gravity;

    public PopupListAdapter2(Context context, int layoutRes, List<PopupListItemBean2<T>> items, int gravity) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
        this.gravity = gravity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PopupListItemBean2<T> item = items.get(position);
        holder.title.setText(item.getDisplayStr());
        holder.title.setGravity(gravity | android.view.Gravity.CENTER_VERTICAL);
        holder.itemView.setSelected(item.isChecked());
        holder.title.setSelected(item.isChecked());
        if (holder.arrow != null) {
            holder.arrow.setVisibility(item.showArrow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView arrow;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            arrow = itemView.findViewById(R.id.iv_arrow);
        }
    }
}
