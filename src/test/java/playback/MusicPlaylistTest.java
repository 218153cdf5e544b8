/*
 * Robolectric tests of the order in which MusicPlaylist picks tracks. Before each test the service
 * registry is cleared and HomeApplication.onCreate runs again, three tracks are inserted, and a
 * playlist is built from track A, which then fills its queue. The repeat and shuffle toggles go
 * through the SettingsApi service that the playlist reads. In pickNextMusic the first argument
 * picks the direction, with true moving forward. The second, when true, makes repeat-one move
 * anyway, as the tests below require.
 */
package playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.settings.SettingsApi;
import app.ui.EntityRequests;
import app.util.ServiceLocator;

import com.cybelio.homeworkouts.application.HomeApplication;
import com.cybelio.homeworkouts.room.entity.mutable.Music;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import testing.AppFlow;

/**
 * The order of the music queue: the playlist of the three saved tracks A, B, C (in the order they
 * were added), with A in play.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlaylistTest {

    private SettingsApi settings;
    private MusicPlaylist playlist;

    @Before
    public void savedTracks() {
        // Clearing the registry first lets onCreate register fresh services, even though
        // Robolectric has already run it once for this test.
        ServiceLocator.services.clear();
        ((HomeApplication) RuntimeEnvironment.getApplication()).onCreate();
        settings = ServiceLocator.get(SettingsApi.class);
        Music[] tracks = {track(1, "A"), track(2, "B"), track(3, "C")};
        final boolean[] saved = {false};
        EntityRequests.insertEntitiesWithResult(list -> saved[0] = true, Music.class, tracks);
        AppFlow.waitUntil("the saved tracks", () -> saved[0]);
        // The queue fills after construction, so the test waits until all three tracks are in it.
        playlist = new MusicPlaylist(tracks[0]);
        AppFlow.waitUntil("the queue", () -> playlist.playlist.size() == 3);
    }

    @Test
    public void nextAndPreviousGoRoundTheListAtBothEnds() {
        // Going back from A wraps to C, and going forward from C wraps to A.
        assertEquals("C", playlist.pickNextMusic(false, false).getName());
        assertEquals("A", playlist.pickNextMusic(true, false).getName());
        assertEquals("B", playlist.pickNextMusic(true, false).getName());
        assertEquals("C", playlist.pickNextMusic(true, false).getName());
        assertEquals("A", playlist.pickNextMusic(true, false).getName());
    }

    @Test
    public void repeatOneRepeatsTheTrackUnlessTheUserMoves() {
        // A single toggle turns on repeat-one, as the next two picks show.
        settings.toggleRepeatMode();

        assertEquals("A", playlist.pickNextMusic(true, false).getName());
        assertEquals("A", playlist.pickNextMusic(false, false).getName());
        // With the second flag set, the pick moves despite repeat-one: forward to B, then back to
        // A.
        assertEquals("B", playlist.pickNextMusic(true, true).getName());
        assertEquals("A", playlist.pickNextMusic(false, true).getName());
        settings.toggleRepeatMode();
        // After the second toggle, an automatic forward pick moves from A to B again.
        assertEquals("B", playlist.pickNextMusic(true, false).getName());
    }

    @Test
    public void shuffleNeverRepeatsTheTrackAndReachesEveryOther() {
        settings.toggleShuffle();

        Set<String> reached = new HashSet<>();
        // Sixty picks alternate between forward and backward; every one of them must differ from
        // the track at the current position.
        for (int i = 0; i < 60; i++) {
            String from = playlist.playlist.get(playlist.position).getName();
            String to = playlist.pickNextMusic(i % 2 == 0, true).getName();
            assertNotEquals(from, to);
            if (from.equals("A")) reached.add(to);
        }
        // Both B and C must be reached from A.
        assertEquals(2, reached.size());
    }

    private static Music track(long id, String name) {
        Music music = new Music(id, "/music/" + name + ".mp3", name, null, null, 60_000);
        music.setUuid("music-" + id);
        // addTime equals the id, so the tracks are in the order A, B, C by time added.
        music.setAddTime(id);
        return music;
    }
}
