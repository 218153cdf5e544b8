/*
 * Runs the account screen, where the user starts Google sign-in, restores or deletes the account,
 * and sees either the signed-out frame or the signed-in frames. Sign-in takes two steps:
 * startGoogleSignIn gets a pending intent from the Identity SignInClient and launches it with
 * request code 123, then onActivityResult turns the returned Google ID token into a Firebase
 * credential for AuthService.signIn. The fragment is registered with the default EventBus from
 * onCreate to onDestroy. Account events there drive the busy overlay and refresh spinner, and
 * dialog button events confirm the account opt-in or deletion. Each dialog is matched to its
 * outcome by the tag string it was shown with.
 */
package app.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.core.state.d_2;
import androidx.room.TaskRunnable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.activity.HomeActivity;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.home.workouts.professional.R;

import app.analytics.events.AccountEventSource;
import app.analytics.events.AccountEventSource.AccountEvent;
import app.auth.AuthService;
import app.callback.TaskResultObserver;
import app.log.Log2;
import app.settings.SettingsApi;
import app.ui.util.AppUtils;
import app.ui.util.UiUtils;
import app.util.ServiceLocator;
import app.workout.BaseFragment;
import app.workout.MessageDialogFragment;

import image.ImageRequestType;

import controller.observer.ActionRunnable;

import events.ButtonEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import usersettings.UserSettings;

import session.AuthSession;

import app.units.MetricsResources;

public class AccountFragment extends BaseFragment implements View.OnClickListener {

    public static final int DEFAULT_CODE = 0;
    /**
     * Created in startGoogleSignIn; onActivityResult creates it on demand when this instance never
     * began a sign-in.
     */
    public SignInClient signInClient;
    /**
     * Hidden as GONE unless viewOnly, where it starts INVISIBLE, keeping its layout space, and a
     * task is posted to it after 333 ms.
     */
    public View bottomBar;
    public View skipButton;

    /**
     * authFrame is the signed-out content; signedFrame and deleteFrame are the signed-in content,
     * and updateAccountView toggles them together.
     */
    public View authFrame;
    public View signedFrame;
    public View deleteFrame;

    public ImageView userIcon;
    public TextView userName;
    public TextView userEmail;

    public View overlay;
    /**
     * Used only as a busy spinner; its refreshing state also acts as the in-progress flag that
     * startGoogleSignIn checks.
     */
    public SwipeRefreshLayout refreshLayout;

    public AuthService session;

    public SettingsApi prefs;

    /**
     * Read from the arguments in onCreate; true shows the bottom bar with the skip button and
     * suppresses the options menu.
     */
    public boolean viewOnly = false;

    // Cancellations and interruptions are not reported to the user.
    public final void handleSignInError(int code) {
        // INTERNAL_ERROR is filtered out alongside the cancellation and interruption codes, so for
        // example a dismissed chooser (CANCELED) shows nothing.
        if (code != CommonStatusCodes.CANCELED && code != CommonStatusCodes.INTERNAL_ERROR &&
                code != GoogleSignInStatusCodes.SIGN_IN_CANCELLED &&
                code != CommonStatusCodes.INTERRUPTED) {
            // The generic error snackbar appears only when checkConnection() returns true.
            if (checkConnection()) {
                androidx.core.view.accessibility.SnackbarMessages.show(this, getString(R.string.error_occurred));
            }
        }
    }

