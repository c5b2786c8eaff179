/*
 * Port for delivering an event to a URL with an API key; callers receive the raw HTTP response and
 * must close it.
 */
package cu.xetid.novabank.identity.aml.client.port;

import cu.xetid.novabank.identity.aml.client.entity.EventModel;

import org.apache.http.client.methods.CloseableHttpResponse;

public interface AMLClient {
    CloseableHttpResponse send(EventModel event, String url, String apiKey);
}
