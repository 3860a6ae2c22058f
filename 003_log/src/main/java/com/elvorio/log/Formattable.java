/*
 * Lets event formatters be attached to or removed from an object.
 */
package com.elvorio.log;

public interface Formattable {

	public boolean addFormatter(EventFormatter l);
	public boolean removeFormatter(EventFormatter l);
}
