// Stand-in for xUtils 2 (com.lidroid.xutils) exception.DbException: not served by any registry here.
package com.lidroid.xutils.exception;

/** A DbUtils operation failed. */
public class DbException extends Exception {
    /**
     * Extends Exception directly here; xUtils 2's DbException extends BaseException.
     */
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
