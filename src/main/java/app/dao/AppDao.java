package app.dao;

/**
 * Declares no methods; AppDaoImpl exposes its queries as its own public methods.
 */
public interface AppDao {
}
