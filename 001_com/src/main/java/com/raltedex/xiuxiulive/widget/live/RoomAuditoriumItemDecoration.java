/*
 * Fades the left and right edges of a horizontal RecyclerView. onDraw opens an offscreen layer
 * before the items are drawn. onDrawOver masks that layer with a horizontal gradient in DST_IN
 * mode, which keeps item pixels in proportion to the mask's alpha, and then restores the layer.
 * The two calls must come in that order within each frame, because layerId links them.
 */
package com.raltedex.xiuxiulive.widget.live;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RoomAuditoriumItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    private int layerId;
    private Xfermode mXfermode;
    private LinearGradient linearGradient;

    /**
     * Width used for the cached gradient, so the gradient is rebuilt only when the parent's width
     * changes.
     */
    private int preWidth = 0;
    private int mItemViewWidth;

    public RoomAuditoriumItemDecoration(int itemViewWidth) {
        super();
        mItemViewWidth = itemViewWidth;
        mPaint = new Paint();
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (linearGradient == null || preWidth != parent.getWidth()) {
            // Each fade spans half an item width, as a fraction of the parent width. Example: with
            // items 90px wide and a 900px parent, start is 0.05 and end is 0.95. The halving uses
            // integer division before the cast.
            float start = (float) (mItemViewWidth / 2) / parent.getWidth();
            float end = 1 - start;
            linearGradient = new LinearGradient(0, 0, parent.getWidth(), 0,
                    new int[]{0X00000000, 0XFF000000, 0XFF000000, 0X00000000},
                    new float[]{0, start, end, 1},
                    Shader.TileMode.CLAMP);
            preWidth = parent.getWidth();
        }
        mPaint.setXfermode(mXfermode);
        mPaint.setShader(linearGradient);
        c.drawRect(0, 0, parent.getRight(), parent.getBottom(), mPaint);
        mPaint.setXfermode(null);
        // Restoring to the saved count composites the masked layer back onto the canvas.
        c.restoreToCount(layerId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        layerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), null, Canvas.ALL_SAVE_FLAG);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Raw pixels: 6 on each side, with no vertical spacing.
        outRect.set(6, 0, 6, 0);
    }
}
