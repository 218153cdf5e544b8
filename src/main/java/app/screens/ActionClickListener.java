/*
 * Click handler whose behavior is chosen by an integer selector: selector 0 finishes the activity
 * hosting its owner fragment, and any other value does nothing.
 */
package app.screens;

import android.view.View;

/**
 * Selector 0 expects an ErrorLoadFragment owner; no other selector is used.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int selector;
    public final Object owner;

    public ActionClickListener(Object item, int selector) {
        this.selector = selector;
        this.owner = item;
    }

    @Override
    public final void onClick(View view) {

        switch (selector) {
            case 0:

                final ErrorLoadFragment the = ((ErrorLoadFragment) owner);

                // getActivity returns null once the fragment is detached, and this check skips
                // finish in that case.
                if (the.getActivity() != null) {
                    the.getActivity().finish();
                }
                return;

            default:
                break;
        }

    }
}
