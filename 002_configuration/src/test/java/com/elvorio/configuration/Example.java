/*
 * Builds a server application instance and gives it a configuration holding a LocaleProperty set
 * to UK, stamped with the instance id and the current date. It then reads the property back
 * through the instance and prints its name, description, options and chosen value.
 */
package com.elvorio.configuration;

import com.elvorio.configuration.property.LocaleProperty;

import java.util.Arrays;
import java.util.Date;

/**
 * Configures an application instance with a Locale property and prints it.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		ApplicationInstance instance = new ApplicationInstance("instance-1", "machine-1", ApplicationType.SERVER, 1.0);
		LocaleProperty locale = new LocaleProperty(instance.getInstanceId(), new Date());
		// The value must be one of the LocaleOption constants, here UK, whose display name is
		// printed at the end.
		locale.setValue(LocaleProperty.LocaleOption.UK);

		ApplicationConfiguration config = new ApplicationConfiguration();
		config.addProperty(locale);
		instance.setConfig(config);

		// Lookup by class returns the same LocaleProperty added above, so getValue yields UK.
		LocaleProperty chosen = instance.getConfig().getProperty(LocaleProperty.class);
		System.out.println(instance.getApplicationType() + " " + instance.getInstanceId() + " on " + instance.getMachineId());
		System.out.println(chosen.getName() + ": " + chosen.getDescription());
		System.out.println("Options: " + Arrays.toString(chosen.getOptions()));
		System.out.println("Chosen: " + chosen.getValue() + " (" + chosen.getValue().getDisplayName() + ")");
	}
}
