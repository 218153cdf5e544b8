/*
 * Shows guided highlight sequences that point at toolbar items and views on the current screen, at
 * most once per TipKey unless a debug preference is set. scheduleTip checks and records the seen
 * flag in PreferenceStore before posting a delayed UiUpdateRunnable on the main thread. showTips
 * collects one TipItem per target for the key, and each item gets a styled TapTarget only when its
 * view id is found. If any target is missing and goFarther is false, it registers a
 * RouteOnLayoutChangeListener on that item's anchor and shows nothing yet. Otherwise it starts a
 * TapTargetSequence from the found targets and keeps it in activeSequence.
 */
package app.tips;

import android.graphics.Typeface;
import android.os.Message;
import android.support.v4.media.MainThreadPoster;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.AppFonts;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.home.workouts.professional.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.home.fragments.UiUpdateRunnable;
import app.ui.MessageCallback;
import app.prefs.PreferenceStore;
import app.ui.util.PremiumUtils;
import app.util.ServiceLocator;
import app.log.Log2;

public class TipPresenter implements TipCallback, MessageCallback {

    /**
     * Holds one target. The anchor is the view that was searched, not the highlighted child. style
     * stays null when the id was not found, and showTips reads that as a failed target.
     */
    public static class TipItem {

        public final View anchor;
        public final int anchorId;
        public final TipKey tipType;
        public TapTarget style;

        public TipItem(View anchor, int anchorId, TipKey tipType) {
            this.anchor = anchor;
            this.anchorId = anchorId;
            this.tipType = tipType;
        }
    }

    /**
     * Needed by getString and by every view lookup. It may be null, which makes showTips return
     * without doing anything.
     */
    public FragmentActivity activity;
    /**
     * Replaced each time a sequence starts and never cleared here.
     */
    public TapTargetSequence activeSequence;

    public TipPresenter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Gives every tip the same look. The title typeface is set twice, so AppFonts.regular ends up
     * on titles while descriptions keep AppFonts.light. A null in either one throws, so both must be
     * set before any tip is built.
     */
    @Override
    public TapTarget applyTipStyle(TapTarget tipStyle) {
        // Cancelling a tip ends the whole tour, because showTips sets continueOnCancel(false).
        tipStyle.cancelable(true);
        tipStyle.outerCircleColor(R.color.colorAccent);
        tipStyle.outerCircleAlpha(0.9f);
        tipStyle.targetCircleColor(R.color.colorDisable);
        tipStyle.titleTextDimen(R.dimen.medium_ts);
        tipStyle.titleTextColor(R.color.colorWhite);
        tipStyle.descriptionTextDimen(R.dimen.small_ts);
        tipStyle.descriptionTextColor(R.color.grayTrans70);
        tipStyle.dimColor(R.color.colorBlack);
        Typeface textTypeface = AppFonts.light;
        tipStyle.textTypeface(textTypeface);
        Typeface headerTypeface = AppFonts.regular;
        tipStyle.titleTypeface(headerTypeface);
        tipStyle.drawShadow(true);
        tipStyle.tintTarget(true);
        tipStyle.transparentTarget(false);

        return tipStyle;
    }

    @Override
    public void scheduleTip(final TipKey type, long delay) {
        // When this debug preference is true, tips already seen are scheduled again. It defaults
        // to false.
        final boolean isDebug = ServiceLocator.get(PreferenceStore.class).get("debug.switch.show.tips", Boolean.FALSE).booleanValue();
        final boolean showed = hasSeenTip(type);

        // The flag is written before the tip is posted, so a tip counts as seen even if it never
        // appears. For example, the first call finds false, stores TRUE and posts. A second call
        // finds true and posts nothing unless debug is on.
        if (!showed) {
            ServiceLocator.get(PreferenceStore.class).put(type.getIdentifier(), Boolean.TRUE);
        }

        if (!showed || isDebug) {
            // The delay is passed through unchanged. The key travels inside the runnable together
            // with this presenter.
            MainThreadPoster.postDelayed(this, new UiUpdateRunnable(this, type, 1), delay);
        }
    }

    @Override
    public boolean hasSeenTip(TipKey type) {
        // A key that was never written reads as FALSE, so a new TipKey starts out unseen.
        return ServiceLocator.get(PreferenceStore.class).get(type.getIdentifier(), Boolean.FALSE).booleanValue();
    }

