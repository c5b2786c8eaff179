/*
 * Collects an event type and key-value pairs, then produces a GenericEventModel holding both.
 */
package cu.xetid.novabank.identity.aml.client.entity;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class EventBuilder {
    @SerializedName("type")
    private final String eventType;
    private final Map<String, Object> payload = new HashMap<>();

    public static EventBuilder of(String eventType) {
        return new EventBuilder(eventType);
    }

    public EventBuilder with(String key, Object value) {
        // A repeated key overwrites the earlier value, so the last call wins.
        payload.put(key, value);
        return this;
    }

    public EventBuilder withPayload(Map<String, Object> map) {
        // Each entry goes through with, so keys already present take the map's values.
        for (var entry : map.entrySet()) with(entry.getKey(), entry.getValue());
        return this;
    }

    public GenericEventModel build() {
        var model = new GenericEventModel();
        model.setEventType(eventType);
        model.putPayload(payload);
        return model;
    }
}
