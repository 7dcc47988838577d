package global.longbridge.libpierui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A list adapter whose rows are data-bound layouts: getLayoutResId gives the row layout of a view
 * type and onBindItem fills the row's binding.
 */
public abstract class BaseBindingAdapter<B extends ViewDataBinding, T> extends BaseQuickAdapter<T, BaseViewHolder> {

    protected Context mContext;

    public BaseBindingAdapter(List<T> data) {
        super(0, data);
    }

    protected abstract int getLayoutResId(int viewType);

    protected abstract void onBindItem(B binding, T item, int position, BaseViewHolder holder);

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        B binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), getLayoutResId(viewType), parent, false);
        return createBaseViewHolder(binding.getRoot());
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {
        B binding = DataBindingUtil.getBinding(holder.itemView);
        onBindItem(binding, item, holder.getLayoutPosition(), holder);
    }

    public void setOnItemClickListener(CommonAdapter.OnItemClickListener<T> listener) {
        super.setOnItemClickListener((adapter, view, position) ->
                listener.onItemClick(getItem(position), getRecyclerView().getChildViewHolder(view), position));
    }
}
