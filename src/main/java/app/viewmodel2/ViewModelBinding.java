/*
 * Base for objects that hand a value to a fragment through a ValueViewModel: bindFragment stores
 * the result of create() in the view model's LiveData, and resolve reads the current value back by
 * view model class.
 */
package app.viewmodel2;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.ValueViewModel;

public abstract class ViewModelBinding<C> {
    public abstract C create();

    public abstract Class<? extends ValueViewModel<C>> viewModelClass();

    public static <V extends ValueViewModel, C extends ViewModelBinding> C resolve(Fragment fragment, Class<V> cls) {
        return (C) ((ValueViewModel) new ViewModelProvider(fragment).get(cls)).getValue();
    }

    public void bindFragment(Fragment fragment) {
        ((ValueViewModel) new ViewModelProvider(fragment).get(viewModelClass())).liveData.setValue(create());
    }
}
