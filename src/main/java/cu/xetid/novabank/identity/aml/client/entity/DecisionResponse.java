/*
 * Read-only decision reply holding id, outcome and score, with getters only.
 */
package cu.xetid.novabank.identity.aml.client.entity;

import lombok.Getter;

@Getter
public class DecisionResponse {
    private String id;
    private String outcome;
    private int score;
}
