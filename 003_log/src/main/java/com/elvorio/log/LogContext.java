/*
 * Binds an application name and a component name to the LogManager and gives callers one method
 * per kind of event. Each method builds an event, passes it through registerEvent to stamp the two
 * names and queue it on the manager, and returns the same event to the caller. The constructor is
 * package-private, so callers get contexts from LogManager.getContext, which caches one per name
 * pair. Overloads with fewer arguments fill in the missing user or location with "unknown" and
 * delegate, so each event is queued once.
 */
package com.elvorio.log;

import com.elvorio.log.event.AdministrativeEvent;
import com.elvorio.log.event.AuditEvent;
import com.elvorio.log.event.ErrorEvent;
import com.elvorio.log.event.LogSeverity;
import com.elvorio.log.event.MetricEvent;
import com.elvorio.log.event.MetricResourceType;

public class LogContext {

	private String application;
	private String component;
	private LogManager manager;

	/**
	 * Package-private so that contexts come from LogManager's registry rather than from callers.
	 */
	LogContext(LogManager m, String application, String component) {
		this.manager = m;
		this.application = application;
		this.component = component;
	}

	public String getApplication() {
		return application;
	}

	public String getComponent() {
		return component;
	}

	public LogManager getManager() {
		return manager;
	}
	
	/**
	 * Names are set before manager.log, which stamps the server and puts the event on the queue
	 * that processing threads read, so the event is complete before another thread can see it.
	 */
	private LogEvent registerEvent(LogEvent event) {
		
		event.setApplication(application);
		event.setComponent(component);
		
		manager.log(event);
		
		return event;
	}
	
	/**
	 * The severity helpers from here to debug differ only in the LogSeverity passed, and each
	 * returns the queued event.
	 */
	public AdministrativeEvent config(String message) {
		
		AdministrativeEvent e = new AdministrativeEvent(LogSeverity.CONFIG, message);
		registerEvent(e);
		return e;
	}
	
	public AdministrativeEvent fine(String message) {
		
		AdministrativeEvent e = new AdministrativeEvent(LogSeverity.FINE, message);
		registerEvent(e);
		return e;
	}
	
	public AdministrativeEvent finer(String message) {
		
		AdministrativeEvent e = new AdministrativeEvent(LogSeverity.FINER, message);
		registerEvent(e);
		return e;
	}
	
	public AdministrativeEvent finest(String message) {
		
		AdministrativeEvent e = new AdministrativeEvent(LogSeverity.FINEST, message);
		registerEvent(e);
		return e;
	}
	
	public AdministrativeEvent info(String message) {
		
		AdministrativeEvent e = new AdministrativeEvent(LogSeverity.INFO, message);
		registerEvent(e);
		return e;
	}
	
	public AdministrativeEvent severe(String message) {
		
		AdministrativeEvent e = new AdministrativeEvent(LogSeverity.SEVERE, message);
		registerEvent(e);
		return e;
	}
	
	public AdministrativeEvent warning(String message) {
		
		AdministrativeEvent e = new AdministrativeEvent(LogSeverity.WARNING, message);
		registerEvent(e);
		return e;
	}
	
	public AdministrativeEvent debug(String message) {
		
		AdministrativeEvent e = new AdministrativeEvent(LogSeverity.DEBUG, message);
		registerEvent(e);
		return e;
	}
	
	
	/**
	 * Creates an audit event for logging user actions
	 */
	public AuditEvent audit(String message, String category, String username, 
			String clientLocation) {
		
		// AuditEvent takes the category before the message, which is the reverse of this method's
		// parameter order.
		AuditEvent e = new AuditEvent(category, message, username, clientLocation);
		registerEvent(e);
		return e;
	}
	
	public AuditEvent audit(String message, String category, String username) {
		
		// the delegated call already registers the event
		return audit(message, category, username, "unknown");
	}
	
	
	/**
	 * Creates metric event to describe metric logging
	 */
	public MetricEvent metric(String message, MetricResourceType resourceType, String resourceUsed,
			String username, String clientLocation) {
		
		MetricEvent e = new MetricEvent(message, resourceType, resourceUsed, username, clientLocation);
		registerEvent(e);
		return e;
	}
	
	public MetricEvent metric(String message, MetricResourceType resourceType, String resourceUsed, String username) {
		
		return metric(message, resourceType, resourceUsed, username, "unknown");
	}
	
	/**
	 * Both the user and the location become "unknown".
	 */
	public MetricEvent metric(String message, MetricResourceType resourceType, String resourceUsed) {
		
		return metric(message, resourceType, resourceUsed, "unknown", "unknown");
	}
	
	public ErrorEvent error(int code, String message) {
		
		// The registered text for the code comes first; for example, code 101 with "x" gives
		// "Unable to add LogHandler as fail handler, recursive log handler found. x", and an
		// unregistered code gets the fallback text from getErrorByCode.
		ErrorEvent e = new ErrorEvent(code, manager.getErrorByCode(code) + " " + message);
		registerEvent(e);
		return e;
	}
}
