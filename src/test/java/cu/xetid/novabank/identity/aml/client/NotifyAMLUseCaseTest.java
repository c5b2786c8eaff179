/*
 * Before each test, a local HttpServer starts on a free port, and one catch-all handler records
 * the request path, the X-API-KEY header and the body. That handler answers with whatever status
 * and answer the test has set, and a client is built against it under the "/aml" prefix. The tests
 * check the event JSON, the composed URLs and headers, and that decisions accept only 200 and
 * ingestion only 201.
 */
package cu.xetid.novabank.identity.aml.client;

import com.sun.net.httpserver.HttpServer;

import cu.xetid.novabank.identity.aml.client.entity.EventBuilder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class NotifyAMLUseCaseTest {
    HttpServer server;
    int status;
    String answer = "", path, key, body;
    NotifyAMLUseCase aml;
    /**
     * The builder is kept unbuilt so each call gets a fresh event, and "Núñez" checks that
     * non-ASCII text arrives intact as UTF-8.
     */
    final EventBuilder event = EventBuilder.of("t").with("name", "Núñez");

    @BeforeEach
    void start() throws IOException {
        // Port 0 lets the OS choose a free port, which is read back when building the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            path = ex.getRequestURI().getPath();
            key = ex.getRequestHeaders().getFirst("X-API-KEY");
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A length of -1 sends no body, and answer.length() counts chars, which matches the
            // byte count only because the answers used here are ASCII.
            ex.sendResponseHeaders(status, answer.isEmpty() ? -1 : answer.length());
            ex.getResponseBody().write(answer.getBytes());
            ex.close();
        });
        server.start();
        aml = NotifyAMLUseCase.builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/aml")
                .apiKey("k").decisionEndpoint("/d").ingestEndpoint("/i").build();
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    @Test
    void buildsEventWithTypeAndLastValues() {
        // "a" is set to 1, then 2, then 3 through withPayload, and only the last value, 3,
        // survives.
        var json = EventBuilder.of("transfer").with("a", 1).with("a", 2).withPayload(Map.of("a", 3)).build().toJson();
        assertEquals("{\"type\":\"transfer\",\"payload\":{\"a\":3}}", json);
    }

    @Test
    void sendsDecisionAndRefusesOtherThan200() throws IOException {
        status = 200;
        answer = "{\"id\":\"d1\",\"outcome\":\"review\",\"score\":3}";
        var decision = aml.sendDecision(event.build());
        assertEquals("d1 review 3", decision.getId() + " " + decision.getOutcome() + " " + decision.getScore());
        // The path joins the base URL's "/aml" with the "/d" endpoint.
        assertEquals("/aml/d k {\"type\":\"t\",\"payload\":{\"name\":\"Núñez\"}}", path + " " + key + " " + body);
        status = 201;
        // 201 is rejected for decisions, and the error message carries the status in brackets.
        assertTrue(assertThrows(IOException.class, () -> aml.sendDecision(event.build())).getMessage().contains("[201]"));
    }

    @Test
    void ingestsOnly201() throws IOException {
        status = 201;
        aml.ingest(event.build());
        assertEquals("/aml/i", path);
        status = 200;
        assertThrows(IOException.class, () -> aml.ingest(event.build()));
    }

    @Test
    void absentServerIsRuntimeException() {
        // With no server listening, the failure surfaces as a RuntimeException rather than the
        // IOException used for bad statuses.
        server.stop(0);
        assertThrows(RuntimeException.class, () -> aml.ingest(event.build()));
    }
}
