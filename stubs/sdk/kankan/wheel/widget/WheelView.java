// Stand-in for the android-wheel library's WheelView: a vertical picker that draws the current
// item of its adapter with its neighbours, the centre drawable behind it and the shadows over the
// ends; a vertical drag changes the current item. The library's wheel_bg / wheel_val drawables
// live in the app's resources and are looked up by name.
package kankan.wheel.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {

    /**
     * Always five rows; android-wheel lets setVisibleItems change this.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private boolean isCyclic;
    private Drawable centerDrawable;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemHeight;
    private float lastY;
    private float scrollOffset;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        Resources res = getResources();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, res.getDisplayMetrics()));
        // Rows are twice the text size tall, instead of taking the height of the item views that
        // android-wheel lays out.
        itemHeight = (int) (textPaint.getTextSize() * 2);
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xDDFFFFFF, 0x00FFFFFF});
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xDDFFFFFF, 0x00FFFFFF});
        int id = res.getIdentifier("wheel_val", "drawable", context.getPackageName());
        if (id != 0) {
            centerDrawable = res.getDrawable(id);
        }
        id = res.getIdentifier("wheel_bg", "drawable", context.getPackageName());
        if (id != 0) {
            setBackgroundResource(id);
        }
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out-of-range indexes wrap round when cyclic and are ignored otherwise. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = (index % count + count) % count;
        }
        currentItem = index;
        invalidate();
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getSuggestedMinimumWidth();
        if (viewAdapter instanceof AbstractWheelTextAdapter) {
            for (int i = 0; i < itemsCount(); i++) {
                CharSequence text = ((AbstractWheelTextAdapter) viewAdapter).getItemText(i);
                if (text != null) {
                    width = Math.max(width, (int) textPaint.measureText(text, 0, text.length()) + itemHeight);
                }
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(Math.max(getSuggestedMinimumHeight(), itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int centerTop = (height - itemHeight) / 2;
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, centerTop, width, centerTop + itemHeight);
            centerDrawable.draw(canvas);
        }
        int count = itemsCount();
        int half = height / itemHeight / 2 + 1;
        for (int i = -half; count > 0 && i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            drawItem(canvas, index, centerTop + i * itemHeight + scrollOffset, width);
        }
        if (topShadow != null) {
            topShadow.setBounds(0, 0, width, centerTop);
            topShadow.draw(canvas);
        }
        if (bottomShadow != null) {
            bottomShadow.setBounds(0, centerTop + itemHeight, width, height);
            bottomShadow.draw(canvas);
        }
    }

    /**
     * Only AbstractWheelTextAdapter text is drawn, so any other adapter leaves the wheel blank,
     * whereas android-wheel shows the views the adapter's getItem returns.
     */
    private void drawItem(Canvas canvas, int index, float top, int width) {
        if (viewAdapter instanceof AbstractWheelTextAdapter) {
            CharSequence text = ((AbstractWheelTextAdapter) viewAdapter).getItemText(index);
            if (text != null) {
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                canvas.drawText(text, 0, text.length(), width / 2f,
                        top + (itemHeight - fm.ascent - fm.descent) / 2, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down brings the previous items to the centre.
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                int steps = Math.round(scrollOffset / itemHeight);
                if (steps != 0) {
                    scrollOffset -= steps * itemHeight;
                    int count = itemsCount();
                    int item = currentItem - steps;
                    if (isCyclic) {
                        item = (item % count + count) % count;
                    } else if (item < 0 || item >= count) {
                        item = Math.max(0, Math.min(count - 1, item));
                        scrollOffset = 0;
                    }
                    // No changing or scrolling listener hears of this change, whereas
                    // android-wheel notifies those given through addChangingListener and
                    // addScrollingListener.
                    currentItem = item;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps back to the current row with no fling or settling animation,
                // unlike android-wheel's scroller.
                scrollOffset = 0;
                break;
        }
        invalidate();
        return true;
    }
}
