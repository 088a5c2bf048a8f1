/*
 * Single-method callback that receives a true or false result.
 */
package app.util;

public interface BooleanCallback {
    void onResult(boolean status);
}
