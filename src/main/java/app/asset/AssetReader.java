/*
 * Loads a text asset into one String through the AssetManager taken from a Context when the object
 * is built. readAsset opens the file, reads it line by line and joins the lines. It reports any
 * IOException to the analytics tracker and prints it instead of throwing.
 */
package app.asset;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.analytics.AnalyticsTracker;
import app.util.ServiceLocator;

/**
 * Reads text files from the app's assets.
 */
public class AssetReader {
    // The AssetManager the files are read from
    public Object source;

    public AssetReader(Context context) {
        AssetManager assets = context.getAssets();
        this.source = assets;
    }

    /**
     * Each line gets a trailing \n, so "a\r\nb" becomes "a\nb\n" and an empty file gives "". On an
     * IOException the text read so far is returned, which is "" if open fails.
     */
    public String readAsset(String filePath) {
        StringBuilder wholeText = new StringBuilder();

        InputStream reader = null;
        BufferedReader bufferedReader = null;
        try {
            reader = ((AssetManager) source).open(filePath);
            // Bytes are decoded with the platform default charset.
            bufferedReader = new BufferedReader(new InputStreamReader(reader));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                wholeText.append(line).append("\n");
            }
        } catch (IOException e) {
            ServiceLocator.get(AnalyticsTracker.class).logException(e);
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    ServiceLocator.get(AnalyticsTracker.class).logException(e);
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    ServiceLocator.get(AnalyticsTracker.class).logException(e);
                    e.printStackTrace();
                }
            }
        }

        return wholeText.toString();
    }

    /**
     * Leaves source null, so readAsset throws NullPointerException unless source is assigned
     * first.
     */
    public AssetReader() {
    }
}
