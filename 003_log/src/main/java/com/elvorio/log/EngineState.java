/*
 * Lifecycle states of the event engine, which goes STOPPED, STARTING, WORKING, STOPPING.
 */
package com.elvorio.log;

enum EngineState {

	STOPPED, STARTING, WORKING, STOPPING
}
