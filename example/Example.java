/*
 * Builds an AML client from optional base URL and API key arguments, whose defaults match
 * AmlServer's port and key. It then ingests one "transfer" event and requests a decision for that
 * same event, printing the id, outcome and score.
 */
import cu.xetid.novabank.identity.aml.client.NotifyAMLUseCase;
import cu.xetid.novabank.identity.aml.client.entity.EventBuilder;

import java.util.Map;

public class Example {
    public static void main(String[] args) throws Exception {
        var aml = NotifyAMLUseCase.builder()
                .baseUrl(args.length > 0 ? args[0] : "http://127.0.0.1:8089")
                .apiKey(args.length > 1 ? args[1] : "test-key")
                .decisionEndpoint("/decisions")
                .ingestEndpoint("/ingestion")
                .build();
        var event = EventBuilder.of("transfer")
                .with("account", "0001-2345")
                .with("name", "N\u00fa\u00f1ez")
                .withPayload(Map.of("amount", 1500.0, "currency", "CUP"))
                .build();
        aml.ingest(event);
        var decision = aml.sendDecision(event);
        System.out.println(decision.getId() + " " + decision.getOutcome() + " " + decision.getScore());
    }
}
