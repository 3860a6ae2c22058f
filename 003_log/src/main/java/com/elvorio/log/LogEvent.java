/*
 * Base event, mapped for JPA and serializable, holding an id, a timestamp, a message and the
 * server, application and component that produced it. The message constructor fills the id and
 * date, and the package-private setters let LogContext and LogManager add the source names before
 * the event is queued. Subclasses add their own fields.
 */
package com.elvorio.log;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@MappedSuperclass
public abstract class LogEvent implements Serializable {

	/**
	 * Filled with a random UUID string by the message constructor, so every such event gets a
	 * distinct key.
	 */
	@Id
	private String logId;

	@Temporal(TemporalType.TIMESTAMP)
	private Date eventDate;
	private String message;
	private String server;
	private String application;
	private String component;

	/**
	 * Shared by all events; long date with full time in US format.
	 */
	private static DateFormat dateFormatter =
			DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.FULL, Locale.US);

	/**
	 * Leaves every field null; only the persistence or serialization machinery uses it.
	 */
	protected LogEvent() {
	}

	protected LogEvent(String message) {
		this.message = message;
		this.eventDate = new Date();
		this.logId = UUID.randomUUID().toString();
	}

	/**
	 * Package-private: only classes in this package, such as LogContext, can set the source names.
	 */
	void setApplication(String a) {
		this.application = a;
	}

	void setComponent(String c) {
		this.component = c;
	}

	void setServer(String s) {
		this.server = s;
	}

	void setEventDate(Date e) {
		this.eventDate = e;
	}

	private void setLogId(String id) {
		this.logId = id;
	}

	private void setMessage(String m) {
		this.message = m;
	}

	public Date getEventDate() {
		return eventDate;
	}

	public String getLogId() {
		return logId;
	}

	public String getMessage() {
		return message;
	}

	public String getApplication() {
		return application;
	}

	public String getComponent() {
		return component;
	}

	public String getServer() {
		return server;
	}

	public Class getType() {
		return getClass();
	}

	@Override
	public String toString() {
		// Fields that were never set print as "null", for example "[null/app/comp]" when no server
		// was configured.
		return "(" + dateFormatter.format(eventDate) + ")[" + server + "/" + application + "/" + component + "]: " + message;
	}
}
