/*
 * Marker type with no methods; LogManager keeps its instances in a list.
 */
package com.elvorio.log;

public interface LogAdapter {

}
