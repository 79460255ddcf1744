/*
 * Loads one X.509 certificate from a raw resource into an empty key store, builds trust managers
 * from that store, and builds a TLS socket factory from those managers. Both properties stay null
 * until initialize runs, and each call replaces them.
 */
package sg.gov.dalrolix.core.dataLayer

import android.content.Context
import sg.gov.digitalworkplace.R
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

/** Builds trust managers and a socket factory that trust the bundled HRPS certificate */
object SslSocketFactoryManager {

    var socketFactory: SSLSocketFactory? = null
        private set

    var trustManagers: Array<TrustManager>? = null
        private set

    fun initialize(context: Context) {
        // Create a CertificateFactory to create a certificate from X.509 format
        val certificateFactory = java.security.cert.CertificateFactory.getInstance("X.509")
        val caCert = context.resources.openRawResource(R.raw.hrps_dev).use { caInput ->
            certificateFactory.generateCertificate(caInput) as X509Certificate
        }

        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            // Loading with null creates an empty store, so the certificate set below is its only
            // entry.
            load(null, null)
            setCertificateEntry("ca", caCert)
        }
        val trustManagerFactory = TrustManagerFactory
            .getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore) }

        trustManagers = trustManagerFactory.trustManagers
        val sslContext = SSLContext.getInstance("TLS")
            .apply {
                // No key managers are passed, so no client certificate is offered, and a null
                // random source means the default one is used.
                init(null, trustManagers, null)
            }

        socketFactory = sslContext.socketFactory
    }
}
