/*
 * Click handler that smoothly scrolls the fragment's info list back to its first item and expands
 * its app bar, so the whole header shows again.
 */
package app.home.fragments;

import android.view.View;

public final class ScrollToTopListener implements View.OnClickListener {
    public final SessionsFragment fragment;
    public ScrollToTopListener(SessionsFragment sessionsFragment) {
        fragment = sessionsFragment;
    }

    @Override
    public final void onClick(View view) {
        SessionsFragment sessionsFragment = fragment;
        sessionsFragment.infoRecyclerView.smoothScrollToPosition(0);
        sessionsFragment.appBarLayout.setExpanded(true);
    }
}
