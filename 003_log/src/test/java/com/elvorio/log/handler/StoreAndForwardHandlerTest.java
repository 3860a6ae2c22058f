/*
 * Checks that StoreAndForwardHandler keeps events in its store and hands them to its forward
 * handler, here a Collector, then empties the store. Forwarding happens when the store reaches its
 * size limit, when a trigger filter passes an event, or when its duration has passed. Only events
 * its own filters pass are stored, and the size case runs over the default in-memory store and
 * over a FileStore.
 */
package com.elvorio.log.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvorio.log.Collector;
import com.elvorio.log.LogContext;
import com.elvorio.log.LogEvent;
import com.elvorio.log.LogManager;
import com.elvorio.log.event.LogSeverity;
import com.elvorio.log.filter.SeverityFilter;
import com.elvorio.log.store.FileStore;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StoreAndForwardHandlerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final LogContext log = LogManager.getContext("Orders", "StoreAndForward");
	/**
	 * One collector is shared by every handler in a test, so the size test clears it before each
	 * run.
	 */
	private final Collector forward = new Collector();

	private StoreAndForwardHandler forwardingTo(StoreAndForwardHandler handler) {
		handler.setForwardHandler(forward);
		return handler;
	}

	@Test
	public void forwardsAndEmptiesItsStoreAtTheSizeLimitOverMemoryOrFileStore() throws Exception {
		// storeUpTo(2) forwards once two events are held, so the second handle call reaches the
		// limit.
		StoreAndForwardHandler inMemory = forwardingTo(StoreAndForwardHandler.storeUpTo(2));
		StoreAndForwardHandler onFile = forwardingTo(StoreAndForwardHandler.storeUpTo(2));
		// Replacing the store with a FileStore must keep the same size behaviour as memory.
		onFile.setStore(FileStore.getStore(folder.newFile()));
		for (StoreAndForwardHandler handler : List.of(inMemory, onFile)) {
			forward.events.clear();
			handler.handle(log.info("first"));
			assertEquals(0, forward.events.size());
			handler.handle(log.info("second"));
			assertEquals(List.of("first", "second"), forward.messages());
			assertEquals(0, handler.getStore().size());
			// a batch is forwarded as its events reach the limit
			handler.handle(List.of(log.info("third"), log.info("fourth"), log.info("fifth")));
			// Of the batch, "third" and "fourth" reach the limit and are forwarded, while "fifth"
			// stays behind as the one stored event.
			assertEquals(List.of("first", "second", "third", "fourth"), forward.messages());
			assertEquals(1, handler.getStore().size());
		}
		onFile.getStore().close();
		// With its file store closed, the handler is expected to refuse the event and return
		// false.
		assertFalse(onFile.handle(log.info("sixth")));
	}

	@Test
	public void forwardsOnATriggerAndOnlyWhatItsFiltersPass() {
		// With a limit of 0, nothing reaches the collector until the trigger fires.
		StoreAndForwardHandler handler = forwardingTo(StoreAndForwardHandler.storeUpTo(0));
		handler.addFilter(new SeverityFilter(LogSeverity.INFO));
		handler.addTrigger(new SeverityFilter(LogSeverity.SEVERE));
		// The INFO filter drops the CONFIG event, so only "first" and "second" are stored.
		handler.handle(List.of(log.info("first"), log.config("filtered"), log.warning("second")));
		assertEquals(0, forward.events.size());
		// The severe event passes the SEVERE trigger, so it is stored and everything held is
		// forwarded in order.
		handler.handle(log.severe("trigger"));
		assertEquals(List.of("first", "second", "trigger"), forward.messages());
	}

	@Test
	public void forwardsOnceTheDurationHasPassed() throws Exception {
		// With a 300 ms duration, the first event handled after the 350 ms sleep finds the period
		// over and forwards both events.
		StoreAndForwardHandler handler = forwardingTo(StoreAndForwardHandler.storeFor(300));
		LogEvent early = log.info("early");
		handler.handle(early);
		assertEquals(0, forward.events.size());
		Thread.sleep(350);
		handler.handle(log.info("late"));
		assertEquals(List.of("early", "late"), forward.messages());
		assertTrue(handler.getStore().retrieveAll().isEmpty());
	}
}
