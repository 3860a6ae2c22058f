/*
 * Deploys the module in an embedded EJB container and logs one event of each kind through the
 * LogManager bean. Each event must land in its own database table with its date intact, and also
 * in the log file. The JpaStore must refuse an event of no stored kind. Undeploying must log no
 * SEVERE record and end the file with the engine's shutdown lines.
 */
package gov.ic.geoint.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvorio.log.LogContext;
import com.elvorio.log.LogEvent;
import com.elvorio.log.event.MetricResourceType;

import gov.ic.geoint.log.store.JpaStore;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.ejb.embeddable.EJBContainer;

import org.junit.Test;

public class LogManagerTest {

    @Test
    public void logsToFileAndDatabaseAndUndeploysCleanly() throws Exception {
        // The file is deleted first so the lines read at the end come only from this run.
        File file = new File("C:\\temp\\myLog.txt");
        file.delete();
        System.setProperty("openejb.log.async", "false");
        List<String> severe = new ArrayList<>();
        // A root-logger handler that collects every message at SEVERE or above; the list must stay
        // empty through deploy and undeploy.
        Logger.getLogger("").addHandler(new Handler() {
            public void publish(LogRecord r) {
                if (r.getLevel().intValue() >= Level.SEVERE.intValue()) {
                    severe.add(r.getMessage());
                }
            }

            public void flush() {
            }

            public void close() {
            }
        });

        EJBContainer container = EJBContainer.createEJBContainer();
        // Looks the bean up by its portable global JNDI name and takes a context for application
        // "Orders".
        LogContext log = ((LogManager) container.getContext().lookup("java:global/004_geoint/LogManager")).getContext("Orders");
        LogEvent info = log.info("order placed");
        LogEvent audit = log.audit("order approved", "orders", "alice");
        LogEvent metric = log.metric("order query", MetricResourceType.DATABASE, "orders");
        LogEvent error = log.error(101, "order lost");
        JpaStore store = (JpaStore) container.getContext().lookup("java:global/004_geoint/JpaStore");
        // An anonymous LogEvent subclass matches none of the stored kinds, so store returns false.
        assertFalse(store.store(List.of(new LogEvent("of no stored kind") {})));

        // Opens the in-memory HSQLDB database named hsqldb as user sa with an empty password.
        try (Connection db = DriverManager.getConnection("jdbc:hsqldb:mem:hsqldb", "sa", "")) {
            assertEquals(1, rows(db, "AdministrativeEvent", info));
            assertEquals(1, rows(db, "AuditEvent", audit));
            assertEquals(1, rows(db, "MetricEvent", metric));
            assertEquals(1, rows(db, "ErrorEvent", error));
            // The stored timestamp must equal the event's date to the millisecond.
            PreparedStatement date = db.prepareStatement("select eventDate from AdministrativeEvent where logId = ?");
            date.setString(1, info.getLogId());
            try (ResultSet r = date.executeQuery()) {
                r.next();
                assertEquals(info.getEventDate().getTime(), r.getTimestamp(1).getTime());
            }
        }
        // Closing the container undeploys the module and stops the engine, which writes the
        // shutdown lines checked below.
        container.close();

        assertTrue(severe.toString(), severe.isEmpty());
        List<String> lines = Files.readAllLines(file.toPath());
        // Administrative events appear in the file as date, a space and the message; the other
        // kinds appear as their toString.
        assertTrue(lines.contains(info.getEventDate() + " order placed"));
        assertTrue(lines.contains(audit.toString()));
        assertTrue(lines.contains(metric.toString()));
        assertTrue(lines.contains(error.toString()));
        assertTrue(lines.stream().anyMatch(l -> l.endsWith(" Event Engine shutting down...")));
        // The last line must report that ProcessingThread-1 was killed.
        assertTrue(lines.get(lines.size() - 1).endsWith(" Processing thread ProcessingThread-1 killed."));
    }

    /* Rows of the event in its table, once the engine has handled it. */
    private static int rows(Connection db, String table, LogEvent e) throws Exception {
        // The table name is joined into the SQL, while the log id is bound as a parameter.
        PreparedStatement query = db.prepareStatement("select count(*) from " + table + " where logId = ?");
        query.setString(1, e.getLogId());
        // Events reach the database asynchronously, so the count is polled up to 100 times, 50 ms
        // apart (about 5 seconds), returning the first non-zero count or 0.
        for (int tries = 0; tries < 100; tries++) {
            try (ResultSet r = query.executeQuery()) {
                r.next();
                if (r.getInt(1) > 0) {
                    return r.getInt(1);
                }
            }
            Thread.sleep(50);
        }
        return 0;
    }
}
