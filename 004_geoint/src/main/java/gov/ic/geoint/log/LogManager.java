/*
 * Singleton created eagerly at deployment that configures the shared logging library instance
 * once. Startup names the application and server, attaches a file handler that writes
 * administrative events as date and message, attaches the JPA handler, then starts the library and
 * logs a test message. Bean-managed concurrency means the container does not serialize calls into
 * this bean. getContext hands out per-component contexts, and destroy shuts the library down when
 * the container removes the bean.
 */
package gov.ic.geoint.log;

import com.elvorio.log.EventFormatter;
import com.elvorio.log.LogContext;
import com.elvorio.log.LogEvent;
import com.elvorio.log.event.AdministrativeEvent;
import com.elvorio.log.handler.FormattedFileHandler;

import gov.ic.geoint.handler.JpaHandler;

import java.io.File;
import java.io.IOException;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.EJB;
import javax.ejb.Singleton;
import javax.ejb.Startup;

@Startup
@ConcurrencyManagement(ConcurrencyManagementType.BEAN)
@Singleton(name = "LogManager")
public class LogManager {

    /**
     * The library's shared instance, fetched once; startup and destroy both act on it, so handlers
     * added here stay attached until shutdown.
     */
    com.elvorio.log.LogManager lm = com.elvorio.log.LogManager.getInstance();

    @EJB
    private JpaHandler jpaHandler;

    @PostConstruct
    private void startup() {
        System.out.println("Starting...");
        com.elvorio.log.LogManager.setApplicationName("Test Application");
        lm.setServer("MyServer");

        FormattedFileHandler fh = null;
        try {
            System.out.println("!!!!!!!!!!!!!!!!!!!!!!startup!!!!!!!!!!!!!!!!!!!!!!");
            fh = new FormattedFileHandler(new File("C:\\temp\\myLog.txt"));
        }
        catch (IOException ex) {
            System.out.println("IO Exception: " + ex.getMessage());
        }
        // the file handler is skipped when the log file could not be opened
        if (fh != null) {
            // This formatter claims only AdministrativeEvent instances through canFormat.
            fh.addFormatter(new EventFormatter<AdministrativeEvent>() {

                @Override
                public boolean canFormat(LogEvent event) {
                    if (event instanceof AdministrativeEvent) {
                        return true;
                    }
                    return false;
                }

                @Override
                public String format(AdministrativeEvent event) {
                    // Joins the event date and the message with a single space, so a date D with
                    // message "up" becomes "D up".
                    return event.getEventDate() + " " + event.getMessage();
                }

                @Override
                public AdministrativeEvent parse(String data) {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            });
            lm.addHandler(fh);
        }
        // Added whether or not the file handler was created, so events still reach the database
        // when the log file cannot be opened.
        lm.addHandler(jpaHandler);
        // Both handlers are registered before start, so the started manager already has them.
        lm.start();
        com.elvorio.log.LogManager.getDefaultContext().fine("test");
    }

    public LogContext getContext(String component) {
        // Uses the library's static lookup rather than the instance field.
        return com.elvorio.log.LogManager.getContext(component);
    }
    
    @PreDestroy
    private void destroy() {        
        System.out.println("!!!!!!!!!!!!!!!!!!!!!!shutdown!!!!!!!!!!!!!!!!!!!!!!");
        lm.shutdown();
    }

}
