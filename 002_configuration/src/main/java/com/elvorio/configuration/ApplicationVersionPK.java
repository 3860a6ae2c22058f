/*
 * Embeddable composite key combining an application name of up to 100 characters with a numeric
 * version, so each name and version pair identifies one row.
 */
package com.elvorio.configuration;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ApplicationVersionPK implements Serializable{
		
	@Column(name="applicationname",length=100)
	private String applicationName;
	
	@Column(name="applicationversion")
	private double version;
	
	public ApplicationVersionPK(String name,double version){
		applicationName = name;
		this.version = version;
	}
	
	/**
	 * Protected no-argument constructor for the persistence provider to instantiate the key.
	 */
	protected ApplicationVersionPK(){
		
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public double getVersion() {
		return version;
	}

	public void setVersion(double version) {
		this.version = version;
	}
}
