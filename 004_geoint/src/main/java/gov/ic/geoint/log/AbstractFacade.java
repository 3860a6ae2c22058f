package gov.ic.geoint.log;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Persists log events of one type into persistence unit pu-logger.
 *
 * @param <T> the event type
 */
public abstract class AbstractFacade<T> {

    @PersistenceContext(unitName = "pu-logger")
    private EntityManager em;

    public void create(T entity) {
        em.persist(entity);
    }
}
