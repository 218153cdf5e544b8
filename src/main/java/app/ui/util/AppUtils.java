/*
 * Static helpers for logging dumps, a device diagnostics report, screen descriptions, string and
 * color formatting, Android version checks, network status, calendar arithmetic for scheduling, a
 * notification launch intent, and asset and image paths for exercises, muscles and equipment.
 * Several helpers read shared services through ServiceLocator (settings, user settings,
 * preferences, analytics), so those must be registered before the helpers run. The class keeps no
 * mutable state of its own.
 */
package app.ui.util;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.util.Pair;

import app.analytics.AnalyticsTracker;
import app.log.Log2;
import app.prefs.PreferenceStore;
import app.settings.SettingsApi;
import usersettings.UserSettings;
import app.util.AssetPaths;
import app.util.ServiceLocator;

import com.cybelio.homeworkouts.activity.LoadActivity;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.core.Equipment;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Muscle;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.home.workouts.professional.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public final class AppUtils {

    /**
     * Installer package name that marks an install from Google Play, compared ignoring case in
     * getDeviceInfo.
     */
    private static final String ANDROID_PACKAGE = "com.android.vending";

    /**
     * Passes the current language code and the path, in that order, as format arguments to the URL
     * template; Locale.ENGLISH keeps formatting independent of the device locale.
     */
    public static String buildUrl(String urlPath) {
        String lang = ServiceLocator.get(SettingsApi.class).getLanguageCode();
        return String.format(Locale.ENGLISH, AssetPaths.API_URL_FORMAT, lang, urlPath);
    }

    /**
     * Writes each entry as [key=value] and recurses into nested bundles; a Bundle array becomes
     * [key: ...] with its elements' text run together. A null bundle yields an empty string.
     * Example: id=5 plus an inner bundle x holding a=1 gives [id=5][x=[a=1]], in keySet order.
     */
    public static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object object = bundle.get(key);
                if (object instanceof Bundle[]) {
                    sb.append("[").append(key).append(": ");
                    Bundle[] bundles = (Bundle[]) object;
                    for (Bundle b : bundles) {
                        sb.append(AppUtils.bundleToString(b));
                    }
                    sb.append("");
                    sb.append("]");
                    continue;
                }
                sb.append("[").append(key).append("=");
                if (object instanceof Bundle) {
                    object = AppUtils.bundleToString((Bundle) object);
                }

                sb.append(object);
                sb.append("]");
            }
        }
        return sb.toString();
    }

    /**
     * Returns "null" or "empty" for those cases, else each item's toString followed by ";" and a
     * newline; a null element throws a NullPointerException.
     */
    public static <T> String collectionToString(Collection<T> list) {
        if (list == null) return "null";
        if (list.isEmpty()) return "empty";
        StringBuilder stringBuilder = new StringBuilder();
        for (T item : list) {
            stringBuilder.append(item.toString()).append(";\n");
        }
        return stringBuilder.toString();
    }

    /**
     * Same markers as collectionToString, else only the count, e.g. "Size: 3".
     */
    public static <T> String collectionSizeToString(Collection<T> list) {
        if (list == null) return "null";
        if (list.isEmpty()) return "empty";
        return "Size: " + list.size();
    }

    public static String entityToString(BaseEntity<?> entity) {
        if (entity == null) return "null";
        return "uuid: " + entity.getUuid()
                + ", id: " + entity.getId()
                + ", name: " + entity.getName();
    }

    /**
     * Returns whether obj is null; a null also logs a warning and reports a Throwable with the
     * message to analytics, so callers can write if (logIfNull(x, msg)) return.
     */
    public static <T> boolean logIfNull(T obj, String message) {
        boolean isNullObj = obj == null;
        if (isNullObj) {
            Log2.warn(message);
            ServiceLocator.get(AnalyticsTracker.class).logException(new Throwable(message));
        }
        return isNullObj;
    }

    /**
     * Builds a multi-line report piece by piece; most risky blocks have their own catch, so a
     * failure drops only their lines. With toLog set, the logged copy hides the token while the
     * returned string keeps it.
     */
    public static String getDeviceInfo(@Nullable Context context, boolean toLog) {
        StringBuilder sb = new StringBuilder();
        sb.append("Model: ").append(Build.MODEL).append("\n");
        sb.append("Manufactured: ").append(Build.MANUFACTURER).append("\n");
        sb.append("Brand: ").append(Build.BRAND).append("\n");
        sb.append("Android OS version: ").append(Build.VERSION.RELEASE).append("\n");
        sb.append("Hardware : ").append(Build.HARDWARE).append("\n");
        sb.append("SDK Version : ").append(Build.VERSION.SDK_INT).append("\n");
        sb.append("Is Google Play : ");

        boolean isGooglePlay = false;
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            // A null or empty installer counts as not from Google Play; any exception leaves the
            // flag false.
            isGooglePlay = !TextUtils.isEmpty(installer) && installer.equalsIgnoreCase(ANDROID_PACKAGE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        sb.append(isGooglePlay);

        // One catch covers up to the response code, so a failure partway cuts the report after the
        // last appended piece.
        try {
            GoogleApiAvailabilityLight apiAvailability = GoogleApiAvailabilityLight.getInstance();
            sb.append("\n");
            sb.append("Google play client version : ");
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                // the client version stays -1
            }
            // client version is read from the manifest meta-data, -1 when absent
            int clientVersion = -1;
            if (packageInfo != null) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                if (applicationInfo != null) {
                    Bundle metaData = applicationInfo.metaData;
                    if (metaData != null) {
                        clientVersion = metaData.getInt("com.google.android.gms.version", -1);
                    }
                }
            }
            sb.append(clientVersion);
            sb.append("\n");
            sb.append("Google play apk version : ").append(apiAvailability.getApkVersion(context));
            sb.append("\n");
            sb.append("Google play response code: ").append(apiAvailability.isGooglePlayServicesAvailable(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            sb.append("\n");
            sb.append("Resource reference : ");
            sb.append(context.getResources().getInteger(R.integer.resource_reference));
        } catch (Exception e) {
            sb.append("\n");
            sb.append("There is no such resource. Exception.");
        }

        // Unlike the blocks around it, this part has no catch, so a failure here reaches the
        // caller.
        final UserSettings us = ServiceLocator.get(UserSettings.class);
        sb.append("\n");
        sb.append("User id: ").append(us.getUserId());
        sb.append("\n");
        sb.append("Token : ");
        // tokenStart and tokenEnd bracket the token text for the masking below; everything after
        // this only appends, which keeps those offsets pointing at the token.
        int tokenStart = sb.length();
        sb.append(us.getToken());
        int tokenEnd = sb.length();
        sb.append("\n");
        sb.append("Billing: ").append(PremiumUtils.isPremium());

        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);
                sb.append("\n");
                sb.append("Screen resolution : ").append(displayMetrics.widthPixels).append("x").append(displayMetrics.heightPixels);
                sb.append("\n");
                sb.append("Destiny : ").append(displayMetrics.density).append(" raw. ").append(displayMetrics.densityDpi).append(" dpi");
                sb.append("\n");
                // Locale.ENGLISH with %.02f gives two decimals with a dot separator.
                sb.append("Inches : ").append(String.format(Locale.ENGLISH, "%.02f", getScreenInches(display, displayMetrics))).append(" inches");
                sb.append("\n");
                sb.append(getScreenDensityInfo(context, displayMetrics));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String versionName = "1.5.7";
        sb.append("\nApplication info: ");
        if (!TextUtils.isEmpty(versionName)) {
            sb.append(versionName).append(" - (").append(108).append(")");
        } else {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                sb.append(pInfo.versionName).append(" - (").append(pInfo.versionCode).append(")");
            } catch (Exception e) {
                e.printStackTrace();
                ServiceLocator.get(AnalyticsTracker.class).logException(e);
            }
        }
        String deviceInfo = sb.toString();
        if (toLog) {
            // the token is masked in the log output
            String maskedInfo = new StringBuilder(deviceInfo).replace(tokenStart, tokenEnd, "***").toString();
            Log2.info("Device info: " + maskedInfo);
        }
        return deviceInfo;
    }

    /**
     * Diagonal in inches from the real pixel size divided by each axis's dpi; getRealSize is found
     * by reflection, and any failure returns the fixed fallback 666.6. Example: 1080x2340 px at
     * 400 dpi on both axes gives sqrt(2.7² + 5.85²) ≈ 6.44.
     */
    public static double getScreenInches(Display display, DisplayMetrics displayMetrics) {
        try {
            Point realSize = new Point();
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            final int screenWidth = realSize.x;
            final int screenHeight = realSize.y;
            double x = Math.pow(screenWidth / displayMetrics.xdpi, 2);
            double y = Math.pow(screenHeight / displayMetrics.ydpi, 2);
            return Math.sqrt(x + y);
        } catch (Exception e) {
            e.printStackTrace();
            return 666.6f;
        }
    }

    /**
     * Density names need an exact dpi match, so in-between values such as 420 report N|A; sizes
     * other than small, normal and large, xlarge included, also report N|A. Example: 480 dpi on a
     * normal layout gives "Screen values: XXHDPI; normal".
     */
    public static String getScreenDensityInfo(Context context, DisplayMetrics displayMetrics) {
        String density = "N|A";
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                density = "LDPI";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                density = "MDPI";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                density = "HDPI";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                density = "XHDPI";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                density = "XXHDPI";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                density = "XXXHDPI";
                break;
        }

        String screen = "N|A";
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screen = "small";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screen = "normal";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screen = "large";
                break;
        }
        return "Screen values: " + density + "; " + screen;
    }

    /**
     * Whole days by truncating division, e.g. 129600000 ms (1.5 days) gives 1.
     */
    public static int toDays(long millis) {
        return (int) (millis / 86400000L);
    }

    /**
     * Tries each start offset from the last possible one down to 0. Null on either side gives
     * false; a subString longer than str makes off negative, so the loop never runs. Example:
     * "Push-Up" with "up" matches at offset 5.
     */
    public static boolean containsIgnoreCase(String str, String subString) {
        if (str == null || subString == null) return false;
        int len = subString.length();
        if (len == 0) {
            return true; // Empty string is contained
        }
        final int len1 = str.length();
        int off = len1 - len;
        for (int i = off; i >= 0; i--) {
            if (str.regionMatches(true, i, subString, 0, len)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lowercases all of text, then uppercases its first character, e.g. "pUSH UPS" becomes "Push
     * ups"; text must be non-null and non-empty.
     */
    public static String capitalize(String text) {
        text = text.toLowerCase();
        StringBuilder sb = new StringBuilder();
        sb.append(text.substring(0, 1).toUpperCase());
        sb.append(text.substring(1));
        return sb.toString();
    }

    public static boolean isOreoOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAndroid12OrNewer() {
        // 31 is the API level of Android 12.
        return Build.VERSION.SDK_INT >= 31;
    }

    /**
     * The permission that reads the device's audio files: READ_MEDIA_AUDIO from API level 33
     * (Android 13), READ_EXTERNAL_STORAGE before.
     */
    public static String getAudioReadPermission() {
        return Build.VERSION.SDK_INT >= 33
                ? android.Manifest.permission.READ_MEDIA_AUDIO
                : android.Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static boolean isLowApiDebugEnabled() {
        return ServiceLocator.get(PreferenceStore.class).get("debug.low.api", false);
    }

    /**
     * A null context, no ConnectivityManager or no active network all give false.
     */
    public static boolean isNetworkConnected(Context ctx) {
        if (ctx == null) return false;
        boolean connection;
        Object systemService = ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (systemService instanceof ConnectivityManager) {
            ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connection = networkInfo != null && networkInfo.isConnected();
        } else {
            connection = false;
        }
        return connection;
    }

    /**
     * Masks off the alpha byte and prints six upper-case hex digits, e.g. 0x80FF0000 gives
     * #FF0000.
     */
    public static String colorToHex(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * Today at hour:minute with seconds zeroed, pushed a day later when earlier than now plus
     * minDelay. Example: at 21:55 with hour 22, minute 0 and a 10-minute minDelay, 22:00 is before
     * 22:05, so tomorrow's 22:00 is returned.
     */
    public static long getNextTimeMillis(int hour, int minute, long minDelay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long nextMillis = calendar.getTimeInMillis();
        boolean cantScheduleNow = nextMillis < System.currentTimeMillis() + minDelay;
        if (cantScheduleNow)
            nextMillis += 86400000L;
        return nextMillis;
    }

    /**
     * Opens the launcher activity with the extra notification=true. From Android 12 the flags
     * become FLAG_IMMUTABLE alone, since that version needs mutability stated; a random request
     * code makes a distinct PendingIntent per call very likely rather than reusing an earlier one.
     */
    public static void setLaunchContentIntent(Context ctx, NotificationCompat.Builder notificationBuilder) {
        final Intent launchIntent = new Intent(ctx, LoadActivity.class);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.putExtra("notification", true);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (AppUtils.isAndroid12OrNewer()) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent launchPendingIntent = PendingIntent.getActivity(
                ctx,
                (int) new Random().nextInt(),
                launchIntent,
                flags
        );
        notificationBuilder.setContentIntent(launchPendingIntent);
    }

    public static <T> boolean isNotNull(T object) {
        return object != null;
    }

    /**
     * Zeroes the time of day and then adds one day through Calendar, so month and year rollovers
     * are handled.
     */
    public static long getTomorrowMidnightMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DATE, 1);

        return calendar.getTimeInMillis();
    }

    /**
     * Redraws until the index differs from indexToExclude. Fewer than two items return 0 even if 0
     * is excluded. Example: itemCount 3 excluding 1 yields 0 or 2.
     */
    public static int randomIndexExcluding(int itemCount, int indexToExclude) {
        if (itemCount < 2) return 0;

        int randomInt = new Random().nextInt(itemCount);
        if (indexToExclude == randomInt) {
            return randomIndexExcluding(itemCount, indexToExclude);
        }
        return randomInt;
    }

    public static <T extends View> T findView(@IdRes int id, View v) {
        if (v == null) return null;
        return v.findViewById(id);
    }

    /**
     * Hour (0–23) and minute in the default time zone, e.g. 14:05 local gives (14, 5).
     */
    public static Pair<Integer, Integer> getTimeParts(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return new Pair<>(
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE)
        );
    }

    /**
     * Compares day-of-year and year, each read in its own calendar's time zone.
     */
    public static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        return calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR) &&
                calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    @NonNull
    public static String getDescription(BaseEntity<?> entity) {
        if (entity instanceof Muscle) {
            return ((Muscle) entity).getBasics();
        } else if (entity instanceof Exercise) {
            return ((Exercise) entity).getDescription();
        } else if (entity instanceof Equipment) {
            return ((Equipment) entity).getOverview();
        } else {
            throw new RuntimeException("Error!");
        }
    }

    /**
     * The is_tablet resource chooses between tablet and phone image directories.
     */
    public static String getImageUrl(Context c, String filename) {
        boolean tablet = c.getResources().getBoolean(R.bool.is_tablet);
        return AssetPaths.IMAGE_ROOT_PATH + (tablet ? AssetPaths.TABLET_IMAGE_DIR : AssetPaths.PHONE_IMAGE_DIR) + filename;
    }

    /**
     * Exercises join folder and resource with ".png" added; muscles get ".png" only when missing;
     * equipment uses its image name as is; any other type, or null, gives an empty string.
     */
    public static String getImagePath(BaseEntity<?> entity) {
        String at = "";
        if (entity instanceof Exercise) {
            Exercise exercise = (Exercise) entity;
            at = AssetPaths.EXERCISE_IMAGE_PATH
                    + exercise.getFolder() + File.separator
                    + exercise.getResource()
                    + ".png";
        } else if (entity instanceof Muscle) {
            Muscle muscle = (Muscle) entity;
            String img = muscle.getImage();
            if (!img.endsWith(".png")) {
                img += ".png";
            }
            at = AssetPaths.MUSCLE_IMAGE_PATH + img;
        } else if (entity instanceof Equipment) {
            Equipment equipment = (Equipment) entity;
            at = AssetPaths.EQUIPMENT_IMAGE_PATH + equipment.getImage();
        }
        return at;
    }

    /**
     * A new formatter per call means no SimpleDateFormat is shared between threads; output is in
     * the default time zone with 24-hour time.
     */
    public static String formatDateTime(long dateTimeInMillis) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",
                Locale.ENGLISH);
        return sdf.format(new Date(dateTimeInMillis));
    }

}
