package com.elvorio.log.event;

import com.elvorio.log.LogEvent;

import javax.persistence.Entity;

/**
 * An event that is meant for the person running the server or administrators
 */
@Entity
public class AdministrativeEvent extends LogEvent implements RatedEvent
{
	/**
	 * Hibernate no arg constructor
	 */
	protected AdministrativeEvent()
	{
	}
	
	/**
	 * Create a new administrative event given a severity and a log message.
	 * 
	 * @param logSeverity The severity of the event.
	 * @param logMessage The log message to display when {@link #toString()} is invoked.
	 */
	public AdministrativeEvent(LogSeverity logSeverity, String logMessage)
	{
		// The message goes to LogEvent; severity is the only state this class adds.
		super(logMessage);
		severity = logSeverity;
	}
	
	@Override
	public LogSeverity getSeverity()
	{
		return severity;
	}

	/**
	 * Not called in this class; only reflective access, such as Hibernate property mapping, can
	 * reach it.
	 */
	private void setSeverity(LogSeverity severity)
	{
		this.severity = severity;
	}

	/**
	 * Prepends the severity level in brackets.
	 * 
	 * @return [LOG SEVERITY LEVEL] [SUPER.TOSTRING()]
	 */
	@Override
	public String toString()
	{
		// Severity must be non-null here, or name() throws NullPointerException.
		return "[" + severity.name() + "] " + super.toString();
	}
	
	LogSeverity severity;
}
