package app.challenge.data;

import androidx.annotation.NonNull;

import com.cybelio.homeworkouts.challenges.model.ChallengeUiData;

import java.util.List;

/**
 * One challenge type's section: its grid sizes and the cells in display order.
 */
public class ChallengeEntry {

    public final ChallengeUiData uiData;
    public final List<ChallengeState> states;

    public ChallengeEntry(ChallengeUiData uiData, List<ChallengeState> states) {
        this.uiData = uiData;
        this.states = states;
    }

    @NonNull
    @Override
    public String toString() {
        return "ChallengeEntry{uiData=" + uiData + ", states=" + states.size() + '}';
    }
}
