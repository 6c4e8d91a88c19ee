/*
 * Lets layout code read children, rotation, a count, and a view's distances from the left and
 * right edges.
 */
package list;

import android.view.View;

public interface BoundsCallback {
    View getChildAt(int index);

    int getRotation();

    int getAvailableCount();

    int distanceFromLeft(View view);

    int distanceFromRight(View view);
}
