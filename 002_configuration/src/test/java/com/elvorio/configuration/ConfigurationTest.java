/*
 * Checks the name, description and options LocaleProperty reports, and the defaults a plain
 * Property reports when it has none. Also checks that ApplicationConfiguration looks properties up
 * by class and refuses a property whose version differs from the ones it already holds.
 */
package com.elvorio.configuration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.elvorio.configuration.property.LocaleProperty;
import com.elvorio.configuration.property.LocaleProperty.LocaleOption;

import java.util.Date;

import org.junit.Test;

public class ConfigurationTest {

	/**
	 * Every property built here shares this version, so the configuration accepts them together; a
	 * Date of 2000 ms is used as the differing version.
	 */
	private final Date version = new Date(1000);

	@Test
	public void propertyMetadataComesFromPropertyConfig() {
		LocaleProperty locale = new LocaleProperty("instance-1", version);
		assertEquals("Locale", locale.getName());
		assertEquals("Default application Locale setting", locale.getDescription());
		assertArrayEquals(new LocaleOption[] {LocaleOption.US, LocaleOption.UK, LocaleOption.CAN}, locale.getOptions());
	}

	@Test
	public void propertyWithoutPropertyConfigFallsBackToItsClassName() {
		// A raw Property is expected to report its fully qualified class name as its name.
		Property<String> plain = new Property<>("instance-1", version, "value");
		assertEquals("com.elvorio.configuration.Property", plain.getName());
		assertEquals("", plain.getDescription());
		assertFalse(plain.hasOptions());
		assertNull(plain.getOptions());
	}

	@Test
	public void configurationHoldsPropertiesOfOneVersion() throws Exception {
		ApplicationConfiguration config = new ApplicationConfiguration();
		LocaleProperty locale = new LocaleProperty("instance-1", version);
		Property<String> plain = new Property<>("instance-1", version, "value");
		config.addProperty(locale);
		config.addProperty(plain);
		assertSame(locale, config.getProperty(LocaleProperty.class));
		// Lookup is by exact class: Property.class returns the plain property, not the
		// LocaleProperty subclass added before it.
		assertSame(plain, config.getProperty(Property.class));

		try {
			// Version 2000 differs from 1000, so addProperty is expected to throw
			// ConfigurationException and leave the original locale property in place.
			config.addProperty(new LocaleProperty("instance-1", new Date(2000)));
			fail();
		} catch (ConfigurationException ex) {
			assertSame(locale, config.getProperty(LocaleProperty.class));
		}
	}
}
