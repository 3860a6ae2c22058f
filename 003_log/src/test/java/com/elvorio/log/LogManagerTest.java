/*
 * Drives the LogManager singleton's event engine. Filtered events must reach every registered
 * handler, and the engine must start again after shutdown. A handler must pass events it cannot
 * write to its fail handler and refuse a fail-handler loop. Coded LoggingExceptions must carry
 * their code's message and log an ErrorEvent. The manager is shared, so each handler and filter
 * added here is recorded and removed after every test.
 */
package com.elvorio.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.elvorio.log.event.AuditEvent;
import com.elvorio.log.event.ErrorEvent;
import com.elvorio.log.filter.ApplicationFilter;
import com.elvorio.log.filter.EventTypeFilter;
import com.elvorio.log.handler.FileHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final LogManager manager = LogManager.getInstance();
	private final LogContext log = LogManager.getContext("Orders", "Engine");
	private final List<LogHandler> handlers = new ArrayList<>();
	/**
	 * Set only by the test that adds a manager filter, so removeAdded can take it off; otherwise
	 * it stays null and removeFilter is handed null.
	 */
	private LogFilter filter;

	@After
	public void removeAdded() {
		// The manager is a singleton shared with other tests, so leftover handlers would keep
		// receiving their events.
		handlers.forEach(manager::removeHandler);
		manager.removeFilter(filter);
	}

	/**
	 * Registers the handler with the manager and remembers it for removal, returning it with its
	 * own type for the caller.
	 */
	private <T extends LogHandler> T handler(T h) {
		manager.addHandler(h);
		handlers.add(h);
		return h;
	}

	@Test
	public void engineHandsFilteredEventsToEveryHandlerAndStartsAgainAfterShutdown() throws Exception {
		Collector first = handler(new Collector());
		Collector second = handler(new Collector());
		// The manager-level filter keeps only AuditEvents, so "order placed" is expected to reach
		// neither collector.
		filter = new EventTypeFilter(AuditEvent.class);
		manager.addFilter(filter);

		manager.start();
		AuditEvent audit = log.audit("order approved", "orders", "alice");
		log.info("order placed");
		manager.shutdown();
		manager.start();
		// The pause gives the restarted engine time to begin before the next event is logged.
		Thread.sleep(100); // let the restarted engine run
		AuditEvent again = log.audit("order approved again", "orders", "alice");
		manager.shutdown();
		// A second shutdown on an engine already stopped is expected to pass without error.
		manager.shutdown();

		for (Collector c : new Collector[] {first, second}) {
			assertTrue(c.events.contains(audit));
			assertTrue(c.events.contains(again));
			assertFalse(c.messages().contains("order placed"));
		}
	}

	@Test
	public void failHandlerReceivesWhatAHandlerCouldNotWrite() throws Exception {
		// After this flush, writes through the handler are expected to fail, which is what sends
		// events on to its fail handler.
		FileHandler closed = handler(new FileHandler(folder.newFile()));
		closed.flush();
		Collector failHandler = new Collector();
		closed.setFailHandler(failHandler);
		Collector loop = new Collector();
		// loop hands failures to closed, so making loop the fail handler of closed would form a
		// cycle and is refused with LoggingException.
		loop.setFailHandler(closed);
		assertThrows(LoggingException.class, () -> closed.setFailHandler(loop));

		manager.start();
		LogEvent e = log.warning("disk gone");
		manager.shutdown();
		((LogHandler) closed).handleEvent(List.of(e));

		// The warning is expected twice: once from the engine's delivery and once from the direct
		// handleEvent call, each failed write going to the fail handler.
		assertEquals(2, Collections.frequency(failHandler.events, e));
	}

	@Test
	public void codedRefusalsCarryTheirMessageAndLogAnErrorEvent() throws Exception {
		// Registered with the manager, this collector receives the ErrorEvents the refusals below
		// log.
		Collector errors = handler(new Collector());
		Collector failHandler = new Collector();
		errors.setFailHandler(failHandler);
		manager.start();
		// Each refusal is caught while the engine runs, in the order that fixes the expected codes
		// 101, 102 and 103.
		List<LoggingException> refusals = List.of(
				assertThrows(LoggingException.class, () -> failHandler.setFailHandler(errors)),
				assertThrows(LoggingException.class, () -> new EventTypeFilter()),
				assertThrows(LoggingException.class, () -> new ApplicationFilter()));
		// a wrapped exception without a message
		LoggingException wrapped = new LoggingException(log, 101, new IllegalStateException()) {};
		// The engine was started before the refusals and stops only after them, so their
		// ErrorEvents reach the registered collector before the assertions.
		manager.shutdown();

		assertEquals("Unable to add LogHandler as fail handler, recursive log handler found.", refusals.get(0).getMessage());
		assertEquals("EventTypeFilter requires at least one LogEvent type.", refusals.get(1).getMessage());
		assertEquals("ApplicationFilter requires at least one application name", refusals.get(2).getMessage());
		// The wrapped IllegalStateException has no message, so the exception is expected to take
		// the text of code 101.
		assertEquals(refusals.get(0).getMessage(), wrapped.getMessage());
		List<Integer> codes = new ArrayList<>();
		refusals.forEach(ex -> codes.add(ex.getCode()));
		// Codes 101, 102 and 103 belong to the fail-handler loop, the empty EventTypeFilter and
		// the empty ApplicationFilter, in that order.
		assertEquals(List.of(101, 102, 103), codes);
		for (int code : codes) {
			assertTrue(errors.events.stream().anyMatch(e -> e instanceof ErrorEvent && ((ErrorEvent) e).getCode() == code));
		}
	}
}
