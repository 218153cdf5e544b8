package app.util;

/**
 * Interface class that holds some fixed constant values
 */
public interface ProgressTabs {

    /**
     * Interface fields are implicitly public static final, but the array elements can still be
     * reassigned.
     */
    String TAB_TITLES[] = new String[]{"Achievements", "Weight", "Complete"};


}
