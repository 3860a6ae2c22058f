/*
 * Decides for each event whether it passes; implementations share one static context.
 */
package com.elvorio.log;

public interface LogFilter {
	static final LogContext context = LogManager.getContext(LogManager.getApplicationName(), "LogFilter");

	boolean filter(LogEvent e);
}
