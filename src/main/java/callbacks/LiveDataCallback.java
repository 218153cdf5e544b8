package callbacks;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * Hands a loaded value to a live data. Kind 1 posts it, so it may be called from a worker thread;
 * any other kind sets it and must be called on the main thread.
 */
public final class LiveDataCallback<T> implements Observer<T> {

    public final MutableLiveData<T> liveData;
    public final int kind;

    public LiveDataCallback(MutableLiveData<T> liveData, int kind) {
        this.liveData = liveData;
        this.kind = kind;
    }

    @Override
    public void onChanged(T value) {
        switch (kind) {
            case 1:
                liveData.postValue(value);
                break;
            default:
                liveData.setValue(value);
                break;
        }
    }
}
