/*
 * Generic JPA entity holding one serializable configuration value, identified by instance,
 * concrete property class and version date. Subclasses describe themselves with a PropertyConfig
 * annotation, read here by reflection to supply a display name, description and, for enum-backed
 * properties, the allowed values.
 */
package com.elvorio.configuration;

import com.elvorio.configuration.annotation.PropertyConfig;

import java.io.Serializable;
import java.util.Date;
import java.util.logging.Logger;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

@Entity
public class Property<E extends Serializable> implements Serializable{

	@EmbeddedId
	private PropertyPk id;
	
	private E propertyValue;
	
	private static Class<PropertyConfig> propertyConfig = PropertyConfig.class;
	
	@SuppressWarnings("unused")
	protected Property(){}
	
	public Property(ApplicationInstance ai,Date version){
		this(ai.getInstanceId(),version);
	}
	
	public Property(ApplicationInstance ai,Date version,E value){
		this(ai,version);
		setValue(value);
	}
	
	public Property(String instanceId,Date version){
		// Uses the runtime subclass as part of the key, so a LocaleProperty gets
		// LocaleProperty.class; ApplicationConfiguration files properties under this class.
		id = new PropertyPk(instanceId,this.getClass(),version);
	}
	
	public Property(String instanceId,Date version,E value){
		this(instanceId,version);
		setValue(value);
	}
	
	public PropertyPk getId() {
		return id;
	}

	public void setId(PropertyPk id) {
		this.id = id;
	}

	public E getValue() {
		return propertyValue;
	}

	public void setValue(E propertyValue) {
		this.propertyValue = propertyValue;
	}
	
	public String getInstanceId(){
		return id.getInstanceId();
	}
	
	public Class<? extends Property> getPropertyClass(){
		return id.getPropertyClass();
	}
	
	public Date getVersion(){
		return id.getVersionTimestamp();
	}

	public String getName() {
		// Falls back to the fully qualified class name when the annotation is absent;
		// LocaleProperty yields Locale.
		return getClass().isAnnotationPresent(propertyConfig)?getClass().getAnnotation(propertyConfig).name():getClass().getName();
	}

	public String getDescription() {
		return getClass().isAnnotationPresent(propertyConfig)?getClass().getAnnotation(propertyConfig).description():"";
	}
	
	public boolean hasOptions(){
		final PropertyConfig c = getClass().getAnnotation(propertyConfig);
		// The default options value PropertyEnum.class means no option list.
		if(c != null && !c.options().equals(PropertyEnum.class)){
			return true;
		}else{
			return false;
		}
	}
	
	public E[] getOptions(){
		final PropertyConfig c = getClass().getAnnotation(propertyConfig);
		if(c != null && !c.options().equals(PropertyEnum.class)){
			try {
				@SuppressWarnings("unchecked")
				final
				E[] options = (E[]) c.options().getMethod("values").invoke(null);
				return options;
			} catch (Exception ex) {
				Logger.getLogger("ConfigurationManagement").severe("Property implements PropertyEnum but does not using a backing Emum.");
			}
		}
		return null;
	}
}
