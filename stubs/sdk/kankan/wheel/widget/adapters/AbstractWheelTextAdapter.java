// Stand-in for the android-wheel library's AbstractWheelTextAdapter: a WheelViewAdapter whose
// items are text. Subclasses give the count and the text.
package kankan.wheel.widget.adapters;

import android.content.Context;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * Ignores context, which the library's constructor keeps for building item views.
     */
    protected AbstractWheelTextAdapter(Context context) {
    }

    public abstract CharSequence getItemText(int index);
}
