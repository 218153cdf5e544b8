/*
 * Carries a profile change as a bus message, tagged by which profile field changed, with optional
 * argument values.
 */
package app.analytics.events;

import app.bus.BusBase;
import app.bus.BusCall;

public class ProfileEventSource<T> extends BusBase<T,ProfileEventSource.ProfileEvent> {
	public ProfileEventSource(ProfileEvent call, T... args) {
		super(call,args);
	}
	
	/**
	 * True only for weight, height in any of its three forms, and age; every other constant
	 * returns false.
	 */
	public boolean isBodyMetric() {
		return call == ProfileEvent.WEIGHT || call == ProfileEvent.HEIGHT
				|| call == ProfileEvent.HEIGHT_FEET || call == ProfileEvent.HEIGHT_INCHES
				|| call == ProfileEvent.AGE;
	}
	
	public enum ProfileEvent implements BusCall {
		GENDER, RESULT, WEIGHT, HEIGHT, HEIGHT_FEET, HEIGHT_INCHES, AGE, EASY, MEDIUM, HARD, TARGET, REST, SPEED;
	}
}
