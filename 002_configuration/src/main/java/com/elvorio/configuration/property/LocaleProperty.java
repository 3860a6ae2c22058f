package com.elvorio.configuration.property;

import com.elvorio.configuration.Property;
import com.elvorio.configuration.PropertyEnum;
import com.elvorio.configuration.annotation.PropertyConfig;

import java.util.Date;
import java.util.Locale;

/**
 * Options point at the nested enum, so getOptions returns US, UK and CAN.
 */
@PropertyConfig(name="Locale",description="Default application Locale setting",options=LocaleProperty.LocaleOption.class)
public class LocaleProperty extends Property<LocaleProperty.LocaleOption>{

	/**
	 * The value stays unset until setValue is called.
	 */
	public LocaleProperty(String instanceId,Date version){
		super(instanceId,version);
	}
	
	/**
	 * This Enum class is not a List of Properties per se.
	 * Rather it is the backing values for the Locale propert.
	 * 
	 * @see LocaleProperty
	 * @see PropertyConfig
	 *
	 */
	public enum LocaleOption implements PropertyEnum{
		US(Locale.US),
		UK(Locale.UK),
		CAN(Locale.CANADA);
		
		private Locale locale;
		
		LocaleOption(Locale l){
			locale = l;
		}
		 
		/**
		 * Two-letter country code; for example, UK gives "GB".
		 */
		public String getCountry(){
			return locale.getCountry();
		}
		
		/**
		 * Localised in the JVM's default locale, as getDisplayName is.
		 */
		public String getDisplayCountry(){
			return locale.getDisplayCountry();
		}
		
		/* From java.util.Locale
		 * Typically this will be the same name as its
		 * Locale#getDisplayLanguage() .
		 * However, for some languages, additional information like
		 * script or region may be added.
		 *     
		 * @return display name of this object
		 */
		public String getDisplayName(){
			return locale.getDisplayName();
		}
	}
	
	
}