    public final void showTips(final TipKey type, final boolean goFarther) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        Log2.info("Start handle show...");

        List<TipItem> tips = new LinkedList<>();
        final View root = activity.getWindow().getDecorView();
        // Either toolbar may be absent from the window. Keys that use createToolbarTip need theirs
        // present, since that method calls findViewById on it.
        final Toolbar homeToolbar = activity.getWindow().findViewById(R.id.home_toolbar);
        final Toolbar musicToolbar = activity.getWindow().findViewById(R.id.music_toolbar);

        // The order in which items are added is the order the sequence shows them.
        // PREVIEW_EQUIPMENT has no case, so it leaves the list empty and an empty sequence is
        // started.
        switch (type) {
            case HOME:
                // HOME adds seven targets in this order: home, custom workouts, achievements,
                // music, info, premium, settings.
                tips.add(createViewTip(type, root, R.id.action_home, getString(R.string.home), getString(R.string.tip_home_category)));
                addCustomWorkoutTip(tips, type, root);
                tips.add(createViewTip(type, root, R.id.action_achievements, getString(R.string.achievements), getString(R.string.tips_achievements)));
                tips.add(createViewTip(type, root, R.id.action_music, getString(R.string.music), getString(R.string.billing_keep_music)));
                tips.add(createViewTip(type, root, R.id.action_info, getString(R.string.information), getString(R.string.tip_home_info)));
                tips.add(createToolbarTip(type, homeToolbar, R.id.action_premium, getString(R.string.premium), getString(R.string.tips_home_premium)));
                tips.add(createToolbarTip(type, homeToolbar, R.id.action_settings, getString(R.string.settings), getString(R.string.tips_home_settings)));
                break;
            case MUSIC:
                tips.add(createToolbarTip(type, musicToolbar, R.id.action_playback, getString(R.string.music_repeat), getString(R.string.tips_music_repeat)));
                tips.add(createToolbarTip(type, musicToolbar, R.id.action_shuffle, getString(R.string.music_shuffle), getString(R.string.tips_music_shuffle)));
                break;
            case EXERCISE:
                tips.add(createViewTip(type, root, R.id.exercise_info_button, getString(R.string.information), getString(R.string.tips_exercise_details)));
                tips.add(createViewTip(type, root, R.id.exercise_voice_button, getString(R.string.sound), getString(R.string.tips_exercise_voice)));
                break;
            case ADD_WEIGHT:
                // weight_intro is joined straight to the formatted switch text with no separator.
                // The metrics_and_health label fills that text's format placeholder.
                tips.add(createViewTip(type, root, R.id.weight_add, getString(R.string.add_weight_record), getString(R.string.weight_intro) + String.format(Locale.getDefault(), getString(R.string.tips_weight_switch), getString(R.string.metrics_and_health))));
                break;
            case ADD_MUSIC:
                tips.add(createViewTip(type, root, R.id.base_list_add, getString(R.string.music_add), getString(R.string.music_select_intro)));
                break;
            case ADD_REMINDER:
                tips.add(createViewTip(type, root, R.id.base_list_add, getString(R.string.reminder_add), getString(R.string.tips_reminder)));
                break;
            case FINISH:
                tips.add(createToolbarTip(type, homeToolbar, R.id.action_complete, getString(R.string.complete), getString(R.string.tips_exercise_complete)));
                break;
            case CUSTOM_WORKOUT:
                addCustomWorkoutTip(tips, type, root);
                break;
            case PREVIEW_PREMIUM_START:
                // false adds no period before the premium note.
                tips.add(createViewTip(type, root, R.id.preview_start, getString(R.string.start), appendPremiumNote(getString(R.string.tips_custom_workout_start), false)));
                break;
            case CHALLENGE_REWARD:
                tips.add(createToolbarTip(type, homeToolbar, R.id.action_challenges_unlock, getString(R.string.tips_reward_title), getString(R.string.tips_reward_description)));
                break;
            case EXERCISE_DETAILS_VIEW:
                tips.add(createViewTip(type, root, R.id.muscle_additional_image, getString(R.string.show_additional_info), getString(R.string.tips_muscle_details)));
                break;
            case CALENDAR_VIEW:
                tips.add(createToolbarTip(type, homeToolbar, R.id.action_exchange, getString(R.string.calendar), getString(R.string.tips_calendar_switch)));
                break;
            case BACKUP_SYNC_VIEW:
                tips.add(createViewTip(type, root, R.id.account_restore, getString(R.string.tips_sync_down_title), getString(R.string.tips_sync_down_description)));
                break;
            case FILTER_LIST:
                tips.add(createToolbarTip(type, homeToolbar, R.id.action_filter, getString(R.string.filter), getString(R.string.tips_entity_filter)));
                tips.add(createToolbarTip(type, homeToolbar, R.id.action_filter_equipment, getString(R.string.equipment), getString(R.string.tips_filter_equipment)));
                break;
        }

