package viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cybelio.homeworkouts.room.entity.base.BaseEntity;

import model.CompletableCallback;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class EntityListViewModel extends ViewModel {
    public final List<CompletableCallback<String>> callbacks;
    public MutableLiveData<List<BaseEntity>> entities;
    public String query;
    public boolean autoRefresh;

    public EntityListViewModel() {
        callbacks = new LinkedList<>();
        autoRefresh = true;
    }

    /**
     * Sets the done flag on every callback but keeps them in the list.
     */
    public void markCallbacksDone() {
        if (callbacks.isEmpty()) {
            return;
        }

        Iterator<CompletableCallback<String>> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            iterator.next().done = true;
        }
    }

}
