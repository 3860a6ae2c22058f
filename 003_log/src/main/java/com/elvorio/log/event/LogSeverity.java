package com.elvorio.log.event;

/**
 * A general severity level that can be applied to any event.
 * 
 */
public enum LogSeverity
{
	/**
	 * Order matters: SeverityFilter compares by declaration order, so later constants rank higher
	 * and FINEST outranks INFO.
	 */
	CONFIG,
	DEBUG,
	INFO,
	FINEST,
	FINER,
	FINE,
	WARNING,
	SEVERE
}
