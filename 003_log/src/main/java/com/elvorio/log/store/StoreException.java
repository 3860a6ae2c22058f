/*
 * Store-specific logging exception that passes its context and numeric code to LoggingException.
 */
package com.elvorio.log.store;

import com.elvorio.log.LogContext;
import com.elvorio.log.LoggingException;

/**
 * Exception thrown by LogStore implementations
 */
public class StoreException extends LoggingException {
    public StoreException(LogContext context, int code) {
        super(context, code);
    }
}
