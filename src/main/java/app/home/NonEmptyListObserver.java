/*
 * Turns list updates into a yes/no signal for a delegate: true only for a non-null, non-empty
 * list, so null and empty both report false.
 */
package app.home;

import androidx.lifecycle.Observer;

import java.util.List;

public final class NonEmptyListObserver implements Observer<List<?>> {

    public final Observer<Boolean> delegate;

    public NonEmptyListObserver(Observer<Boolean> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onChanged(List<?> list) {
        if (delegate != null) {
            delegate.onChanged(list != null && !list.isEmpty());
        }
    }
}
