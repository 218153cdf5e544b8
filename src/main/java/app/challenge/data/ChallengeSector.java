package app.challenge.data;

/**
 * Which connecting lines a challenge cell draws in the snake-shaped grid: REGULAR joins the cell to
 * the next one in its row, REGULAR_FULL also to the row above, REGULAR_FULL_HIDDEN ends a row and
 * turns down to the next row, REGULAR_TOP only joins the row above.
 */
public enum ChallengeSector {
    REGULAR,
    REGULAR_FULL,
    REGULAR_FULL_HIDDEN,
    REGULAR_TOP
}