    public final void startGoogleSignIn() {
        // A spinning refresh layout means ACCOUNT_OPERATION_START was posted and not yet ended, so
        // a second tap cannot start a parallel sign-in.
        if (!checkConnection() || refreshLayout.isRefreshing()) {
            return;
        }

        // Until the user opts in, a consent dialog is shown instead; its OK reaches onOptionBus,
        // which stores the option and calls this method again.
        if (!prefs.isAccountOptionEnabled()) {
            MessageDialogFragment dialog = new MessageDialogFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("com.home.workouts.professional.icon", R.drawable.vector_trash);
            bundle.putString("com.home.workouts.professional.ok", getString(R.string.privacy_account_allow));
            bundle.putString("com.home.workouts.professional.cancel", getString(R.string.cancel));
            bundle.putString("com.home.workouts.professional.message", getString(R.string.privacy_account_create_warn));

            dialog.setArguments(bundle);
            // onOptionBus switches on this exact tag, so both must change together.
            dialog.show(getChildFragmentManager(), "com.home.workouts.professional.opt.in.account.dialog.tag");
            return;
        }

        // Called directly, so the overlay and spinner appear at once; each failure path below
        // posts ACCOUNT_OPERATION_END to undo this.
        onAccountEvent(new AccountEventSource<>(AccountEvent.ACCOUNT_OPERATION_START));
        signInClient = Identity.getSignInClient(requireContext());

        // Offers both saved passwords and Google ID tokens. Not filtering by authorized accounts
        // lists every Google account on the device, auto-select lets a single saved credential
        // sign in without a chooser, and the server client ID makes the token usable with
        // Firebase. A chosen password credential carries no ID token and later takes the
        // null-token branch in onActivityResult.
        final BeginSignInRequest request = BeginSignInRequest.builder()
                .setPasswordRequestOptions(
                        BeginSignInRequest.PasswordRequestOptions
                                .builder()
                                .setSupported(true)
                                .build())
                .setGoogleIdTokenRequestOptions(
                        BeginSignInRequest.GoogleIdTokenRequestOptions
                                .builder()
                                .setSupported(true)
                                .setServerClientId(getString(R.string.default_web_client_id))
                                .setFilterByAuthorizedAccounts(false)
                                .build())
                .setAutoSelectEnabled(true)
                .build();

        // Listeners scoped to the activity are removed when it stops, so callbacks do not reach a
        // stopped screen.
        signInClient.beginSignIn(request)
                .addOnSuccessListener(requireActivity(), new OnSuccessListener<BeginSignInResult>() {

					@Override
					public void onSuccess(BeginSignInResult result) {
						try {
							// Request code 123 must match the case in onActivityResult, where the
							// result of this intent is read.
							startIntentSenderForResult(
									result.getPendingIntent().getIntentSender(), 123,
									null, 0, 0, 0, null);
						} catch (IntentSender.SendIntentException e) {
							e.printStackTrace();
							onAccountEvent(new AccountEventSource<>(AccountEvent.ACCOUNT_OPERATION_END));
						}
					}
				})
				.addOnFailureListener(requireActivity(), new OnFailureListener() {

					@Override
					public void onFailure(@NonNull Exception e) {
						e.printStackTrace();
						// beginSignIn fails, for example when no usable credential is found; the
						// busy state is cleared with no message.
						onAccountEvent(new AccountEventSource<>(AccountEvent.ACCOUNT_OPERATION_END));
					}
				});
    }

    public final void updateSkipButton() {
        // skipButton stays null until onCreateView has looked it up.
        if (skipButton == null) {
            return;
        }

        TextView text = skipButton.findViewById(R.id.card_button_text);
        // Signed in, the button leads home; signed out, it reads skip.
        text.setText(session.isSignedIn() ? R.string.home : R.string.skip);

        YoYo.with(Techniques.FadeIn).playOn(skipButton);
    }

    public final void updateAccountView(boolean configChange) {
        if(!isActive()) {
            return;
        }

        boolean isSignedIn = session.isSignedIn();

        // True sets the final visibilities without animation, as on first display; false animates
        // the change after a sign-in or deletion.
        if (configChange) {
            authFrame.setVisibility(isSignedIn ? View.GONE : View.VISIBLE);
            signedFrame.setVisibility(isSignedIn ? View.VISIBLE : View.GONE);
            deleteFrame.setVisibility(isSignedIn ? View.VISIBLE : View.GONE);
        } else {
            // All three frames are made visible first so both fade-ins and fade-outs can play. For
            // a fresh sign-in, signedFrame and deleteFrame fade in while authFrame fades out; on
            // sign-out or deletion it runs the other way.
            authFrame.setVisibility(View.VISIBLE);
            signedFrame.setVisibility(View.VISIBLE);
            deleteFrame.setVisibility(View.VISIBLE);

            View mainAnimated = isSignedIn ? signedFrame : authFrame;
            View aux = isSignedIn ? authFrame : signedFrame;

            if (isSignedIn) {
                YoYo.with(Techniques.FadeIn).duration(400).playOn(deleteFrame);
            } else {
                YoYo.with(Techniques.FadeOut)
                        .onEnd(new d_2(deleteFrame))
                        .duration(400).playOn(deleteFrame);
            }
            YoYo.with(Techniques.FadeIn).duration(400).playOn(mainAnimated);
            YoYo.with(Techniques.FadeOut)
                    .onEnd(new d_2(aux))
                    .duration(400).playOn(aux);
        }

        // User details come from FirebaseAuth directly, not from the session service.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        if (user != null) {
            userName.setText(user.getDisplayName());
            userEmail.setText(user.getEmail());

            MetricsResources gender = ServiceLocator.get(UserSettings.class).getGender();
            // Without a stored gender there is no placeholder art (0).
            int genderIcon = gender != null ? gender.getIcon() : 0;

            ServiceLocator.get(ImageRequestType.class)
                    .load(user.getPhotoUrl(), userIcon, true,
							genderIcon, genderIcon);
        } else {
            Log2.warn("User is empty. No info to load.");
        }

