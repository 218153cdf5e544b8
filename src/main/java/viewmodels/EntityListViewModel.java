/*
 * Holds list screen state: the filter options in callbacks, the entities LiveData, a search query
 * and an autoRefresh flag that starts true. markCallbacksDone sets checked on every option.
 */
package viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cybelio.homeworkouts.room.entity.base.BaseEntity;

import options.FilterOption;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class EntityListViewModel extends ViewModel {
    public final List<FilterOption<String>> callbacks;
    public MutableLiveData<List<BaseEntity>> entities;
    public String query;
    public boolean autoRefresh;

    public EntityListViewModel() {
        callbacks = new LinkedList<>();
        autoRefresh = true;
    }

    /**
     * Checks every filter option again, so the filter takes in all of them.
     */
    public void markCallbacksDone() {
        if (callbacks.isEmpty()) {
            return;
        }

        Iterator<FilterOption<String>> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            // Options are changed in place, so any holder of the same FilterOption objects sees
            // checked become true.
            iterator.next().checked = true;
        }
    }

}
