/*
 * Adds nothing to Handler.Callback; implementers supply handleMessage and return true once they
 * have handled the message.
 */
package app.ui;

import android.os.Handler;

public interface MessageCallback extends Handler.Callback {

}
