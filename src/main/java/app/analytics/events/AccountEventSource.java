/*
 * Wraps one account event constant and its argument values as a bus message, passing both
 * unchanged to the bus base.
 */
package app.analytics.events;

import app.bus.BusBase;
import app.bus.BusCall;

public class AccountEventSource<T> extends BusBase<T,AccountEventSource.AccountEvent> {
	@SafeVarargs
	public AccountEventSource(AccountEvent event, T... args) {
		super(event,args);
	}
	
	public enum AccountEvent implements BusCall {
		ACCOUNT_OPERATION_START,
		ACCOUNT_OPERATION_END,
		ACCOUNT_DELETED;
	}
}
