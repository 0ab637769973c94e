/*
 * Computes tile rectangles for a group avatar of up to nine pictures and draws bitmaps into them
 * on one square bitmap. getBitmapEntitys returns positions in pixels for the device's density.
 * getCombineBitmaps sizes its canvas from those positions and draws the i-th bitmap into the i-th
 * tile, so both lists must share the same order.
 */
package com.bratelor.process.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Group avatar: up to nine head pictures tiled in one square ("nine-grid").
 */
public class BitmapUtil {
    /** Side of the group avatar and gap between tiles, in dp. */
    private static final int SIZE_DP = 100;
    private static final int GAP_DP = 2;

    /**
     * Tile positions for count heads (1 to 9) in a SIZE_DP square: one column for 1, two for 2-4,
     * three for 5-9. Rows are centred vertically, and the top row holds the remainder, centred.
     */
    public static List<MyBitmapEntity> getBitmapEntitys(Context context, int count) {
        float density = context.getResources().getDisplayMetrics().density;
        float size = SIZE_DP * density;
        float gap = GAP_DP * density;
        // count is clamped to 1..9, so 0 or a negative count yields one tile and 12 yields nine.
        int n = Math.max(1, Math.min(count, 9));
        int columns = n == 1 ? 1 : (n <= 4 ? 2 : 3);
        // Ceiling division: 5 heads in 3 columns gives 2 rows.
        int rows = (n + columns - 1) / columns;
        // Gaps also run along both outer edges, so there are columns + 1 of them; at density 1
        // with 3 columns, each tile is (100 - 8) / 3 = 30.67 px.
        float width = (size - (columns + 1) * gap) / columns;
        // Vertical margin that centres the rows; with 2 rows of 30.67 and one gap between them,
        // top = (100 - 61.33 - 2) / 2 = 18.33.
        float top = (size - rows * width - (rows - 1) * gap) / 2;
        // The top row takes the remainder: 5 heads in 3 columns and 2 rows gives 5 - 3 = 2, while
        // an even count such as 6 gives a full row of 3.
        int firstRow = n - (rows - 1) * columns;
        List<MyBitmapEntity> list = new ArrayList<MyBitmapEntity>();
        for (int i = 0; i < n; i++) {
            // Index i stays in row 0 while it is inside the top row, then fills full rows left to
            // right; for 5 heads, i = 4 lands in row 1, column 2.
            int row = i < firstRow ? 0 : (i - firstRow) / columns + 1;
            int column = i < firstRow ? i : (i - firstRow) % columns;
            int inRow = row == 0 ? firstRow : columns;
            // Each row is centred on its own width, so a short top row sits in the middle.
            float left = (size - inRow * width - (inRow - 1) * gap) / 2;
            MyBitmapEntity entity = new MyBitmapEntity();
            entity.x = left + column * (width + gap);
            entity.y = top + row * (width + gap);
            entity.width = width;
            entity.height = width;
            list.add(entity);
        }
        return list;
    }

    public static Bitmap getScaleBitmap(Resources res, int resId) {
        // Decodes the resource at full size; BitmapFactory returns null if it cannot decode it.
        return BitmapFactory.decodeResource(res, resId);
    }

    /**
     * Draws bitmap i into tile i; extra tiles or bitmaps are left out.
     */
    public static Bitmap getCombineBitmaps(List<MyBitmapEntity> entities, List<Bitmap> bitmaps) {
        // The square is as wide as the tiles plus the same margin on both sides.
        float right = 0, left = Float.MAX_VALUE;
        for (MyBitmapEntity e : entities) {
            right = Math.max(right, e.x + e.width);
            left = Math.min(left, e.x);
        }
        // The right edge plus the left margin gives the side, since both margins are equal; a left
        // margin of 2 and a right edge of 98 give 100. The square is at least 1 px.
        int size = Math.max(1, (int) (right + left));
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Stops at the shorter of the two lists.
        for (int i = 0; i < entities.size() && i < bitmaps.size(); i++) {
            MyBitmapEntity e = entities.get(i);
            // A null source rectangle draws the whole bitmap, scaled into the tile.
            canvas.drawBitmap(bitmaps.get(i), null, new RectF(e.x, e.y, e.x + e.width, e.y + e.height), null);
        }
        return result;
    }

    /**
     * A tile rectangle in pixels: its top-left corner x, y and its size.
     */
    public static class MyBitmapEntity implements Serializable {
        public float x;
        public float y;
        public float width;
        public float height;
    }
}
