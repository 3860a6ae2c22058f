/*
 * Persists one resource-usage record as a JPA entity, adding to the inherited log message the
 * user, client location, resource type and resource name; the public constructor sets all four and
 * getters read them back.
 */
package com.elvorio.log.event;

import com.elvorio.log.LogEvent;

import javax.persistence.Entity;

/**
 * A simple event for metrics and statistics.
 * 
 */
@Entity
public class MetricEvent extends LogEvent
{
	/**
	 * JPA needs a no-argument constructor to build instances when loading rows.
	 */
	protected MetricEvent()
	{
	
	}
	
	public MetricEvent(String logMessage, MetricResourceType resourceType, String resourceUsed, 
					String username, String clientLocation)
	{
		super(logMessage);
		this.resourceUsed = resourceUsed;
		this.resourceType = resourceType;
		this.username = username;
		this.clientLocation = clientLocation;
	}
	
	

	public String getClientLocation()
	{
		return clientLocation;
	}



	public MetricResourceType getResourceType()
	{
		return resourceType;
	}



	public String getResourceUsed()
	{
		return resourceUsed;
	}



	public String getUsername()
	{
		return username;
	}

	private void setClientLocation(String clientLocation)
	{
		this.clientLocation = clientLocation;
	}

	private void setResourceType(MetricResourceType resourceType)
	{
		this.resourceType = resourceType;
	}

	private void setResourceUsed(String resourceUsed)
	{
		this.resourceUsed = resourceUsed;
	}
	
	private void setUsername(String username)
	{
		this.username = username;
	}

	/**
	 * In the format: **MetricEvent.username\@MetricEvent.location: \[resource type/resource\] super.toString()**.
	 * 
	 * @return Formatted string.
	 */
	@Override
	public String toString()
	{
		// name() on a null resourceType throws NullPointerException, while null strings print
		// "null"; e.g. user "u", location "h", DATABASE, "orders" gives "u@h: [DATABASE/orders] "
		// then the parent text.
		return username + "@" + clientLocation + ": "
							+ "[" + resourceType.name() + "/" + resourceUsed  + "] "
							+ super.toString();
	}

	private String username;
	private String clientLocation;
	private String resourceUsed;
	private MetricResourceType resourceType;
}
