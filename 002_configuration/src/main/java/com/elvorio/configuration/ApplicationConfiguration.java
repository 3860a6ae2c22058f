package com.elvorio.configuration;

import java.util.Date;
import java.util.HashMap;

public class ApplicationConfiguration{

	// This is NOT persisted directly
	// Each Property is an entity in JPA.
	private HashMap<Class<? extends Property>,Property> properties;
	
	private Date versionTimestamp;
	
	protected ApplicationConfiguration(){
			
	}
	
	/**
	 * Returns null if nothing has been added yet or no property of that class is present.
	 */
	public <T extends Property> T getProperty(Class<T> propertyType){
		if(properties != null){
			return (T) properties.get(propertyType);
		}
		return null;
	}
	
	/**
	 * Every property must carry the same version as the first one added. A mismatch throws and
	 * leaves the map unchanged. A second property of the same class replaces the first.
	 */
	public void addProperty(Property property) throws ConfigurationException{
		if(properties == null){ // If this is the first one, then set the version
			properties = new HashMap<Class<? extends Property>, Property>();
			versionTimestamp = property.getVersion();
		}else{
			if(!property.getVersion().equals(versionTimestamp)){
				throw new ConfigurationException("Invalid property version - expecting property version " + versionTimestamp + " but received property of version " + property.getVersion());
			}			
		}
		
		properties.put(property.getPropertyClass(), property);
	}
	
	public Date getVersion(){
		return versionTimestamp;
	}
}
