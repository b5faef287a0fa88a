/*
 * A stateless hostname verifier that defers every check to HttpsURLConnection's default verifier
 * as set at call time; INSTANCE is a shared instance.
 */
package app.common;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnameVerifier implements HostnameVerifier {
	@Override
	public final boolean verify(String host, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
	}

	public static final TrustAllHostnameVerifier INSTANCE = new TrustAllHostnameVerifier();
}
