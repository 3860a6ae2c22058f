/*
 * Turns log events of type E into strings and back, and says which events it accepts.
 */
package com.elvorio.log;

public interface EventFormatter<E extends LogEvent> {

	String format(E e);
	E parse(String message);
	boolean canFormat(LogEvent e);
}
