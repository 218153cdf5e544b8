/*
 * Fills its bounds with one color, as a circle or, once cornerRadius is set to zero or more, as a
 * rounded rectangle. The circle's radius is recomputed whenever the bounds change.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class RoundShapeDrawable extends Drawable {
    public final Paint paint;
    public int radius;
    public int cornerRadius = -1;

    public RoundShapeDrawable(int color) {
        // Stays zero until bounds are set, so the circle draws nothing before then.
        radius = 0;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // A negative corner radius draws a circle, otherwise a rounded rectangle.
        if (cornerRadius < 0)
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
        else {
            RectF rectF = new RectF(bounds);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Half the shorter side keeps the circle inside the bounds; for example, 100 by 60 gives
        // 30, and integer division drops any half pixel.
        radius = Math.min(bounds.width(), bounds.height()) / 2;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
