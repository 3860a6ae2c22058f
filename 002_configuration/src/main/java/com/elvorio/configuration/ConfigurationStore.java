/*
 * Loads property maps keyed by property class, with or without an instance id, and saves
 * configurations.
 */
package com.elvorio.configuration;

import java.util.Map;

public interface ConfigurationStore {

	public Map<Class<? extends Property>,Property> findConfiguration();
	public Map<Class<? extends Property>,Property> findConfiguration(String instanceId);
	public void updateConfiguration(ApplicationConfiguration config);
	
}
