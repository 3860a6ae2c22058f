/*
 * Stateless local bean; inherited create persists AuditEvent entities into pu-logger.
 */
package gov.ic.geoint.log;

import com.elvorio.log.event.AuditEvent;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class AuditEventFacade extends AbstractFacade<AuditEvent> {
}
