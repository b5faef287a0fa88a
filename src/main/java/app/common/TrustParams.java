/*
 * Empty parameter type taken by the LenientTrustManager constructor.
 */
package app.common;

public class TrustParams {};
