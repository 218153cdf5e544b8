/*
 * Bus message wrapping one reminder event constant and its argument values, passed unchanged to
 * the shared bus base.
 */
package app.analytics.events;

import app.bus.BusBase;
import app.bus.BusCall;

public class ReminderEventSource<T> extends BusBase<T,ReminderEventSource.ReminderEvent> {
	
	public ReminderEventSource(ReminderEvent event, T... args) {
		super(event,args);
	}
	
	public enum ReminderEvent implements BusCall {
		REMINDER_TIME,
		REMINDER_SWITCH,
		REMINDER_REMOVE,
		REMINDER_SET,
		REMINDER_CANCEL,
		REMINDER_EXACT_DISALLOWED
	}
}