        // Only the last item without a style is kept. If several targets are missing, routing
        // waits on that one alone.
        TipItem failTip = null;
        List<TapTarget> styles = new LinkedList<>();
        for (TipItem tip : tips) {
            if (tip.style != null) {
                styles.add(tip.style);
            } else {
                failTip = tip;
            }
        }

        // For example, on HOME with the info button absent and goFarther false, six styles are
        // collected but nothing is shown. The listener goes on the decor view, which is the anchor
        // of every view-based tip.
        if (failTip != null && !goFarther) {
            final TipKey tipKey = failTip.tipType;
            final View anchor = failTip.anchor;
            Log2.info(new StringBuilder("Route called. Type: ").append(tipKey.name()).toString());

            // anchor may not be visible, need to wait
            anchor.addOnLayoutChangeListener(new RouteOnLayoutChangeListener(this, tipKey));
            // Forces a layout pass so the new listener is reached even when nothing else triggers
            // layout.
            anchor.requestLayout();

        } else {
            // With goFarther true, missing targets are simply dropped and the found ones are
            // shown.
            if (failTip != null) {
                Log2.info("Won't route even we do have a failure.");
            }

            FragmentActivity context = activity;
            TapTargetSequence builder = new TapTargetSequence(context);
            builder.targets(styles);
            builder.continueOnCancel(false);
            // A tap on the outer circle does not count as a cancel, so it does not end the
            // sequence.
            builder.considerOuterCircleCanceled(false);
            builder.start();

            activeSequence = builder;
        }
    }

    /**
     * HOME and CUSTOM_WORKOUT share this, so both show the same text and the same premium note.
     */
    public final void addCustomWorkoutTip(List<TipItem> tips, TipKey type, View root) {
        final String title = getString(R.string.custom_workouts);
        final String description = getString(R.string.billing_custom_workouts);
        tips.add(createViewTip(type, root, R.id.action_custom_workouts, title, appendPremiumNote(description, true)));
    }

    public final String appendPremiumNote(String description, boolean makeSentence) {
        // Premium users get the description unchanged. For a non-premium user with makeSentence
        // true, "Build your own" becomes "Build your own." plus a newline plus the
        // premium-required string.
        if (!PremiumUtils.isPremium()) {
            if (makeSentence) {
                description = description + ".";
            }
            description = description + "\n" + getString(R.string.billing_premium_required);
        }
        return description;
    }

    /**
     * The toolbar is both the anchor and the search root. The TapTarget is created only if the
     * menu item's id is found under it.
     */
    public final TipItem createToolbarTip(TipKey key, Toolbar rootToolbar, int itemId, String title, String message) {
        TipItem tip = new TipItem(rootToolbar, itemId, key);

        if (rootToolbar.findViewById(itemId) != null) {
            TapTarget style = TapTarget.forToolbarMenuItem(rootToolbar, itemId, title, message);
            tip.style = applyTipStyle(style);
        }
        return tip;
    }

    /**
     * The returned TipItem keeps the root view as its anchor, not the found child; only the
     * TapTarget points at the child.
     */
    public final TipItem createViewTip(TipKey key, View rootView, int itemId, String title, String content) {
        TipItem tip = new TipItem(rootView, itemId, key);

        // The child is looked up twice: the first call only tests that it exists, and the second
        // fetches it for the TapTarget.
        if (rootView.findViewById(itemId) != null) {
            final View anchor = rootView.findViewById(itemId);
            TapTarget style = TapTarget.forView(anchor, title, content);
            tip.style = applyTipStyle(style);
        }
        return tip;
    }

    /**
     * Needs a non-null activity. showTips checks this before building any text.
     */
    public final String getString(@StringRes int id) {
        return activity.getString(id);
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        // Every message reaching this callback is handed to MainThreadPoster.ignoreMessage, and
        // its result is returned as the handled flag.
        return MainThreadPoster.ignoreMessage(message);
    }

}
