/*
 * Holds an event type, written by Gson under the key "type", and a payload map. putPayload merges
 * entries, so a repeated key keeps its latest value.
 */
package cu.xetid.novabank.identity.aml.client.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import lombok.Setter;

public class GenericEventModel implements EventModel {
    @Setter
    @SerializedName("type")
    private String eventType;
    private final Map<String, Object> payload = new HashMap<>();

    public void putPayload(Map<String, Object> map) {
        payload.putAll(map);
    }

    @Override
    public String toJson() {
        return new Gson().toJson(this);
    }
}
