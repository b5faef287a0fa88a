/*
 * Holds one process-wide mutable string that starts as null until assigned.
 */
package app.common;

public final class Globals {
    public static String M_UUID = null;
}
