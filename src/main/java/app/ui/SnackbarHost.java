/*
 * Host that can show plain messages or snackbars and expose its root view.
 */
package app.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public interface SnackbarHost {
    
    void showMessage(String msg);
    
    Snackbar showSnackbar(String msg, int duration);
    
    View getRootView();

}
