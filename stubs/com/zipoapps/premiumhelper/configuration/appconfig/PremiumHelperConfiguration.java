package com.zipoapps.premiumhelper.configuration.appconfig;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import config.Configuration;

/**
 * Stand-in for the monetization helper's start-up configuration, which can't be had here. It keeps
 * what the stand-in reads: the main activity, the debug flag and the configuration values.
 */
public class PremiumHelperConfiguration {

    /** The activity that the splash opens. */
    public final Class<?> mainActivityClass;

    /** Debug mode: the debug overrides of the values apply. */
    public final boolean debugMode;

    /** Configuration values by key name (see {@link Configuration}). */
    public final Map<String, String> values;

    /**
     * The arguments are the builder's fields in the order the application passes them; the
     * screens, layouts and ad options among them have no use here.
     */
    public PremiumHelperConfiguration(Class<?> mainActivityClass, Class<?> introActivityClass,
                                      Class<?> otherActivityClass, int[] layoutsC, int[] startLikeProLayouts,
                                      int[] layoutsE, int[] layoutsF, int[] relaunchLayouts,
                                      int[] relaunchOneTimeLayouts, boolean debugMode, boolean flagL,
                                      boolean useTestLayouts, Bundle adOptions, Map<String, String> values) {
        this.mainActivityClass = mainActivityClass;
        this.debugMode = debugMode;
        this.values = values;
    }

    /**
     * The builder, with the field names the application uses. Unset layout lists are empty.
     */
    public static final class a_2 {

        /** Debug mode. */
        public boolean a;

        /** Configuration values by key name. */
        public final Map<String, String> b = new HashMap<>();

        /** A layout list the application leaves empty. */
        public int[] c = new int[0];

        /** Layouts of the start-like-pro (paywall) screen. */
        public int[] d = new int[0];

        /** A layout list the application leaves empty. */
        public int[] e = new int[0];

        /** A layout list the application leaves empty. */
        public int[] f = new int[0];

        /** Layouts of the relaunch offer screen. */
        public int[] g = new int[0];

        /** Layouts of the one-time relaunch offer screen. */
        public int[] h = new int[0];

        /** The main activity, opened after the splash. */
        public Class<?> i;

        /** The intro activity. */
        public Class<?> j;

        /** A further activity the application leaves unset. */
        public Class<?> k;

        /** A flag the application sets to false. */
        public boolean l;

        /** Test layouts: when set, the layout lists may stay empty. */
        public boolean m;

        /** Ad options, such as the test advertising ids. */
        public final Bundle n = new Bundle();

        public a_2(boolean debugMode) {
            this.a = debugMode;
        }

        /** Sets a configuration value, stored as its text. */
        public <T> void a(Configuration.ConfigKey<T> key, T value) {
            b.put(key.key, String.valueOf(value));
        }
    }
}
