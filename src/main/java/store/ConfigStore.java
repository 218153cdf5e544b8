package store;

/**
 * Service of the app's configuration, registered at start. No caller looks it up yet, so it has
 * no members.
 */
public interface ConfigStore {
}
