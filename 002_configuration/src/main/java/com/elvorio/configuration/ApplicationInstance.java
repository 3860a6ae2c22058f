/*
 * JPA entity recording one application instance: its id, the machine it runs on, its type and its
 * numeric version. The configuration it carries is attached at runtime only and is not stored with
 * the row.
 */
package com.elvorio.configuration;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

@Entity
public class ApplicationInstance implements Serializable{

	@Id
	@Column(name="instanceid",length=36)
	private String instanceId;
	
	@Column(name="machineid")
	private String machineId;
	
	private ApplicationType applicationType;
	
	@Column(name="applicationversion")
	private double version;
	
	/**
	 * Marked transient, so a loaded instance has a null config until setConfig is called.
	 */
	@Transient
	private ApplicationConfiguration config;
	
	/**
	 * No-argument constructor for the persistence provider; application code uses the
	 * four-argument one.
	 */
	protected ApplicationInstance(){}
	
	/**
	 * Leaves config unset; attach one with setConfig after construction.
	 */
	public ApplicationInstance(String instanceId,String machineId,ApplicationType type,double version){
		this.instanceId = instanceId;
		this.machineId = machineId;
		this.applicationType = type;
		this.version = version;
	}

	public ApplicationType getApplicationType() {
		return applicationType;
	}

	public void setApplicationType(ApplicationType applicationType) {
		this.applicationType = applicationType;
	}

	public ApplicationConfiguration getConfig() {
		return config;
	}

	public void setConfig(ApplicationConfiguration config) {
		this.config = config;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getMachineId() {
		return machineId;
	}

	public void setMachineId(String machineId) {
		this.machineId = machineId;
	}

	public double getVersion() {
		return version;
	}

	public void setVersion(double version) {
		this.version = version;
	}
	
}
