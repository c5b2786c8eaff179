/*
 * Hands every caller one Apache HttpClient, built once at class load, so all requests share its
 * connections and TLS setup.
 */
package cu.xetid.novabank.identity.aml.client.infrastructure;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;

public class SecureHttpClientFactory {
    private static final CloseableHttpClient INSTANCE = HttpClients.custom()
            .setSSLSocketFactory(new SSLConnectionSocketFactory(SSLContexts.createDefault(),
                    new String[] {"TLSv1.3", "TLSv1.2"}, null, SSLConnectionSocketFactory.getDefaultHostnameVerifier()))
            .build();

    private SecureHttpClientFactory() {
    }

    public static CloseableHttpClient getInstance() {
        return INSTANCE;
    }
}
