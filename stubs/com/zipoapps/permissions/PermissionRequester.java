package com.zipoapps.permissions;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import permission.DeniedCallback;
import permission.GrantedCallback;
import permission.RationaleCallback;

/**
 * Stand-in for the monetization helper's single-permission requester, which can't be had here,
 * built on AndroidX's RequestPermission contract. Create it before the activity starts (it
 * registers for the activity result); b() requests the permission.
 */
public class PermissionRequester {

    /** Runs when the permission is granted. */
    public GrantedCallback f;

    /** Runs when the permission is denied. */
    public DeniedCallback g;

    /** Runs in place of the request when the system asks for a rationale first. */
    public RationaleCallback h;

    private final AppCompatActivity activity;
    private final String permission;
    private final ActivityResultLauncher<String> launcher;

    public PermissionRequester(AppCompatActivity activity, String permission) {
        this.activity = activity;
        this.permission = permission;
        this.launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                granted -> {
                    if (granted) {
                        if (f != null) f.call();
                    } else if (g != null) {
                        g.call();
                    }
                });
    }

    /** Requests the permission; when it is already granted, the granted callback runs at once. */
    public void b() {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            if (f != null) f.call();
        } else if (h != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            h.call();
        } else {
            launcher.launch(permission);
        }
    }
}
