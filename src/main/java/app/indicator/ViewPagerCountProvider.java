/*
 * Reports the item count of the adapter attached to a ViewPager2, giving 0 while no adapter is
 * set.
 */
package app.indicator;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerCountProvider implements ItemCountSource {

    public final ViewGroup viewPager;
    public final ItemViewHolder holder;
    public Object tag;

    public ViewPagerCountProvider(ItemViewHolder holder, ViewGroup viewPager) {
        this.holder = holder;
        this.viewPager = viewPager;
    }

    @Override
    public final int getItemCount() {
        // The field is typed ViewGroup but must hold a ViewPager2, or this cast throws
        // ClassCastException.
        ViewPager2 pager = (ViewPager2) viewPager;
        RecyclerView.Adapter adapter = pager.getAdapter();
        if (adapter != null) {
            return adapter.getItemCount();
        } else {
            return 0;
        }
    }
}
