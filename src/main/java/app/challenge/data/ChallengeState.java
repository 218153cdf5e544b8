package app.challenge.data;

import androidx.annotation.NonNull;

import java.util.Comparator;

import goal.ChallengeGoal;

/**
 * One cell of the challenges grid: a goal with whether it is completed, or an empty padding cell
 * (no goal). The layout task sets its sector and row direction.
 */
public class ChallengeState {

    public final ChallengeGoal challenge;
    public boolean completed;
    /** A completed goal directly followed by an uncompleted one. */
    public boolean gapAfter;
    public boolean placed;
    public ChallengeSector sector = ChallengeSector.REGULAR;
    public boolean ascending = true;

    public ChallengeState(ChallengeGoal challenge) {
        this.challenge = challenge;
    }

    /** An empty padding cell. */
    public ChallengeState() {
        this.challenge = null;
    }

    @NonNull
    @Override
    public String toString() {
        return "ChallengeState{challenge=" + (challenge == null ? null : challenge.getValue())
                + ", completed=" + completed + ", sector=" + sector + '}';
    }

    /**
     * Orders the cells of a row by goal position, ascending or descending.
     */
    public static class ColumnComparator implements Comparator<ChallengeState> {

        private final boolean ascending;
        private final ChallengeGoal.Sorter sorter = new ChallengeGoal.Sorter();

        public ColumnComparator(boolean ascending) {
            this.ascending = ascending;
        }

        @Override
        public int compare(ChallengeState a, ChallengeState b) {
            int order = sorter.compare(a.challenge, b.challenge);
            return ascending ? order : -order;
        }
    }
}
