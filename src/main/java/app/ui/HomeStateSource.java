package app.ui;

import com.cybelio.homeworkouts.model.home.HomeState;

/**
 * A help-tab content screen of Home (information, entries, metrics). It reports the home state to
 * show and the fragment id it stands under; back from such a screen returns to the help menu.
 */
public interface HomeStateSource {

    HomeState getHomeState();

    int getFragmentId2();
}
