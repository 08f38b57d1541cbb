/*
 * Fades the top of a vertical chat list using the same offscreen-layer technique. onDraw saves a
 * layer, and onDrawOver masks its top part with a gradient in DST_IN mode and restores it. Rows
 * are spaced 4 pixels above and below.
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

public class RoomChatItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    private int layerId;
    private Xfermode mXfermode;
    private LinearGradient linearGradient;

    public RoomChatItemDecoration() {
        super();
        mPaint = new Paint();
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // The gradient runs from transparent at y 0 to opaque at y 100. Null positions spread the
        // two colors evenly, and CLAMP keeps them opaque beyond 100.
        linearGradient = new LinearGradient(0, 0, 0, 100, new int[]{0X00000000, 0XFF000000}, null, Shader.TileMode.CLAMP);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        mPaint.setXfermode(mXfermode);
        mPaint.setShader(linearGradient);
        // Only the top 200 pixels are masked; from 100 to 200 the mask is opaque, so those rows
        // stay fully visible, and everything below is left unchanged.
        c.drawRect(0, 0, parent.getRight(), 200, mPaint);
        mPaint.setXfermode(null);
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
        outRect.set(0, 4, 0, 4);
    }
}
