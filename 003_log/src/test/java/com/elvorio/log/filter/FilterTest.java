/*
 * Checks SeverityFilter, which passes events at or above its level and refuses events with no
 * severity such as audits. Also checks CompositeFilter, which passes an event only when every
 * filter in its chain does and passes everything when the chain is empty.
 */
package com.elvorio.log.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvorio.log.LogContext;
import com.elvorio.log.LogEvent;
import com.elvorio.log.LogManager;
import com.elvorio.log.event.LogSeverity;

import org.junit.Test;

public class FilterTest {

	private final LogContext orders = LogManager.getContext("Orders", "Filters");
	private final LogContext billing = LogManager.getContext("Billing", "Filters");

	@Test
	public void severityFilterPassesItsLevelAndAboveAndNeverUnratedEvents() {
		SeverityFilter warnings = new SeverityFilter(LogSeverity.WARNING);
		assertTrue(warnings.filter(orders.warning("m")));
		assertTrue(warnings.filter(orders.severe("m")));
		assertFalse(warnings.filter(orders.debug("m")));
		// An audit event carries no severity, so even the lowest level, CONFIG, refuses it.
		assertFalse(new SeverityFilter(LogSeverity.CONFIG).filter(orders.audit("m", "orders", "alice")));
	}

	@Test
	public void compositeFilterPassesOnlyWhatEveryFilterInItsChainPasses() throws Exception {
		CompositeFilter chain = new CompositeFilter();
		LogEvent ordersWarning = orders.warning("m");
		assertTrue(chain.filter(ordersWarning));

		chain.addFilter(new SeverityFilter(LogSeverity.WARNING));
		// Inserting at index 0 puts the application filter ahead of the severity filter, so the
		// first removeFilter(0) takes it off first.
		chain.addFilter(0, new ApplicationFilter("Billing"));
		assertFalse(chain.filter(ordersWarning));
		assertTrue(chain.filter(billing.severe("m")));
		assertFalse(chain.filter(billing.info("m")));

		// The chain holds two filters at indexes 0 and 1, so removing index 2 returns false and
		// changes nothing.
		assertFalse(chain.removeFilter(2));
		assertTrue(chain.removeFilter(0));
		assertTrue(chain.filter(ordersWarning));
		assertTrue(chain.removeFilter(0));
		// With the chain empty again, an INFO event from Orders passes.
		assertTrue(chain.filter(orders.info("m")));
	}
}
