package com.elvorio.log.event;

/**
 * The type of resource used.
 * 
 *
 */
public enum MetricResourceType
{
	/**
	 * MetricEvent.toString() prints the constant name, so renaming a constant changes the log
	 * output.
	 */
	WEBSERVICE,
	WEBPAGE,
	DATABASE,
	SERVICE
}
