/*
 * Names the two roles an application can run as: server or client.
 */
package com.elvorio.configuration;

public enum ApplicationType {

	SERVER, CLIENT
}
