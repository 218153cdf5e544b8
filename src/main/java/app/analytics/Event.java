/*
 * A mutable analytics event: a name plus a Bundle of parameters, with a multi-line toString used
 * to log events before they are sent.
 */
package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.ui.util.AppUtils;

public class Event {

    public final Bundle params = new Bundle();

    public String eventName;

    @Override
    @NonNull
    public String toString() {
        return "\nEvent { type='" + eventName + '\'' +
                "\nparams:\n" + AppUtils.bundleToString(params) +
                "\n}";
    }
}
