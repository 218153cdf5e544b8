package goal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.DrawableRes;
import androidx.annotation.PluralsRes;

import com.home.workouts.professional.R;

import java.util.Comparator;
import java.util.Locale;

import app.ui2.BadgeDrawable;

/**
 * One challenge goal: a count to reach, at a position within its group. The value identifies the
 * goal in stored Challenge rows.
 */
public abstract class ChallengeGoal {

    private final String key;
    private final int position;
    private final int count;
    private final int unit;
    private final int icon;
    private final int lockedIcon;

    protected ChallengeGoal(String key, int position, int count, @PluralsRes int unit,
                         @DrawableRes int icon, @DrawableRes int lockedIcon) {
        this.key = key;
        this.position = position;
        this.count = count;
        this.unit = unit;
        this.icon = icon;
        this.lockedIcon = lockedIcon;
    }

    /**
     * Group key and count, e.g. "session_25"; unique over all goals.
     */
    public String getValue() {
        return key + "_" + count;
    }

    public int getCount() {
        return count;
    }

    /**
     * Notification id of this goal, derived from its value.
     */
    public int getId() {
        return getValue().hashCode();
    }

    /**
     * The count with its unit, e.g. "25 sessions".
     */
    public String getName(Context context) {
        return String.format(Locale.getDefault(), context.getString(R.string.two_items_format),
                count, context.getResources().getQuantityString(unit, count));
    }

    @DrawableRes
    public int getIconRes(boolean completed) {
        return completed ? icon : lockedIcon;
    }

    /**
     * The completed badge with the count on it, sized as a notification large icon.
     */
    public Bitmap getIcon(Context context) {
        int width = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        int height = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        BadgeDrawable badge = new BadgeDrawable(context, this, android.R.color.white);
        badge.setBounds(0, 0, width, height);
        badge.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Orders goals by position.
     */
    public static class Sorter implements Comparator<ChallengeGoal> {

        @Override
        public int compare(ChallengeGoal a, ChallengeGoal b) {
            return Integer.compare(a.position, b.position);
        }

    }
}
