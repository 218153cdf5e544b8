package app.challenge.data;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;

/**
 * The challenges screen's content: one entry per challenge type, as the layout task built it.
 */
public class ChallengeSnapshot {

    public final List<ChallengeEntry> entries = new LinkedList<>();

    @NonNull
    @Override
    public String toString() {
        return "ChallengeSnapshot{entries=" + entries + '}';
    }
}
