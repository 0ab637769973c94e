/*
 * Backs a count wheel with ten fixed positions, each labelled with its own index and the unit
 * given at construction, so the unit "厅" shows "0厅" through "9厅".
 */
package com.bratelor.process.adapter;

import android.content.Context;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Wheel items 0 to 9 followed by the unit, e.g. "3室"; the wheel position is the number.
 */
public class AddRoomsAdapter extends AbstractWheelTextAdapter {
    private String unit;

    public AddRoomsAdapter(Context context, String unit) {
        super(context);
        this.unit = unit;
    }

    @Override
    public int getItemsCount() {
        return 10;
    }

    @Override
    public CharSequence getItemText(int index) {
        return index + unit;
    }
}
