package com.google.android.gms.auth.api.identity;

import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for the one-tap sign-in client, which can't be had here. beginSignIn offers the
 * device's own account chooser (AccountManager) for Google accounts; the account picked there is
 * the one signed in. Nothing is checked or sent anywhere: the "id token" is the account's name.
 */
public class SignInClient {

    private final Context context;

    SignInClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The result's pending intent opens the device's account chooser. */
    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        Intent chooser = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                false, null, null, null, null);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, chooser,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forResult(new BeginSignInResult(pendingIntent));
    }

    /**
     * Reads the account picked in the chooser from its result data. Throws ApiException with the
     * CANCELED status when no account was picked.
     */
    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        String account = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (TextUtils.isEmpty(account)) {
            throw new ApiException(Status.RESULT_CANCELED);
        }
        return new SignInCredential(account);
    }
}
