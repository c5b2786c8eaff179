/*
 * Posts an event as a UTF-8 JSON body to the given URL, with the API key in a header, and returns
 * the raw response without examining it.
 */
package cu.xetid.novabank.identity.aml.client.infrastructure.marble;

import cu.xetid.novabank.identity.aml.client.entity.EventModel;
import cu.xetid.novabank.identity.aml.client.port.AMLClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import lombok.RequiredArgsConstructor;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;

@RequiredArgsConstructor
public class HttpAMLClient implements AMLClient {

    private final CloseableHttpClient httpClient;

    @Override
    public CloseableHttpResponse send(EventModel event, String url, String apiKey) {
        try {
            var httpPost = new HttpPost(url);
            httpPost.setHeader("Content-Type", "application/json");
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("X-API-KEY", apiKey);

            httpPost.setEntity(new StringEntity(event.toJson(), StandardCharsets.UTF_8));

            // The response is returned open; the caller must close it to release the connection.
            return httpClient.execute(httpPost);
        } catch (IOException e) {
            // Checked I/O failures are rethrown unchecked because the interface method declares no
            // exceptions.
            throw new RuntimeException(e);
        }

    }
}
