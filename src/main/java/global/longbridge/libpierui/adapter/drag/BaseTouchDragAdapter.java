package global.longbridge.libpierui.adapter.drag;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collections;
import java.util.List;

/** A list whose rows are sorted by dragging: a move swaps the rows in the data and on screen. */
public abstract class BaseTouchDragAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /** Starts a drag when the row's drag handle is touched. */
    public interface OnDragFlagClickListener {
        void onDragFlagClick(BaseViewHolder holder);
    }

    protected OnDragFlagClickListener onDragFlagClickListener;

    public BaseTouchDragAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public void setOnDragFlagClickListener(OnDragFlagClickListener listener) {
        this.onDragFlagClickListener = listener;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    public void onItemMove(int fromPosition, int toPosition) {
        Collections.swap(getData(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }
}