        // Invalidating the menu reruns onPrepareOptionsMenu, so the exit item follows the new
        // sign-in state.
        if (AppUtils.isNotNull(getBaseActivity())) {
            getBaseActivity().invalidateOptionsMenu();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onAccountEvent(AccountEventSource<?> event) {
        switch (event.call) {
            case ACCOUNT_OPERATION_START: {
                overlay.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).playOn(overlay);
                refreshLayout.setRefreshing(true);
                break;
            }
            case ACCOUNT_OPERATION_END: {
                // The overlay stays visible, and so keeps taking taps, until the fade-out ends and
                // CallbackAdapter sets it GONE.
                YoYo.with(Techniques.FadeOut)
                        .onEnd(new CallbackAdapter(this))
                        .playOn(overlay);

                refreshLayout.setRefreshing(false);
                break;
            }
            case ACCOUNT_DELETED: {
                updateAccountView(false);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 123:
                try {
                    if (signInClient == null) {
                        signInClient = Identity.getSignInClient(requireContext());
                    }
                    // Throws ApiException when the intent holds no credential; if the user
                    // dismissed the sheet, the status is CANCELED and handleSignInError stays
                    // silent.
                    SignInCredential credential = signInClient.getSignInCredentialFromIntent(data);
                    String idToken = credential.getGoogleIdToken();

                    // A null token means a password credential was picked, so there is nothing to
                    // send to Firebase and the operation just ends.
                    if (idToken != null) {
                        if (getContext() != null && isAdded()) {
                            // When logIfNull returns true for the base activity, the user sees an
                            // auth-failed message and no sign-in is attempted.
                            if (AppUtils.logIfNull(getBaseActivity(),
                                    "Activity is already null. Can't proceed with authentication.")) {
                                androidx.core.view.accessibility.SnackbarMessages.show(AccountFragment.this, getString(R.string.account_auth_failed));
                            } else {
                                // Firebase only needs the Google ID token here, so the access
                                // token is null.
                                AuthCredential authCredential = GoogleAuthProvider.getCredential(idToken, null);
                                session.signIn(authCredential, new TaskResultObserver(AccountFragment.this, 2));
                            }
                        }
                    } else {
                        onAccountEvent(new AccountEventSource<>(AccountEvent.ACCOUNT_OPERATION_END));
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                    onAccountEvent(new AccountEventSource<>(AccountEvent.ACCOUNT_OPERATION_END));
                    handleSignInError(e.getStatusCode());
                    Log2.info("Google sign in failed per code: " + e.getStatusCode());
                }
                // Returns so the default branch below never runs after a 123 result.
                return;
            default:
                onAccountEvent(new AccountEventSource<>(AccountEvent.ACCOUNT_OPERATION_END));
                handleSignInError(resultCode);
                Log2.info("Google sign in failed with codes: " + requestCode + ":" + resultCode);
        }
    }

    /**
     * Lint warns about switching on R.id values, which are not constants in library modules; that
     * warning is suppressed.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Taps are ignored while MultiTapGuard.isTooSoon() returns true.
        if (android.support.v4.media.MultiTapGuard.isTooSoon()) {
            return;
        }

        switch (view.getId()) {
            case R.id.account_sign_google:
                startGoogleSignIn();
                break;
            case R.id.account_skip:
                Activity activity = getBaseActivity();

                if (AppUtils.logIfNull(activity, "Activity is already null. Can't call to home")) {
                    return;
                }

                activity.startActivity(new Intent(activity, HomeActivity.class));
                // Finishing the host activity keeps back navigation from HomeActivity from
                // returning here.
                activity.finish();
                break;
            case R.id.account_restore:
                if (!checkConnection()) {
                    return;
                }

				ServiceLocator.get(AuthSession.class).restore();
                break;
            case R.id.account_delete:
                if (!checkConnection()) {
                    return;
                }

                // Deletion happens only after the user confirms; onOptionBus matches the OK button
                // by the tag below.
                MessageDialogFragment dialog = new MessageDialogFragment();

                Bundle bundle = new Bundle();
                bundle.putInt("com.home.workouts.professional.icon", R.drawable.vector_trash);
                bundle.putString("com.home.workouts.professional.title", getString(R.string.account_delete));
                bundle.putString("com.home.workouts.professional.ok", getString(R.string.account_delete_yes));
                bundle.putString("com.home.workouts.professional.cancel", getString(R.string.cancel));
                bundle.putString("com.home.workouts.professional.message", getString(R.string.account_delete_question));

                dialog.setArguments(bundle);
                dialog.show(getChildFragmentManager(), "com.home.workouts.professional.delete.account.dialog.tag");
                break;
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedState) {
        super.onCreate(savedState);

        // Registration lasts the whole fragment lifetime, not just the view lifetime.
        EventBus.getDefault().register(this);

        Bundle args = getArguments();

        // Without the key, viewOnly keeps its default of false.
        if (args != null && args.containsKey("com.home.workouts.professional.account.view.type")) {
            viewOnly = args.getBoolean("com.home.workouts.professional.account.view.type");
        }

        session = ServiceLocator.get(AuthService.class);
        prefs = ServiceLocator.get(SettingsApi.class);
        setHasOptionsMenu(!viewOnly);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first leaves only the account menu's items in the menu.
        menu.clear();

        inflater.inflate(R.menu.menu_account, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);

        updateToolbar(getString(R.string.account_and_backup), getString(R.string.settings), true);

        UiUtils.setHomeBackground(view, R.drawable.poster_tools);

        refreshLayout = view.findViewById(R.id.account_load);
        // Pulling to refresh is disabled; the spinner is driven only from code.
        refreshLayout.setEnabled(false);

        UiUtils.applyRefreshColors(refreshLayout);

        bottomBar = view.findViewById(R.id.account_bottom_bar);
        skipButton = view.findViewById(R.id.account_skip);

        authFrame = view.findViewById(R.id.account_auth_frame);
        signedFrame = view.findViewById(R.id.account_signed_frame);
        deleteFrame = view.findViewById(R.id.account_delete_frame);

        userIcon = view.findViewById(R.id.account_user_icon);
        userName = view.findViewById(R.id.account_user_name);
        userEmail = view.findViewById(R.id.account_user_email);

        View googleButton = view.findViewById(R.id.account_sign_google);
        googleButton.setOnClickListener(this);

        View restoreButton = view.findViewById(R.id.account_restore);
        restoreButton.setOnClickListener(this);

        View deleteButton = view.findViewById(R.id.account_delete);
        deleteButton.setOnClickListener(this);

        TextView text = view.findViewById(R.id.account_backup_info);
        // The restore button's label is formatted into the backup explanation text.
        text.setText(getString(R.string.account_sync_explanation_store, getString(R.string.account_restore)));

        overlay = view.findViewById(R.id.account_overlay);
        // A null listener still marks the view clickable, so while visible the overlay swallows
        // taps meant for the buttons beneath it.
        overlay.setOnClickListener(null);
        overlay.setVisibility(View.GONE);

        if (viewOnly) {
            bottomBar.setVisibility(View.INVISIBLE);
            bottomBar.postDelayed(new TaskRunnable(this, 2), 333);
            // The skip button gets its click listener only in view-only mode, the only mode that
            // shows the bottom bar.
            view.findViewById(R.id.account_skip).setOnClickListener(this);
        } else {
            bottomBar.setVisibility(View.GONE);
        }

        // True means the initial frames appear without animation.
        updateAccountView(true);
        updateSkipButton();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOptionBus(ButtonEvent<?> event) {
        String tag = (String) event.first();
        ButtonEvent.Kind button = event.call;

        // Only OK presses act, and only for the two tags this fragment uses; other tags fall
        // through the switch.
        if (button == ButtonEvent.Kind.OK) {
            switch (tag) {
                case "com.home.workouts.professional.opt.in.account.dialog.tag":
                    // Storing the opt-in first lets startGoogleSignIn pass its check instead of
                    // showing the dialog again.
                    prefs.setAccountOption(true);
                    startGoogleSignIn();
                    break;
                case "com.home.workouts.professional.delete.account.dialog.tag":
					ServiceLocator.get(AuthSession.class).deleteAccount();
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_exit) {
            // Sign-out needs confirmation through the snackbar action.
            androidx.core.view.accessibility.SnackbarMessages.showWithAction(this, getString(R.string.account_log_out_sure), getString(R.string.account_sign_out),
                    new ActionRunnable(this, 2));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem exitItem = menu.findItem(R.id.action_exit);

        // findItem returns null when the account menu was not inflated, for example in view-only
        // mode with no options menu.
        if (exitItem != null) {
            exitItem.setVisible(session.isSignedIn());
        }
    }
}
