package com.elvorio.configuration;

/**
 * For project specific Property classes that are backed by Enum objects.
 * 
 * Note: All values() members of the Enum must implement this signature
 */
public interface PropertyEnum {

	// Name displayed to the end user
	public String getDisplayName();
	
}
