/*
 * Draws a goal's icon across its bounds and writes the goal's count centred on top in one fill
 * color. The constructor reads the count and icon from the ChallengeGoal and resolves the color
 * resource once. draw then scales the text to the width and centres it by measuring the text's
 * exact bounds.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import goal.ChallengeGoal;

public class BadgeDrawable extends Drawable {

    public Paint paint;
    public Drawable icon;
    public int count;

    public BadgeDrawable(
            Context context,
            ChallengeGoal badgeConfig,
            @ColorRes int color
    ) {
        this.count = badgeConfig.getCount();

        this.icon = AppCompatResources.getDrawable(context, badgeConfig.getIconRes(true));

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, color));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Work on a copy so the drawable's own bounds are not overwritten below.
        Rect bounds = new Rect(getBounds());
        String text = String.valueOf(count);

        icon.setBounds(bounds);
        icon.draw(canvas);

        // From here on, bounds holds the canvas clip rectangle, which sizes and centres the text.
        canvas.getClipBounds(bounds);
        int figHeight = bounds.height();
        // The text size below is this width divided by 2, 2.8 or 3.5 by digit count: at width 120,
        // a count of 7 gets 60, 42 gets about 42.9 and 150 gets about 34.3.
        float figWidth = bounds.width();

        // Calculate text size
        float textSize = figWidth / (count < 10 ? 2 : count < 100 ? 2.8f : 3.5f);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(textSize);

        // How far should we move the text in the text bounding box.
        paint.getTextBounds(text, 0, text.length(), bounds);
        // getTextBounds replaced bounds with the text's box measured from the baseline, so left
        // and bottom correct for glyph offsets. For example, figHeight 120 with box top -30 and
        // bottom 0 gives textY 15 + 60 - 0 = 75, which places the box from 45 to 75, centred on
        // 60.
        float textX = (figWidth / 2) - (bounds.width() / 2.0f) - bounds.left;
        float textY = (bounds.height() / 2.0f) + figHeight / 2.0f - bounds.bottom;

        // Draw the badge.
        canvas.drawText(text, textX, textY, paint);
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
