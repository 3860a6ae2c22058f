/*
 * Configures the shared LogManager with a server name and two handlers: a console handler that
 * passes WARNING and above, and an unfiltered file handler. It then starts the engine, logs one
 * event of each kind through a context and shuts down. Finally it prints every event a
 * FileReceiver reads back from the file.
 */
package com.elvorio.log;

import com.elvorio.log.event.LogSeverity;
import com.elvorio.log.event.MetricResourceType;
import com.elvorio.log.filter.SeverityFilter;
import com.elvorio.log.handler.FileHandler;
import com.elvorio.log.handler.StandardOutHandler;
import com.elvorio.log.receiver.FileReceiver;

import java.io.File;

/**
 * Logs a few events to a file and to standard out (warnings and above), then reads the file back.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		File file = File.createTempFile("example-events", ".log");
		file.deleteOnExit();
		LogManager manager = LogManager.getInstance();
		manager.setServer("shop-1");
		StandardOutHandler console = new StandardOutHandler();
		// Only the console is filtered; the file handler gets every event the engine hands it.
		console.addFilter(new SeverityFilter(LogSeverity.WARNING));
		manager.addHandler(console);
		manager.addHandler(new FileHandler(file));
		manager.start();

		LogContext log = LogManager.getContext("Shop", "Orders");
		log.info("order 17 placed");
		log.audit("order 17 approved", "orders", "alice", "desk-7");
		log.metric("order lookup", MetricResourceType.DATABASE, "orders", "alice");
		log.warning("order 17 late");
		log.error(101, "while wiring handlers");
		// The file is read only after shutdown; as HandlerTest expects, it then also holds the
		// engine's own shutdown events.
		manager.shutdown();

		System.out.println("Read back from " + file + ":");
		for (LogEvent e : new FileReceiver(file).getAll()) {
			System.out.println(e);
		}
	}
}
