package com.elvorio.log.event;

import com.elvorio.log.LogEvent;

import javax.persistence.Entity;

/**
 * Represents an event that comes from somewhere that is not the stuff
 * being logged. Things like foreign system errors.
 */
@Entity
public class ForeignEvent extends LogEvent implements RatedEvent
{

	protected ForeignEvent()
	{
		
	}
	
	/**
	 * Argument order differs from AdministrativeEvent: the message comes first, then the severity.
	 */
	public ForeignEvent(String logMessage, LogSeverity severity, String adapterType)
	{
		super(logMessage);
		this.severity = severity;
		this.adapterType = adapterType;
	}
	
	/**
	 * Gets the type of foreign system that produces this event.
	 * 
	 * @return Type of foreign system that posted the event.
	 */
	public String getAdapterType()
	{
		return adapterType;
	}

	@Override
	public LogSeverity getSeverity()
	{
		return severity;
	}

	/**
	 * Private setters are only reachable by reflection, such as Hibernate property mapping.
	 */
	private void setAdapterType(String adapterType)
	{
		this.adapterType = adapterType;
	}
	
	private void setSeverity(LogSeverity severity)
	{
		this.severity = severity;
	}
	
	/**
	 * Returns in the format: *AdapterType\[LOG SEVERITY] super.toString()*.
	 * 
	 * @return Formatted string.
	 */
	@Override
	public String toString()
	{
		// The "\\" literal is one backslash, so adapter "jms" with WARNING gives "jms\[WARNING] "
		// before LogEvent.toString(). A null severity throws NullPointerException.
		return adapterType + "\\" + "[" + severity.name() + "] " + super.toString();
	}
	
	/**
	 * The type of foreign system.
	 */
	private String adapterType;
	
	/**
	 * The severity of the event.
	 */
	private LogSeverity severity;
}
