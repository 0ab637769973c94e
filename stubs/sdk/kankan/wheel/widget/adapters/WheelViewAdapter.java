// Stand-in for the android-wheel library's WheelViewAdapter: the number of items of a WheelView.
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {

    /**
     * Only the count is declared; the library interface also declares the item-view and observer
     * methods.
     */
    int getItemsCount();
}
