/*
 * Sends AML events to a remote server and interprets the HTTP reply. Each call joins the base URL
 * with an endpoint, hands the event to the AML client and checks the status code. A decision
 * request expects 200 and parses the JSON body into a DecisionResponse, while ingestion expects
 * 201 and returns nothing. Any other status becomes an IOException carrying the code and reason
 * phrase.
 */
package cu.xetid.novabank.identity.aml.client;

import com.google.gson.Gson;

import cu.xetid.novabank.identity.aml.client.entity.DecisionResponse;
import cu.xetid.novabank.identity.aml.client.entity.EventModel;
import cu.xetid.novabank.identity.aml.client.infrastructure.SecureHttpClientFactory;
import cu.xetid.novabank.identity.aml.client.infrastructure.marble.HttpAMLClient;
import cu.xetid.novabank.identity.aml.client.port.AMLClient;

import java.io.IOException;

import lombok.AllArgsConstructor;
import lombok.Builder;

import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

@Builder
@AllArgsConstructor
public class NotifyAMLUseCase {

    private final String apiKey;
    private final String baseUrl;
    private final String decisionEndpoint;
    private final String ingestEndpoint;

    /**
     * Assigned at declaration, so it cannot come from the builder or constructor; every instance
     * posts through the factory's shared HTTP client.
     */
    private final AMLClient client = new HttpAMLClient(SecureHttpClientFactory.getInstance());

    public DecisionResponse sendDecision(EventModel eventModel) throws IOException {
        // Plain concatenation adds no separator, so the slash must already be on baseUrl or on the
        // endpoint.
        var url = baseUrl + decisionEndpoint;
        // try-with-resources closes the response after the body is read; transport failures arrive
        // from send as RuntimeException, not IOException.
        try (var response = client.send(eventModel, url, apiKey)) {
            var code = response.getStatusLine().getStatusCode();
            if (code == HttpStatus.SC_OK) {
                var json = EntityUtils.toString(response.getEntity());
                return new Gson().fromJson(json, DecisionResponse.class);
            } else {
                var reason = response.getStatusLine().getReasonPhrase();
                throw new IOException("Hubo un fallo en la toma de decisiones en el servidor AML: HTTP [" + code + "] " + reason);
            }
        }
    }

    public void ingest(EventModel eventModel) throws IOException {
        var url = baseUrl + ingestEndpoint;
        try (var response = client.send(eventModel, url, apiKey)) {
            var code = response.getStatusLine().getStatusCode();
            // Only 201 counts as success here, so a 200 reply still throws.
            if (code != HttpStatus.SC_CREATED) {
                var reason = response.getStatusLine().getReasonPhrase();
                throw new IOException("Hubo un fallo al ingestar en el servidor AML: HTTP [" + code + "] " + reason);
            }
        }
    }
}
