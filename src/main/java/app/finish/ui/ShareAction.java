/*
 * Shares the finished workout as plain text. On invoke it builds a SEND intent whose subject is
 * the share title and whose text names the category and its difficulty. A second line adds the app
 * name and a Play Store link built from the package name, and the intent is then started through a
 * chooser.
 */
package app.finish.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cybelio.homeworkouts.model.entities.CategoryInfo;
import com.cybelio.homeworkouts.receivers.ChooserReceiver;
import com.home.workouts.professional.R;

import kotlin.jvm.functions.Function0;

import java.util.Locale;

public final class ShareAction implements Function0<Object> {

    public final FinishFragment fragment;

    @Override
    public final Object invoke() {
        FinishFragment finishFragment = this.fragment;
        CategoryInfo categoryInfo = finishFragment.finishController.categoryInfo;
        Context context = finishFragment.requireContext();
        Context titleContext = finishFragment.requireContext();
        String title = categoryInfo.type.parseTitle(titleContext, categoryInfo.name);
        // Despite its name, this holds the difficulty label string, used as the second caption
        // argument.
        String intent = finishFragment.getString(categoryInfo.difficulty.getResource());
        Intent shareIntent = new Intent();
        shareIntent.setAction("android.intent.action.SEND");
        shareIntent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.share_title));
        String format = String.format(
                Locale.getDefault(),
                context.getString(R.string.share_caption),
                title, intent)
                + "\n" + String.format(context.getString(R.string.share_make_progress), context.getString(R.string.app_name)) + " https://play.google.com/store/apps/details?id=" + context.getPackageName();
        shareIntent.putExtra("android.intent.extra.TEXT", format);
        shareIntent.setType("text/plain");
        int sdkInt = Build.VERSION.SDK_INT;
        // The chooser reports the picked target to ChooserReceiver through a broadcast
        // PendingIntent, whose flags differ from API 31 on. The shared text is also used as the
        // chooser title.
        context.startActivity(Intent.createChooser(shareIntent, format, PendingIntent.getBroadcast(context, 0, new Intent(context, ChooserReceiver.class), sdkInt >= 31 ? 167772160 : 134217728).getIntentSender()));
        // Returns null as the Function0 result.
        return null;
    }

    public ShareAction(FinishFragment fragment) {
        this.fragment = fragment;
    }
}
