package com.elvorio.log.event;

import com.elvorio.log.LogEvent;

import javax.persistence.Entity;

/**
 * An event that records a log message, the user that fired it, the client location, 
 * and some *category*
 */
@Entity
public class AuditEvent extends LogEvent
{
	protected AuditEvent()
	{
		
	}
	
	/**
	 * Any argument may be null; toString() then prints that part as the text "null".
	 */
	public AuditEvent(String auditCategory, String logMessage, String username, String clientLocation)
	{
		super(logMessage);
		category = auditCategory;
		this.username = username;
		this.clientLocation = clientLocation;
	}

	public String getCategory()
	{
		return category;
	}

	public String getClientLocation()
	{
		return clientLocation;
	}

	public String getUsername()
	{
		return username;
	}
	
	/**
	 * These private setters are not called in this class; only reflective access, such as
	 * Hibernate property mapping, reaches them.
	 */
	private void setCategory(String category)
	{
		this.category = category;
	}

	private void setClientLocation(String clientLocation)
	{
		this.clientLocation = clientLocation;
	}

	private void setUsername(String username)
	{
		this.username = username;
	}

	/**
	 * Prepends the format *username@location: [category]* to the standard toString().
	 * 
	 * @return *AuditEvent.username@AuditEvent.location..: [event category] [LogEvent.toString]*
	 */
	@Override
	public String toString()
	{
		return username + "@" + clientLocation + ": " + "[" + category + "] " + super.toString(); 
	}
	
	private String category;
	private String username;
	private String clientLocation;
}
