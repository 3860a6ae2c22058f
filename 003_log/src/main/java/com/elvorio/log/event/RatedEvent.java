package com.elvorio.log.event;

/**
 * Any event that uses the LogSeverity should implement this.
 * 
 */
public interface RatedEvent
{
	/**
	 * SeverityFilter lets through only events implementing this and expects a non-null result.
	 */
	public LogSeverity getSeverity();
}
