/*
 * JPA entity describing one release of a named application, keyed by the name and version pair in
 * ApplicationVersionPK, with an optional build URI of up to 500 characters.
 */
package com.elvorio.configuration;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class ApplicationVersion implements Serializable{

	@Id
	private ApplicationVersionPK id;
	
	@Column(length=500)
	private String builduri;
	
	protected ApplicationVersion(){}
	
	public ApplicationVersion(String applicationName, double version){
		id = new ApplicationVersionPK(applicationName,version);
	}
	
	public String getBuilduri() {
		return builduri;
	}

	public void setBuilduri(String builduri) {
		this.builduri = builduri;
	}

	public ApplicationVersionPK getId() {
		return id;
	}

	public void setId(ApplicationVersionPK id) {
		this.id = id;
	}

	/**
	 * Both this and getVersion read through id, which must already be set.
	 */
	public String getApplicationName(){
		return id.getApplicationName();
	}
	
	public double getVersion(){
		return id.getVersion();
	}
	
}
