package app.bus;

/**
 * Marks the enum constants that a BusBase event carries as its call.
 */
public interface BusCall {
}
