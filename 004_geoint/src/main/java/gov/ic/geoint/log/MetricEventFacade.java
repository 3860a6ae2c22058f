/*
 * Stateless local bean; inherited create persists MetricEvent entities into pu-logger.
 */
package gov.ic.geoint.log;

import com.elvorio.log.event.MetricEvent;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class MetricEventFacade extends AbstractFacade<MetricEvent> {
}
