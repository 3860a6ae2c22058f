/*
 * Embeddable three-part key for Property: the owning instance id, the concrete property class and
 * a version date, so one instance can hold a value of each property class per version.
 */
package com.elvorio.configuration;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Embeddable
public class PropertyPk implements Serializable{

	private String instanceId;
	
	@SuppressWarnings("rawtypes")
	private Class<? extends Property> propertyClass;
	
	/**
	 * Mapped as a date-only temporal value, so the time of day is not kept in storage.
	 */
	@Temporal(value=TemporalType.DATE)
	private Date versionTimestamp;
	
	/**
	 * Public no-argument constructor lets the persistence provider create the key before setting
	 * fields.
	 */
	public PropertyPk(){
		
	}
	
	@SuppressWarnings("rawtypes")
	public PropertyPk(String instanceId, Class<? extends Property> propertyClass,Date versionTimestamp){
		this.instanceId = instanceId;
		this.propertyClass = propertyClass;
		this.versionTimestamp = versionTimestamp;
	}
	
	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	@SuppressWarnings("rawtypes")
	public Class<? extends Property> getPropertyClass() {
		return propertyClass;
	}

	@SuppressWarnings("rawtypes")
	public void setPropertyClass(Class<? extends Property> propertyClass) {
		this.propertyClass = propertyClass;
	}

	public Date getVersionTimestamp() {
		return versionTimestamp;
	}

	public void setVersionTimestamp(Date versionTimestamp) {
		this.versionTimestamp = versionTimestamp;
	}
	
}
