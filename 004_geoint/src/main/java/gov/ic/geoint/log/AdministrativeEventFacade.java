/*
 * Stateless local bean whose inherited create persists AdministrativeEvent entities into
 * pu-logger.
 */
package gov.ic.geoint.log;

import com.elvorio.log.event.AdministrativeEvent;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class AdministrativeEventFacade extends AbstractFacade<AdministrativeEvent> {
}
