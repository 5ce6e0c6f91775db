// Stand-in for the android-wheel library's array adapter (kankan.wheel), which no registry serves.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
