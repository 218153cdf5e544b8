/*
 * Immutable Parcelable value holding four on/off flags and four optional configs for UI parsing,
 * event sending, collecting for the bridge and raw event sending. It is built from a startup
 * state, from explicit values, or from a Parcel, and writeToParcel must keep the same field order
 * as the Parcel constructor: four bytes, then four parcelables. equals and hashCode cover all
 * eight fields and allow null configs, so two instances built from the same values compare equal
 * and hash alike.
 */
package com.yandex.metrica.impl.uiaccess;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UiAccessConfig implements Parcelable {

    /**
     * Each flag travels through a Parcel as one byte.
     */
    public final boolean uiParsingEnabled;
    public final boolean uiEventSendingEnabled;
    public final boolean uiCollectingForBridgeEnabled;
    public final boolean uiRawEventSendingEnabled;

    /**
     * Any config may be null; equals, hashCode and the Parcel round trip all accept that.
     */
    @Nullable
    public final bm uiParsingConfig;
    @Nullable
    public final Kl uiEventSendingConfig;
    @Nullable
    public final Kl uiCollectingForBridgeConfig;
    @Nullable
    public final Kl uiRawEventSendingConfig;

    /**
     * Argument order matters: f().k, f().m, f().l and f().n fill the parsing, event sending,
     * bridge collecting and raw sending flags, so m comes before l; T, S, R and U fill the configs
     * in that same order.
     */
    public UiAccessConfig(@NonNull Qi startupState) {
        this(
                startupState.f().k,
                startupState.f().m,
                startupState.f().l,
                startupState.f().n,
                startupState.T(),
                startupState.S(),
                startupState.R(),
                startupState.U()
        );
    }

    /**
     * @return {@code true} if all four configs are present.
     */
    public boolean a() {
        return uiParsingConfig != null
                && uiEventSendingConfig != null
                && uiCollectingForBridgeConfig != null
                && uiRawEventSendingConfig != null;
    }

    /**
     * References are stored as given, with no null checks.
     */
    public UiAccessConfig(
            boolean uiParsingEnabled,
            boolean uiEventSendingEnabled,
            boolean uiCollectingForBridgeEnabled,
            boolean uiRawEventSendingEnabled,
            @Nullable bm uiParsingConfig,
            @Nullable Kl uiEventSendingConfig,
            @Nullable Kl uiCollectingForBridgeConfig,
            @Nullable Kl uiRawEventSendingConfig) {
        this.uiParsingEnabled = uiParsingEnabled;
        this.uiEventSendingEnabled = uiEventSendingEnabled;
        this.uiCollectingForBridgeEnabled = uiCollectingForBridgeEnabled;
        this.uiRawEventSendingEnabled = uiRawEventSendingEnabled;

        this.uiParsingConfig = uiParsingConfig;
        this.uiEventSendingConfig = uiEventSendingConfig;
        this.uiCollectingForBridgeConfig = uiCollectingForBridgeConfig;
        this.uiRawEventSendingConfig = uiRawEventSendingConfig;
    }

    public UiAccessConfig(Parcel in) {
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        uiParsingEnabled = in.readByte() != 0;
        uiEventSendingEnabled = in.readByte() != 0;
        uiCollectingForBridgeEnabled = in.readByte() != 0;
        uiRawEventSendingEnabled = in.readByte() != 0;

        // Each config is read with its own class's loader; a null written by writeParcelable reads
        // back as null.
        uiParsingConfig = (bm) in.readParcelable(bm.class.getClassLoader());
        uiEventSendingConfig = (Kl) in.readParcelable(Kl.class.getClassLoader());
        uiCollectingForBridgeConfig = (Kl) in.readParcelable(Kl.class.getClassLoader());
        uiRawEventSendingConfig = (Kl) in.readParcelable(Kl.class.getClassLoader());
    }

    /**
     * Android rebuilds instances through this static field, which the Parcelable contract
     * requires.
     */
    public static final Creator<UiAccessConfig> CREATOR = new Creator<UiAccessConfig>() {
        @Override
        public UiAccessConfig createFromParcel(Parcel in) {
            return new UiAccessConfig(in);
        }

        @Override
        public UiAccessConfig[] newArray(int size) {
            return new UiAccessConfig[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads; reordering either side would swap fields on
        // the way back.
        dest.writeByte((byte) (uiParsingEnabled ? 1 : 0));
        dest.writeByte((byte) (uiEventSendingEnabled ? 1 : 0));
        dest.writeByte((byte) (uiCollectingForBridgeEnabled ? 1 : 0));
        dest.writeByte((byte) (uiRawEventSendingEnabled ? 1 : 0));

        dest.writeParcelable(uiParsingConfig, flags);
        dest.writeParcelable(uiEventSendingConfig, flags);
        dest.writeParcelable(uiCollectingForBridgeConfig, flags);
        dest.writeParcelable(uiRawEventSendingConfig, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class, so an instance of a subclass never equals an instance of this
        // class.
        if (o == null || UiAccessConfig.class != o.getClass()) {
            return false;
        }

        UiAccessConfig that = (UiAccessConfig) o;

        if (uiParsingEnabled != that.uiParsingEnabled) {
            return false;
        }
        if (uiEventSendingEnabled != that.uiEventSendingEnabled) {
            return false;
        }
        if (uiCollectingForBridgeEnabled != that.uiCollectingForBridgeEnabled) {
            return false;
        }
        if (uiRawEventSendingEnabled != that.uiRawEventSendingEnabled) {
            return false;
        }
        // Two null configs count as equal; one null and one present do not.
        if (uiParsingConfig != null ? !uiParsingConfig.equals(that.uiParsingConfig)
                : that.uiParsingConfig != null) {
            return false;
        }
        if (uiEventSendingConfig != null ? !uiEventSendingConfig.equals(that.uiEventSendingConfig)
                : that.uiEventSendingConfig != null) {
            return false;
        }
        if (uiCollectingForBridgeConfig != null ? !uiCollectingForBridgeConfig.equals(that.uiCollectingForBridgeConfig)
                : that.uiCollectingForBridgeConfig != null) {
            return false;
        }
        return uiRawEventSendingConfig != null
                ? uiRawEventSendingConfig.equals(that.uiRawEventSendingConfig)
                : that.uiRawEventSendingConfig == null;
    }

    @Override
    public int hashCode() {
        // Folds all eight fields with multiplier 31 in equals order, and int overflow simply
        // wraps; flags true, false, true, false give 1, 31, 962 and 29822 before the configs, and
        // each null config then multiplies by 31.
        int result = (uiParsingEnabled ? 1 : 0);
        result = 31 * result + (uiEventSendingEnabled ? 1 : 0);
        result = 31 * result + (uiCollectingForBridgeEnabled ? 1 : 0);
        result = 31 * result + (uiRawEventSendingEnabled ? 1 : 0);
        result = 31 * result + (uiParsingConfig != null ? uiParsingConfig.hashCode() : 0);
        result = 31 * result + (uiEventSendingConfig != null ? uiEventSendingConfig.hashCode() : 0);
        result = 31 * result
                + (uiCollectingForBridgeConfig != null ? uiCollectingForBridgeConfig.hashCode() : 0);
        result =
                31 * result + (uiRawEventSendingConfig != null ? uiRawEventSendingConfig.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists every field, with configs printed through their own toString or as null.
        return "UiAccessConfig{" +
                "uiParsingEnabled=" + uiParsingEnabled +
                ", uiEventSendingEnabled=" + uiEventSendingEnabled +
                ", uiCollectingForBridgeEnabled=" + uiCollectingForBridgeEnabled +
                ", uiRawEventSendingEnabled=" + uiRawEventSendingEnabled +
                ", uiParsingConfig=" + uiParsingConfig +
                ", uiEventSendingConfig=" + uiEventSendingConfig +
                ", uiCollectingForBridgeConfig=" + uiCollectingForBridgeConfig +
                ", uiRawEventSendingConfig=" + uiRawEventSendingConfig +
                '}';
    }
}
