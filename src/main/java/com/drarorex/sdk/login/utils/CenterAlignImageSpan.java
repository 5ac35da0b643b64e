/*
 * An ImageSpan that draws its drawable centered vertically on the text line rather than sitting on
 * the baseline.
 */
package com.drarorex.sdk.login.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterAlignImageSpan extends ImageSpan {
    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();//取得Drawable对象
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();//取得绘制文字的参量信息,也就是文字字体的大小信息等.
        // Ascent is negative. With y=100, ascent -30 and descent 10, this gives 110 + 70 = 180,
        // twice the midpoint 90.
        int centerY = y + metricsInt.descent + y + metricsInt.ascent;//文字在y轴方向正中位置的两倍
        // With a bounds bottom of 40, transY = 90 - 20 = 70, so the image spans 70 to 110 around
        // 90.
        int transY = centerY/2 - drawable.getBounds().bottom/2;//取得新的绘制图片的位移信息,drawable.getBounds()取得图片的边界

        canvas.save();//这里需要先save, 然后translate(), 再主动平移画布后最后在restore.
        canvas.translate(x, transY);//开始平移画布
        drawable.draw(canvas);//重新开始绘制
        canvas.restore();
    }



}
