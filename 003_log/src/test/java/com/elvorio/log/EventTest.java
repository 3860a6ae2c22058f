/*
 * Checks the events a LogContext builds. It covers each administrative level's severity and the
 * toString layout with application and context names. It also covers "unknown" defaults for a
 * missing user or location on audit and metric events, messages looked up from error codes
 * registered with LogManager, and the prefix a ForeignEvent gets.
 */
package com.elvorio.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvorio.log.event.ErrorEvent;
import com.elvorio.log.event.ForeignEvent;
import com.elvorio.log.event.LogSeverity;
import com.elvorio.log.event.MetricResourceType;
import com.elvorio.log.event.RatedEvent;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class EventTest {

	private final LogContext log = LogManager.getContext("Orders", "Events");

	/**
	 * The expected form is the given prefix, "(", anything, then "/Orders/Events]: " and the
	 * message, so only the prefix and the context part are pinned; what lies between, such as the
	 * date, is left free.
	 */
	private static void assertForm(String start, LogEvent e) {
		String s = e.toString();
		assertTrue(s, s.startsWith(start + "(") && s.endsWith("/Orders/Events]: " + e.getMessage()));
	}

	@Test
	public void administrativeEventsCarryTheSeverityOfTheirLevel() {
		// The calls are listed in the declaration order of LogSeverity, so index i pairs each
		// event with values()[i]: config with the first constant, severe with the last.
		List<LogEvent> events = List.of(log.config("m"), log.debug("m"), log.info("m"), log.finest("m"),
				log.finer("m"), log.fine("m"), log.warning("m"), log.severe("m"));
		for (int i = 0; i < events.size(); i++) {
			assertEquals(LogSeverity.values()[i], ((RatedEvent) events.get(i)).getSeverity());
		}
		assertForm("[WARNING] ", log.warning("low disk"));
	}

	@Test
	public void auditAndMetricEventsFillUnknownLocationAndUser() {
		// Given both user and location, the prefix reads user@location followed by the bracketed
		// resource.
		assertForm("alice@desk-7: [orders] ", log.audit("order approved", "orders", "alice", "desk-7"));
		assertForm("alice@unknown: [orders] ", log.audit("order approved", "orders", "alice"));
		assertForm("alice@desk-7: [DATABASE/orders] ", log.metric("query", MetricResourceType.DATABASE, "orders", "alice", "desk-7"));
		assertForm("alice@unknown: [DATABASE/orders] ", log.metric("query", MetricResourceType.DATABASE, "orders", "alice"));
		// With neither user nor location given, both default to "unknown".
		assertForm("unknown@unknown: [WEBPAGE/home] ", log.metric("view", MetricResourceType.WEBPAGE, "home"));
	}

	@Test
	public void errorEventsTakeTheMessageOfTheirCode() {
		// Codes can be registered singly or as a map; 7001 is still expected to resolve after
		// setErrorCodes is called.
		LogManager.getInstance().addErrorCode(7001, "Order store offline.");
		HashMap<Integer, String> codes = new HashMap<>();
		codes.put(7002, "Order queue full.");
		LogManager.getInstance().setErrorCodes(codes);

		ErrorEvent known = log.error(101, "retrying");
		assertEquals(101, known.getCode());
		assertForm("[101] ", known);
		// The message is the code's registered text, a space, then the given text; code 101 is
		// expected to map to the fail-handler recursion text.
		assertEquals("Unable to add LogHandler as fail handler, recursive log handler found. retrying", known.getMessage());
		assertEquals("Order store offline. retrying", log.error(7001, "retrying").getMessage());
		assertEquals("Order queue full. retrying", log.error(7002, "retrying").getMessage());
		// An unregistered code gets a fixed placeholder text before the given message.
		assertEquals("UKNOWN: Error code not set in Enterprise Logger. retrying", log.error(7003, "retrying").getMessage());
	}

	@Test
	public void foreignEventNamesItsAdapterAndSeverity() {
		String s = new ForeignEvent("link down", LogSeverity.SEVERE, "SNMP").toString();
		// The Java literal holds a real backslash, so the expected prefix is the adapter name, a
		// backslash, then the severity in brackets.
		assertTrue(s, s.startsWith("SNMP\\[SEVERE] (") && s.endsWith("]: link down"));
	}
}
