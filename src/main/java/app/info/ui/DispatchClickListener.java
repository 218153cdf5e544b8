/*
 * Click handler that picks its action by kind. Kind 0 sets the DetailsFragment app bar to its
 * infoExpanded flag, with animation, and skips a null bar. Kind 1 sets the SessionsFragment app
 * bar to its collapsed flag and needs appBarLayout to be non-null. Kind 2 empties the search field
 * without submitting the query.
 */
package app.info.ui;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.appbar.AppBarLayout;

import app.home.fragments.SessionsFragment;

public final class DispatchClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public DispatchClickListener(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        // The target must match the kind: 0 DetailsFragment, 1 SessionsFragment, 2 SearchView.
        switch (kind) {
            case 0:
                DetailsFragment fragment = (DetailsFragment) target;
                AppBarLayout barLayout = fragment.appBar;
                if (barLayout != null) {
                    barLayout.setExpanded(fragment.infoExpanded, true);
                }
                break;
            case 1:
                SessionsFragment fragment2 = (SessionsFragment) target;
                AppBarLayout appBarLayout = fragment2.appBarLayout;
                boolean collapsed = fragment2.collapsed;
                appBarLayout.setExpanded(collapsed, true);
                break;
            case 2:
                ((SearchView) target).setQuery("", false);
                break;
            default:
                break;
        }
    }
}
