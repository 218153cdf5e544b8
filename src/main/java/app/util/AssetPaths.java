package app.util;

import androidx.core.util.Pair;

import java.util.HashMap;

public class AssetPaths {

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
