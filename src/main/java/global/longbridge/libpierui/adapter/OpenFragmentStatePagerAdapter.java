package global.longbridge.libpierui.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * A pager whose pages are keyed by their data: the live page of a position can be looked up, and
 * after a data change a page stays only where its data still stands at the same position.
 */
public abstract class OpenFragmentStatePagerAdapter<T> extends FragmentStatePagerAdapter {
    private final SparseArray<Fragment> pages = new SparseArray<>();
    private final Map<Object, T> pageData = new HashMap<>();

    public OpenFragmentStatePagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public abstract boolean isSameItem(@Nullable T itemData, @Nullable T data);

    public abstract int indexOfItem(@Nullable T itemData);

    public abstract T getItemData(int position);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages.put(position, fragment);
        pageData.put(fragment, getItemData(position));
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        pages.remove(position);
        pageData.remove(object);
        super.destroyItem(container, position, object);
    }

    /** The live page at position, or null. */
    @Nullable
    public Fragment findFragment(int position) {
        return pages.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = pages.indexOfValue((Fragment) object);
        int position = index < 0 ? -1 : pages.keyAt(index);
        T data = pageData.get(object);
        if (position >= 0 && indexOfItem(data) == position && isSameItem(getItemData(position), data)) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }
}
