/*
 * Names the four animation resources for a screen change: enterIn and enterOut for opening a
 * screen, exitIn and exitOut for closing it. OVERLAP slides the new screen in from the right over
 * a held old one and later slides it back out to the right. SLIDE moves both screens sideways.
 * NONE uses 0, which Android's transition calls treat as no animation.
 */
package app.ui;

import com.home.workouts.professional.R;

public enum TransitionType {

    OVERLAP(R.anim.slide_in_from_right,
            R.anim.hold,
            R.anim.hold,
            R.anim.slide_out_to_right),

    SLIDE(R.anim.slide_in_from_right,
          R.anim.slide_out_to_left,
          R.anim.slide_in_from_left,
          R.anim.slide_out_to_right),

    NONE(0, 0, 0, 0);

    public int enterIn;
    public int enterOut;
    public int exitIn;
    public int exitOut;

    TransitionType(int enterIn, int enterOut, int exitIn, int exitOut) {
        this.enterIn = enterIn;
        this.enterOut = enterOut;
        this.exitIn = exitIn;
        this.exitOut = exitOut;
    }

    public int getEnterIn() {
        return enterIn;
    }

    public int getEnterOut() {
        return enterOut;
    }

    public int getExitIn() {
        return exitIn;
    }

    public int getExitOut() {
        return exitOut;
    }

}
