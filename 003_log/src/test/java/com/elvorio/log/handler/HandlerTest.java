/*
 * Checks how handlers treat the events their filters pass. The standard out and standard error
 * handlers print each event as its toString plus a line separator. The formatted file handler
 * writes a formatter's line or the toString. A FileHandler fed by the engine leaves a file that a
 * FileReceiver reads back and filters, and files that cannot be opened or hold no stored events
 * are refused with IOException.
 */
package com.elvorio.log.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.elvorio.log.EventFormatter;
import com.elvorio.log.LogContext;
import com.elvorio.log.LogEvent;
import com.elvorio.log.LogHandler;
import com.elvorio.log.LogManager;
import com.elvorio.log.event.AdministrativeEvent;
import com.elvorio.log.event.AuditEvent;
import com.elvorio.log.event.LogSeverity;
import com.elvorio.log.event.MetricResourceType;
import com.elvorio.log.filter.ApplicationFilter;
import com.elvorio.log.filter.EventTypeFilter;
import com.elvorio.log.filter.SeverityFilter;
import com.elvorio.log.receiver.FileReceiver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HandlerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final LogContext log = LogManager.getContext("Orders", "Handlers");
	private final String nl = System.lineSeparator();

	@Test
	public void standardHandlersPrintWhatTheirFiltersPass() {
		LogEvent info = log.info("order placed");
		LogEvent severe = log.severe("order lost");
		// The original streams are kept and restored in finally, so the capture cannot outlast
		// this test even if a handler throws.
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream printedOut = new ByteArrayOutputStream();
		ByteArrayOutputStream printedErr = new ByteArrayOutputStream();
		// Both streams are redirected into byte arrays so the printed text can be compared
		// afterwards.
		System.setOut(new PrintStream(printedOut, true));
		System.setErr(new PrintStream(printedErr, true));
		try {
			for (LogHandler h : new LogHandler[] {new StandardOutHandler(), new StandardErrorHandler()}) {
				h.addFilter(new SeverityFilter(LogSeverity.WARNING));
				h.handle(info);
				// With a WARNING filter only the severe event is printed, so each stream holds
				// exactly one line.
				h.handle(severe);
			}
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		assertEquals(severe + nl, printedOut.toString());
		assertEquals(severe + nl, printedErr.toString());
	}

	@Test
	public void formattedFileHandlerWritesFormattedOrPlainLinesThatItsFiltersPass() throws Exception {
		File file = folder.newFile();
		FormattedFileHandler handler = new FormattedFileHandler(file);
		// The formatter claims only AdministrativeEvents, so any other passed event is written as
		// its toString.
		handler.addFormatter(new EventFormatter<AdministrativeEvent>() {
			public String format(AdministrativeEvent e) {
				return e.getSeverity() + " " + e.getMessage();
			}

			public AdministrativeEvent parse(String message) {
				return null;
			}

			public boolean canFormat(LogEvent e) {
				return e instanceof AdministrativeEvent;
			}
		});
		// The type filter passes administrative and audit events, so the metric event in the batch
		// is dropped.
		handler.addFilter(new EventTypeFilter(AdministrativeEvent.class, AuditEvent.class));
		LogEvent audit = log.audit("order approved", "orders", "alice");
		handler.handle(List.of(log.info("order placed"), audit, log.metric("query", MetricResourceType.DATABASE, "orders")));
		handler.flush();
		// Once flushed, the handler is expected to refuse further events and return false, leaving
		// the file with the two earlier lines.
		assertFalse(handler.handle(List.of(audit)));

		// The info event goes through the formatter as "INFO order placed", while the audit, which
		// it cannot format, is written as its toString.
		assertEquals(List.of("INFO order placed", audit.toString()), Files.readAllLines(file.toPath()));
	}

	@Test
	public void fileReceiverReadsBackWhatTheEngineWroteThroughAFileHandler() throws Exception {
		File file = folder.newFile();
		FileHandler handler = new FileHandler(file);
		// CONFIG is the lowest severity, so every rated event passes while unrated ones such as
		// audits are dropped.
		handler.addFilter(new SeverityFilter(LogSeverity.CONFIG));
		LogManager manager = LogManager.getInstance();
		manager.addHandler(handler);
		LogContext receiving = LogManager.getContext("Receiving", "Handlers");
		// Handed straight to the handler, the audit fails the severity filter, so "order approved"
		// is expected to be absent from the file.
		handler.handle(List.of(receiving.audit("order approved", "orders", "alice")));
		try {
			manager.start();
			// The pause lets a processing thread start before the events are logged.
			Thread.sleep(200); // until a processing thread handles the queue
			receiving.info("order filed");
			receiving.warning("order overdue");
			manager.shutdown();
		} finally {
			// Removing in finally keeps the shared manager from writing to this file during other
			// tests.
			manager.removeHandler(handler);
		}

		FileReceiver receiver = new FileReceiver(file);
		List<String> read = new ArrayList<>();
		receiver.getAll().forEach(e -> read.add(e.getMessage()));
		// Besides the logged events, the engine's own shutdown messages are written through the
		// handler.
		assertTrue(read.containsAll(List.of("order filed", "order overdue", "Event Engine shutting down...")));
		assertFalse(read.contains("order approved"));
		assertTrue(read.stream().anyMatch(m -> m.startsWith("Killing processing thread: ")));
		assertTrue(read.stream().anyMatch(m -> m.startsWith("Processing thread ") && m.endsWith(" killed.")));

		// Receiver filters apply while reading: application "Receiving" and WARNING or above leave
		// only "order overdue".
		receiver.addFilter(new ApplicationFilter("Receiving"));
		receiver.addFilter(new SeverityFilter(LogSeverity.WARNING));
		assertEquals("order overdue", receiver.next().getMessage());
		assertFalse(receiver.hasNext());
		// getAll still finds one event after next has consumed it, so it does not continue from
		// where next left off.
		assertEquals(1, receiver.getAll().size());
	}

	@Test
	public void aFileThatCannotBeOpenedOrReadIsRefused() throws Exception {
		// A directory cannot be opened as a file, so construction throws.
		assertThrows(IOException.class, () -> new FormattedFileHandler(folder.getRoot()));

		File file = folder.newFile();
		new FileHandler(file); // keeps the file's store open
		// Overwriting with text leaves a file that holds no stored events, which the receiver is
		// expected to refuse.
		Files.writeString(file.toPath(), "plain text");
		assertThrows(IOException.class, () -> new FileReceiver(file));
	}
}
