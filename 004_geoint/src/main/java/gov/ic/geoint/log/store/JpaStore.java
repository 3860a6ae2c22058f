/*
 * Stateless bean that implements the library's store contract by persisting each event through the
 * facade for its event type. The single-event store checks five event types in turn and passes the
 * first match to that facade's create method, returning true; any other event returns false. The
 * batch store sends every event through the single-event path and combines the results, so one
 * unmatched event makes the whole batch report false.
 */
package gov.ic.geoint.log.store;

import com.elvorio.log.LogEvent;
import com.elvorio.log.LogStore;
import com.elvorio.log.event.AdministrativeEvent;
import com.elvorio.log.event.AuditEvent;
import com.elvorio.log.event.ErrorEvent;
import com.elvorio.log.event.ForeignEvent;
import com.elvorio.log.event.MetricEvent;

import gov.ic.geoint.log.AdministrativeEventFacade;
import gov.ic.geoint.log.AuditEventFacade;
import gov.ic.geoint.log.ErrorEventFacade;
import gov.ic.geoint.log.ForeignEventFacade;
import gov.ic.geoint.log.LogManager;
import gov.ic.geoint.log.MetricEventFacade;

import java.io.IOException;
import java.util.Collection;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@LocalBean
public class JpaStore implements LogStore {
    
    @PersistenceContext(unitName = "pu-logger")
    private EntityManager em;
    
    @EJB
    private LogManager logManager;
    
    @EJB
    private AdministrativeEventFacade adminFacade;
    @EJB
    private AuditEventFacade auditFacade;
    @EJB
    private ErrorEventFacade errorFacade;
    @EJB
    private ForeignEventFacade foreignFacade;
    @EJB
    private MetricEventFacade metricFacade;

    @Override
    public boolean store(LogEvent event) throws IOException {
        
        // The checks run in a fixed order, so an event that is an instance of several of these
        // types goes only to the first matching facade.
        if (event instanceof AdministrativeEvent) {
            adminFacade.create((AdministrativeEvent)event);
            return true;
        }
        if (event instanceof AuditEvent) {
            auditFacade.create((AuditEvent)event);
            return true;
        }        
        if (event instanceof ErrorEvent) {
            errorFacade.create((ErrorEvent)event);
            return true;
        }
        if (event instanceof ForeignEvent) {
            foreignFacade.create((ForeignEvent)event);
            return true;
        }
        if (event instanceof MetricEvent) {
            metricFacade.create((MetricEvent)event);
            return true;
        }        
        
        // Unrecognised types, and null because instanceof is false for null, end here; JpaHandler
        // passes this false on as its own result.
        return false;
    }

    @Override
    public boolean store(Collection<LogEvent> events) throws IOException {
        // Starts true, so an empty collection reports success. The non-short-circuit &= still
        // stores later events after a failure: [admin, unknown, audit] persists two events and
        // returns false.
        boolean stored = true;
        for (LogEvent e : events) {
            stored &= store(e);
        }
        return stored;
    }

    @Override
    public Collection<LogEvent> retrieveAll() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void close() {
        // the container closes its own EntityManager
    }

    @Override
    public long size() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
