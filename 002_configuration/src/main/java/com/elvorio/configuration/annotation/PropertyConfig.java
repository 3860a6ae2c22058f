/*
 * Runtime-visible annotation on Property subclasses giving a name, description, optional enum of
 * allowed values and a required flag; being inherited, subclasses of an annotated class share it.
 */
package com.elvorio.configuration.annotation;

import com.elvorio.configuration.PropertyEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Inherited
public @interface PropertyConfig {
	
	public String name();
	public String description();	
	public Class<? extends PropertyEnum> options() default PropertyEnum.class;
	public boolean required() default false;
	
}
