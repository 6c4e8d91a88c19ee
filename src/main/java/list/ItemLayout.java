/*
 * Reads padding and children live from one ViewGroup, while width is captured once at construction
 * and is not refreshed, so later size changes need that field updated explicitly.
 */
package list;

import android.view.View;
import android.view.ViewGroup;

public class ItemLayout {
    public final ViewGroup group;
    public int width;

    public ItemLayout(ViewGroup group) {
        this.group = group;
        this.width = group.getWidth();
    }

    public int getStartPadding() {
        return group.getPaddingLeft();
    }

    public int getEndPadding() {
        return group.getPaddingRight();
    }

    public View childAt(int index) {
        return group.getChildAt(index);
    }
}
