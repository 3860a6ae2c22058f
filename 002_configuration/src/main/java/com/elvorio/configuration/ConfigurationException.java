/*
 * Checked exception with a message; ApplicationConfiguration raises it on mismatched property
 * versions.
 */
package com.elvorio.configuration;

public class ConfigurationException extends Exception{

	public ConfigurationException(String message) {
		super(message);
	}

}
