package app.screens2;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.ImageDownload;

import model.stats.Statistics;

public final class DelegatingRunnable implements Runnable
{
    public final int kind;

    public final Object target;

    public final Object value;

    public DelegatingRunnable(Object target, Object value, int kind)
    {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run()
    {
        // Kind 0 applies Statistics to a WorkoutStatisticFragment. Any other kind treats target
        // and value as ImageDownload and TaskCompletionSource.
        switch (kind)
        {
            case 0:
            {
                StatsFragment fragment = (WorkoutStatisticFragment) target;
                Statistics statistics = (Statistics) value;
                // The old statistics are read before being replaced, so the views compare previous
                // against new.
                fragment.updateResultViews(fragment.viewModel.statistics, statistics);
                fragment.viewModel.statistics = statistics;
                fragment.onStatisticsUpdated();
                break;
            }
            default:
                ImageDownload.a((ImageDownload) target, (TaskCompletionSource) value);
                break;
        }
    }

}
