package viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cybelio.homeworkouts.room.entity.core.Metric;

import java.util.List;

/**
 * Holds the body metrics of the metrics screen, loaded once per view model.
 */
public class MetricsViewModel extends ViewModel {
    /** Null until the first load is started. */
    public MutableLiveData<List<Metric>> liveData;
}
