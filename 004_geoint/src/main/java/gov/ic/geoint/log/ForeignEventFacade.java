/*
 * Stateless local bean; inherited create persists ForeignEvent entities into pu-logger.
 */
package gov.ic.geoint.log;

import com.elvorio.log.event.ForeignEvent;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class ForeignEventFacade extends AbstractFacade<ForeignEvent> {
}
