/*
 * An event that renders itself as the JSON string sent as the request body.
 */
package cu.xetid.novabank.identity.aml.client.entity;

public interface EventModel {
    String toJson();
}
