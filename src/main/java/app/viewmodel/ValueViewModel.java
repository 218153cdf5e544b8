package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Specialization of {@link ViewModel} to store a single value of type <code>T</code>
 * which is backed by {@link MutableLiveData}.
 * @param <T> type of data to be represented in this view-model.
 */
public abstract class ValueViewModel<T> extends ViewModel {

    public final MutableLiveData<T> liveData = new MutableLiveData<>();

    /**
     * Returns null until a value has been set on liveData.
     */
    public T getValue() {
        return liveData.getValue();
    }
}
