/*
 * Carries a copy of a JSON response envelope's status code, message, server time and payload,
 * together with three client-side timings in milliseconds that default to 0. Instances come only
 * from the factory, which passes a null input through as null. The client fills in the timings
 * after the call and reads them when logging.
 */
package services.core;

import api.JsonResponse;

public class EnrichedJsonResponse extends JsonResponse {

    /**
     * Measured around the blocking RPC call, so it includes network and server time.
     */
    private long clientMethodCallTime = 0;
    private long clientResponseDeserialiaztionTime = 0;
    private long clientMethodResultDeserialization = 0;

    public static EnrichedJsonResponse enrichedJsonResponseFactory(JsonResponse response) {

        if (response == null) {
            return null;
        }

        return new EnrichedJsonResponse(response);
    }

    private EnrichedJsonResponse(JsonResponse response) {
        super(response.getStatusCode(), response.getStatusMsg(), response.getTime(), response.getJsonResponse());
    }

    public long getClientMethodCallTime() {
        return clientMethodCallTime;
    }

    public void setClientMethodCallTime(long clientMethodCallTime) {
        this.clientMethodCallTime = clientMethodCallTime;
    }

    public long getClientResponseDeserialiaztionTime() {
        return clientResponseDeserialiaztionTime;
    }

    public void setClientResponseDeserialiaztionTime(long clientResponseDeserialiaztionTime) {
        this.clientResponseDeserialiaztionTime = clientResponseDeserialiaztionTime;
    }

    public long getClientMethodResultDeserialization() {
        return clientMethodResultDeserialization;
    }

    public void setClientMethodResultDeserialization(long clientMethodResultDeserialization) {
        this.clientMethodResultDeserialization = clientMethodResultDeserialization;
    }

}
