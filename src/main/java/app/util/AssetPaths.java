package app.util;

import androidx.core.util.Pair;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * Paths into the app's assets and storage, and the shared date formats. Paths for AssetManager are
 * relative to the assets root; image paths are URIs into the assets, as the image loader reads them.
 */
public class AssetPaths {

    /** Root of the assets as AssetManager sees it; fonts live under ROOT + "font/". */
    public static final String ROOT = "";

    /** The workout catalogue that LoadJob reads. */
    public static final String CATALOGUE_PATH = ROOT + "catalogue.json";

    public static final String IMAGE_ROOT_PATH = "file:///android_asset/" + ROOT + "images/";
    public static final String PHONE_IMAGE_DIR = "phone/";
    public static final String TABLET_IMAGE_DIR = "tablet/";

    /** Exercise pictures: EXERCISE_IMAGE_PATH + folder + "/" + resource + ".png". */
    public static final String EXERCISE_IMAGE_PATH = IMAGE_ROOT_PATH + "exercises/";
    public static final String MUSCLE_IMAGE_PATH = IMAGE_ROOT_PATH + "muscles/";
    public static final String EQUIPMENT_IMAGE_PATH = IMAGE_ROOT_PATH + "equipment/";

    /** Signal sound played by the exercise screen. */
    public static final String SOUND_PATH = ROOT + "sound/beep.mp3";

    /** Info pages in the assets: language code, then the page's file name. */
    public static final String API_URL_FORMAT = ROOT + "info/%1$s/%2$s";

    /** Folder under the app's files dir for the debug log download. */
    public static final String LOCAL_FOLDER = "/debug/";
    /** Storage path of the encrypted log that the debug screen downloads. */
    public static final String REMOTE_LOG_FILE = "logs/log.hwp";
    /** Storage path the decrypted log is uploaded to. */
    public static final String uploadPath = "logs/log_decrypted.txt";

    public static final String LOW = "low";
    public static final String MEDIUM = "medium";
    public static final String HIGH = "high";

    /** Short day title, as the daily cards and the daily difficulty dialog show it. */
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());
    /** Full date of today on the home screen. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, d MMMM", Locale.getDefault());

    public static final String[] AMPM_VALUES = new String[]{"AM", "PM"};

    /**
     * Each new instance fills itself in its initializer and maps a quality name to a height.
     */
    public static class ScreenHeightMap extends HashMap<String, Integer> {
        {
            put(AssetPaths.LOW, 480);
            put(AssetPaths.MEDIUM, 720);
            put(AssetPaths.HIGH, 1080);
        }
    }

    /**
     * Each pair's second value is the next pair's first; 720 ends LOW and starts MEDIUM.
     */
    public static class ScreenQualityMap extends HashMap<Pair<Integer, Integer>, String> {
        {
            put(new Pair<>(0, 720), AssetPaths.LOW);
            put(new Pair<>(720, 1080), AssetPaths.MEDIUM);
            put(new Pair<>(1080, Integer.MAX_VALUE), AssetPaths.HIGH);
        }
    }
}
