/*
 * Checked exception base whose constructors build the message from the registered text for the
 * code and also log an ErrorEvent through a context.
 */
package com.elvorio.log;

public abstract class LoggingException extends Exception {
	
	private int code;

	public LoggingException(LogContext context, int code) {
		super(context.getManager().getErrorByCode(code));
		this.code = code;
		context.error(code, context.getManager().getErrorByCode(code));
	}
	
	public LoggingException(LogContext context, int code, Throwable e) {
		// A cause without a message contributes "", so the message is just the code text.
		this(context, code, e.getMessage() == null ? "" : e.getMessage());
	}
	
	public LoggingException(LogContext context, int code, String m) {
		// m is appended directly, without a separator.
		super(context.getManager().getErrorByCode(code).concat(m));
		this.code = code;
		context.error(code, context.getManager().getErrorByCode(code));
	}

	public LoggingException(int code, String message) {
		super(message);
		this.code = code;
		// Logs through the default context, with the given message instead of the code text.
		LogManager.getDefaultContext().error(code, message);
	}

	public int getCode() {
		return code;
	}
}
