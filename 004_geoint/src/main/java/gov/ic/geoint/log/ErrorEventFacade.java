/*
 * Stateless local bean; inherited create persists ErrorEvent entities into pu-logger.
 */
package gov.ic.geoint.log;

import com.elvorio.log.event.ErrorEvent;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class ErrorEventFacade extends AbstractFacade<ErrorEvent> {
}
