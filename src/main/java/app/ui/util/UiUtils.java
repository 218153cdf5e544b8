/*
 * Gathers static helpers for the app's screens: resource lookups and unit labels, text formatting
 * for reminders, durations, music and joined titles, pixel and screen-size conversions, and view
 * sizing, image loading and animation. Images load through the image requester taken from the
 * service locator. Two sizing helpers set a view's height to half the screen height times a scale.
 * attachToolbarScrollColor wires a ToolbarOffsetListener, which uses withAlpha. The abstract
 * listener classes stub out callbacks so that subclasses implement only the one left open.
 */
package app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import image.ImageRequestType;
import app.info.model.HomeColor;
import app.ui.anim.HeightAnimation;
import app.util.ServiceLocator;
import app.workout.BaseFragment;
import com.cybelio.homeworkouts.model.data.RevealData;
import com.cybelio.homeworkouts.room.entity.mutable.Music;
import com.google.android.material.appbar.AppBarLayout;
import com.home.workouts.professional.R;

import types.ExerciseType;

import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class UiUtils {

    public interface ViewReadyCallback {
        void onLayoutReady(View view);
    }

    public static void loadDrawableByName(ImageView view, String name) {
        Resources resources = view.getContext().getResources();
        String packageName = view.getContext().getPackageName();
        // getIdentifier returns 0 when no drawable has that name, and then nothing is loaded.
        int drawable = resources.getIdentifier(name, "drawable", packageName);
        if (drawable != 0) {
            ImageRequestType request = ServiceLocator.get(ImageRequestType.class);
            request.load(view, drawable, ImageRequestType.ImageOption.FADE);
        }
    }

    public static void setImageHeightAndLoad(String name, int height, ImageView view) {
        // Only an explicit height or MATCH_PARENT (-1) changes the layout; WRAP_CONTENT (-2) keeps
        // the current params, but the image is still loaded.
        if (height >= 0 || height == ViewGroup.LayoutParams.MATCH_PARENT) {
            view.getLayoutParams().height = height;
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        loadDrawableByName(view, name);
    }

    public static boolean isLandscape(Resources resources) {
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String weightUnitLabel(Resources resources, boolean invert) {
        boolean imperial = WeightUtils.usesImperialWeight();
        // invert flips the stored preference, so inverting an imperial setting gives kilograms.
        imperial = invert != imperial;
        return resources.getString(imperial ? R.string.lbs : R.string.kg);
    }

    public static void setViewAlpha(boolean up, boolean animate, View anyView) {
        // A view that is not up is dimmed to 0.3 alpha.
        float stateAlpha = up ? 1.f : 0.3f;
        if (animate) {
            anyView.animate().alpha(stateAlpha).start();
        } else {
            anyView.setAlpha(stateAlpha);
        }
    }

    public static String formatTwoItems(Resources res, int left, ExerciseType type) {
        // Pluralized exercise type
        String quantityString = res.getQuantityString(
                R.plurals.exercise_type_short,
                type.getCount()
        );
        return String.format(Locale.getDefault(), res.getString(R.string.two_items_format),
                left, quantityString);
    }

    public static float getFloatResource(Resources resources, int aDimenRes) {
        TypedValue typedValue = new TypedValue();
        // Passing true resolves a resource that refers to another resource before the float is
        // read.
        resources.getValue(aDimenRes, typedValue, true);
        return typedValue.getFloat();
    }

    public static String formatExerciseTypeLong(Resources res, ExerciseType type) {
        return res.getQuantityString(R.plurals.exercise_type_long, type.getCount());
    }

    public static String formatExerciseTypeShort(Resources res, ExerciseType type) {
        return res.getQuantityString(R.plurals.exercise_type_short, type.getCount());
    }

    public static String truncateText(String text, int to) {
        int currentLength = text.length();
        // Text shorter than the limit is returned whole; ("CALORIES", 3)
        // gives "CAL" and ("AB", 3) gives "AB".
        if (currentLength <= to) return text;
        return text.substring(0, to);
    }

    public static String formatReminderTime(Resources resources, long millis) {
        String time = null;
        // Each part holds only its own unit's remainder: hrs is hours within the day, min is
        // minutes within the hour, and sec is seconds within the minute.
        int days = (int) TimeUnit.HOURS.toDays(TimeUnit.MILLISECONDS.toHours(millis));
        int hrs = (int) (TimeUnit.MILLISECONDS.toHours(millis) -
                TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millis)));
        int min = (int) (TimeUnit.MILLISECONDS.toMinutes(millis) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)));
        int sec = (int) (TimeUnit.MILLISECONDS.toSeconds(millis) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

        /* Days + hrs -> days || mins + secs -> mins || sec -> secs */
        if (days > 0) {
            // Any whole day shows only the day count, so 1 day 5 hours reads as one day.
            time = days + " " + resources.getQuantityString(R.plurals.day_plural, days);

        } else {
            String minutes = min + " " + resources.getQuantityString(R.plurals.minute_plural, min);
            // Here days is zero; for example, 3,900,000 ms gives 1 hour and 5 minutes, which are
            // joined with the and-format.
            if (hrs > 0 || min > 0) {
                time = hrs + " " + resources.getQuantityString(R.plurals.hour_plural, hrs);
                if (hrs > 0 && min > 0) {
                    time = String.format(Locale.getDefault(),
                            resources.getString(R.string.and_format),
                            time, minutes);

                } else if (hrs > 0 && min == 0) {
                    // Nothing

                } else if (min > 0 && hrs == 0) {
                    time = minutes;
                }

            } else if (min > 0 || sec > 0) {
                time = sec + " " + resources.getQuantityString(R.plurals.second_plural, sec);
                if (min > 0 && sec > 0) {
                    time = String.format(Locale.getDefault(),
                            resources.getString(R.string.and_format),
                            minutes, time);

                } else if (min > 0 && sec == 0) {
                    time = minutes;

                } else if (sec > 0 && min == 0) {
                    // Nothing

                } else {
                    time = null;
                }
            }
        }
        return String.format(Locale.getDefault(),
                resources.getString(R.string.reminder_set),
                time);
    }

    public static String randomReminder(Context context) {
        Resources res = context.getResources();
        String[] reminders = res.getStringArray(R.array.reminders);
        // A new Random is made on each call; an empty array makes nextInt(0) throw
        // IllegalArgumentException.
        int idx = new Random().nextInt(reminders.length);
        return reminders[idx];
    }

    public static ImageView addFullScreenImageView(ViewGroup layout) {
        Context context = layout.getContext();
        ImageView view = new ImageView(context);
        // Adding the view first gives it layout params from the parent, which the next two lines
        // then set.
        layout.addView(view);
        view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        return view;
    }

    public static void setViewScale(View progressContainer, float scale) {
        // A null view or a negative scale is ignored; otherwise the alpha is also reset to 1.
        if (progressContainer != null && !(scale < 0)) {
            progressContainer.setScaleX(scale);
            progressContainer.setScaleY(scale);
            progressContainer.setAlpha(1);
        }
    }

    public static float scaledPixels(Resources resources, float value) {
        // scaledDensity includes the user's font size setting, unlike plain density.
        float density = resources.getDisplayMetrics().scaledDensity;
        return value * density;
    }

    public static int spToPx(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float dpToPx(Resources res, float dp) {
        float density = res.getDisplayMetrics().density;
        // The 0.5 stays in the float result; a caller that casts it to int gets the value rounded.
        return dp * density + 0.5f;
    }

    public static int getScreenWidth(FragmentActivity fragmentActivity) {
        Display display = fragmentActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getHalfScreenHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        // Integer division rounds an odd pixel height down.
        return (screenHeight / 2);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager service = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (service != null) {
            service.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Focus is cleared even when no input method service is available.
        view.clearFocus();
    }

    public static void animateViewHeight(View view, int toHeight, long aDuration,
                                         AnimationEndListener listener, boolean show) {
        // When showing, the target height is passed to HeightAnimation; when hiding, the current
        // measured height is.
        int fromHeight = !show ? view.getHeight() : toHeight;
        HeightAnimation animation = new HeightAnimation(view, fromHeight, show);
        animation.setDuration(aDuration);
        animation.setAnimationListener(listener);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        if (show) { // Before...
            // Setting the height to 0 before requestLayout lays the view out collapsed before a
            // show animation starts.
            view.getLayoutParams().height = 0;
        }
        view.requestLayout();
        view.startAnimation(animation);
    }

    public static void applyRefreshColors(SwipeRefreshLayout mRefresh) {
        // A null layout is skipped without error.
        if (mRefresh == null) return;
        int color = ContextCompat.getColor(mRefresh.getContext(), R.color.colorPrimary);
        mRefresh.setColorSchemeColors(color);
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static String joinWithSeparator(List<String> categories) {
        StringBuilder subTitle = new StringBuilder();
        int index = 0;
        for (String _subTitle : categories) {
            subTitle.append(_subTitle.trim());
            // The separator goes between items only, so [" a", "b "] gives "a | b" and an empty
            // list gives "".
            if (index++ != categories.size() - 1) subTitle.append(" | ");
        }
        return subTitle.toString();
    }

    public static int setScaledGroupHeight(Activity activity, int bottomMargin, ViewGroup top, boolean withMargin) {
        int margin = 0;
        if (withMargin) {
            margin = activity.getResources().getDimensionPixelSize(R.dimen.small_margin);
        }
        // For example, a 1920 px tall screen with a scale of 0.5 gives 960 × 0.5 = 480 px.
        int height = Math.round(getHalfScreenHeight(activity) *
                getFloatResource(activity.getResources(), R.dimen.view_porting_scale));
        ViewGroup.LayoutParams params = top.getLayoutParams();
        params.height = height;
        // Margins are applied only for FrameLayout params; the height is set for any params.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params)
                    .setMargins(margin, margin, margin, margin + bottomMargin);
        }
        return height;
    }

    public static TextView setHtmlText(Context context, TextView paragraph, String string, boolean scrollable) {
        String grayColor = AppUtils.colorToHex(ContextCompat.getColor(context, R.color.textColorLight));
        String accentColor = AppUtils.colorToHex(ContextCompat.getColor(context, R.color.colorAccent));
        String whiteColor = AppUtils.colorToHex(ContextCompat.getColor(context, R.color.colorWhite));
        // replaceAll treats each color code as a regular expression, and the replacements run
        // gray, then white, then accent.
        String replaceStyle = string
                .replaceAll(HomeColor.GRAY.getCode(), grayColor)
                .replaceAll(HomeColor.WHITE.getCode(), whiteColor)
                .replaceAll(HomeColor.ACCENT.getCode(), accentColor);
        if (scrollable) {
            paragraph.setMovementMethod(new ScrollingMovementMethod());
        }
        paragraph.setText(Html.fromHtml(replaceStyle));
        return paragraph;
    }

    public static AppBarLayout.OnOffsetChangedListener attachToolbarScrollColor
            (Context context, AppBarLayout appBar, Toolbar toolbar) {
        Resources res = context.getResources();
        boolean isLandscape = isLandscape(res);
        // In landscape nothing is attached and null is returned; otherwise the listener is
        // returned so the caller can remove it later.
        if (!isLandscape) {
            int color = ContextCompat.getColor(context, R.color.colorPrimary);
            AppBarLayout.OnOffsetChangedListener trackColor = new ToolbarOffsetListener(appBar, color, toolbar);
            appBar.addOnOffsetChangedListener(trackColor);
            return trackColor;
        }
        return null;
    }

    public static int withAlpha(int baseColor, float alpha) {
        // The color's own alpha is scaled, not replaced, so a half-transparent color stays at most
        // half transparent.
        int a = Math.round(Color.alpha(baseColor) * alpha);
        int r = Color.red(baseColor);
        int g = Color.green(baseColor);
        int b = Color.blue(baseColor);
        return Color.argb(a, r, g, b);
    }

    public static abstract class ViewLayoutCallbackListener
            implements View.OnLayoutChangeListener, ViewReadyCallback {
        @Override
        public void onLayoutChange(View view, int l, int t, int r, int b, int oL, int oT, int oR, int oB) {
            // The listener detaches itself so onLayoutReady runs for only the first layout change.
            view.removeOnLayoutChangeListener(this);
            onLayoutReady(view);
        }
    }

    /**
     * onAnimationEnd is left for subclasses; animateViewHeight takes one of these.
     */
    public abstract static class AnimationEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Only onPageSelected is left for subclasses to implement.
     */
    public abstract static class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public static String formatArtistAlbum(Context context, Music music) {
        if (context == null || music == null) return null;
        String artist = music.getArtist();
        String album = music.getAlbum();
        // When one part is missing, the other is returned alone; when both are missing, the result
        // is null.
        if (artist == null || album == null) {
            return artist != null ? artist : album;
        }
        return String.format(Locale.getDefault(), context.getString(R.string.slash_format),
                artist, album);
    }

    public static String formatDuration(long time) {
        // Hours are dropped: 3,725,000 ms (1 h 2 m 5 s) gives "02:05".
        return String.format(Locale.ENGLISH, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
                TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
    }

    public static int getDailyRange(Context context) {
        Resources res = context.getResources();
        return res.getInteger(R.integer.daily_range);
    }

    public static String joinWithSlash(Resources res, String part1, String part2) {
        // An empty or null second part returns the first part unchanged, with no separator.
        if (TextUtils.isEmpty(part2)) return part1;
        return String.format(Locale.getDefault(), res.getString(R.string.slash_format), part1, part2);
    }

    // ~~~~~ ~~~~~ ~~~~~ ~~~~~ ~~~~~ ~~~~~
    //        Reveal layout helper
    // ~~~~~ ~~~~~ ~~~~~ ~~~~~ ~~~~~ ~~~~~

    public static void putRevealData(BaseFragment fragment, RevealData revealData) {
        Bundle args = fragment.getArguments();
        // Reusing existing arguments keeps any other extras already set on the fragment.
        if (args == null) {
            args = new Bundle();
        }
        args.putParcelable("com.home.workouts.professional.reveal.data", revealData);
        fragment.setArguments(args);
    }

    // ~~~~~ ~~~~~ ~~~~~ ~~~~~ ~~~~~ ~~~~~
    //         Home Background
    // ~~~~~ ~~~~~ ~~~~~ ~~~~~ ~~~~~ ~~~~~

    public static <ViewInstance> void setHomeBackground(ViewInstance instance, int bg) {
        ImageView homeBg = null;
        // A View is searched first; an object that is also a FragmentActivity is searched again,
        // and that result replaces the first.
        if (instance instanceof View) {
            homeBg = ((View) instance).findViewById(R.id.home_background);
        }
        if (instance instanceof FragmentActivity) {
            homeBg = ((FragmentActivity) instance).findViewById(R.id.home_background);
        }
        // Throws when the object is neither type or has no view with that id.
        if (homeBg == null) {
            throw new RuntimeException("Cannot define background.");
        }
        ImageRequestType request = ServiceLocator.get(ImageRequestType.class);
        request.load(homeBg, bg, ImageRequestType.ImageOption.FADE);
    }

    // ~~~~~ ~~~~~ ~~~~~ ~~~~~ ~~~~~ ~~~~~
    //         View Group helpers
    // ~~~~~ ~~~~~ ~~~~~ ~~~~~ ~~~~~ ~~~~~

    public static int setupCenteredView(FragmentActivity activity, View view, float scale,
                                        int margin) {
        Context context = view.getContext();
        boolean isLandscape = UiUtils.isLandscape(context.getResources());

        // In landscape the view is left unchanged and -1 is returned instead of a height.
        if (isLandscape) return -1;

        // A negative scale or margin means the value comes from the dimension resources instead.
        if (scale < 0) {
            Resources resources = activity.getResources();
            scale = UiUtils.getFloatResource(resources, R.dimen.view_porting_scale);
        }

        final int halfScreenHeight = UiUtils.getHalfScreenHeight(activity);
        int height = Math.round(halfScreenHeight * scale);

        if (margin < 0) {
            margin = context.getResources().getDimensionPixelSize(R.dimen.material_margin);
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, margin);
        }
        // Depending on layout params, set view gravity center see FrameLayout & LinearLayout
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        }
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER;
        }
        view.setLayoutParams(params);

        return height;
    }

    public static String heightUnitLabel(Resources resources, boolean invert) {
        boolean imperial = WeightUtils.usesFeet();
        // As with weightUnitLabel, invert flips the stored preference: the feet and inches labels
        // are joined by the amp format, and the other case gives centimetres.
        if (invert != imperial) {
            return String.format(Locale.getDefault(), resources.getString(R.string.amp_format),
                    resources.getString(R.string.feet),
                    resources.getString(R.string.inches)
            );

        } else {
            return resources.getString(R.string.centimetre);
        }
    }
}
