/*
 * Logs the outcome of one upload under its remote path: 'Was' when the value is Boolean true,
 * 'Not' for false or null; any value that is not a Boolean throws ClassCastException at the cast.
 */
package app.upload;

import androidx.lifecycle.Observer;

import app.log.Log2;

final public class UploadResultObserver implements Observer {
    public final String header;

    public UploadResultObserver(String header) {
        this.header = header;
    }

    @Override
    public final void onChanged(Object o) {
        String header = this.header;
        Boolean was = (Boolean) o;
        Log2.error("Header:" + header + "," + ((was != null && was) ? "Was" : "Not") + " sent to server");
    }
}
