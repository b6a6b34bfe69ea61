// Stand-in for xUtils' com.lidroid.xutils.exception.DbException (not served by Maven): the checked
// exception that every DbUtils operation throws when the database or the entity mapping fails.
package com.lidroid.xutils.exception;

/**
 * Thrown by DbUtils when a query, a write or the mapping of an entity class fails.
 */
public class DbException extends Exception {
    private static final long serialVersionUID = 1L;

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
