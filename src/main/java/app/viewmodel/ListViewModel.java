/*
 * Base view model that exposes a list of items through a mutable LiveData field.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

public abstract class ListViewModel<T> extends ViewModel {

    public MutableLiveData<List<T>> items;
    
}
