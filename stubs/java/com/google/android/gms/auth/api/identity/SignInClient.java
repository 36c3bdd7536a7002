package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for play-services-auth's SignInClient (not served here). The sign-in intent opens
 * AccountChooserActivity, which stands in for Google's account chooser and answers with an ID
 * token for this device's account.
 */
public final class SignInClient {
    private final Activity activity;

    SignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<PendingIntent> getSignInIntent(GetSignInIntentRequest request) {
        Intent intent = new Intent(activity, AccountChooserActivity.class)
                .putExtra(AccountChooserActivity.EXTRA_SERVER_CLIENT_ID, request.getServerClientId());
        return Tasks.forResult(PendingIntent.getActivity(activity, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /** Throws, as Google's does, when the intent carries no credential. */
    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        String token = data == null ? null : data.getStringExtra(AccountChooserActivity.EXTRA_ID_TOKEN);
        if (token == null || token.isEmpty()) {
            throw new ApiException(new Status(CommonStatusCodes.CANCELED));
        }
        return new SignInCredential(token);
    }
}
