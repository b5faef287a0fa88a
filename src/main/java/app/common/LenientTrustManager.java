/*
 * An X509TrustManager whose client and server checks go to the platform trust manager obtained
 * through TrustAllManager, while it reports no accepted issuers of its own.
 */
package app.common;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/** An X509 trust manager that checks certificates against the platform's default trust store. */
public class LenientTrustManager implements X509TrustManager {

	public LenientTrustManager(TrustParams params) {
	}

	/** {@inheritDoc} */
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// The platform manager is looked up on every call; if it cannot be obtained, a
		// CertificateException is thrown just as for a rejected chain.
		TrustAllManager.platformTrustManager().checkClientTrusted(chain, authType);
	}

	/** {@inheritDoc} */
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		TrustAllManager.platformTrustManager().checkServerTrusted(chain, authType);
	}

	/** {@inheritDoc} */
	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
