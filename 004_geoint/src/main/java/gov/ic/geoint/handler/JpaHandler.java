/*
 * Stateless container bean that connects the logging library to the JPA-backed store: single
 * events and batches go straight to the injected store, and an IOException from the store becomes
 * a false result instead of an exception.
 */
package gov.ic.geoint.handler;

import com.elvorio.log.LogEvent;
import com.elvorio.log.LogHandler;

import gov.ic.geoint.log.store.JpaStore;

import java.io.IOException;
import java.util.Collection;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class JpaHandler extends LogHandler {
    
    @EJB
    private JpaStore store;

    @Override
    public boolean handle(LogEvent event) {
        try {
            return store.store(event);
        }
        catch (IOException ex) {
            return false;
        }
    }

    @Override
    public boolean handle(Collection<LogEvent> events) {
        try {
            return store.store(events);
        }
        catch (IOException ex) {
            return false;
        }
    }

    @Override
    public void flush() {
        // Flushing only asks the store to close, which leaves the EntityManager to the container.
        store.close();
    }

}
