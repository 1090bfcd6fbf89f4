/*
 * Wraps dataset JSON text unchanged; it defines no equals or hashCode, so as a map key it matches
 * only the same instance.
 */
package api.datasets;

/**
 * A dataset given by its JSON text, which the client sends to the service as it is.
 */
public class JsonDataset {

    private final String jsonRepresentation;

    public JsonDataset(String jsonRepresentation) {
        this.jsonRepresentation = jsonRepresentation;
    }

    public String getJsonRepresentation() {
        return jsonRepresentation;
    }

}
