/*
 * Carries the envelope of one service reply, built by Jackson through the annotated constructor
 * and read only through getters. The result stays a JSON string, so a caller decodes it a second
 * time with the TypeReference for that operation's result type.
 */
package api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;

/**
 * The reply of every service operation: a status code (0 for success), a status message, the
 * time the service spent in milliseconds, and the JSON of the operation's result.
 */
public class JsonResponse {

    /**
     * Reads the envelope itself; the jsonResponse string inside is left undecoded.
     */
    public static final TypeReference<JsonResponse> TR_JSON_RESPONSE = new TypeReference<JsonResponse>() {};

    private final int statusCode;
    private final String statusMsg;
    private final long time;
    private final String jsonResponse;

    @JsonCreator
    public JsonResponse(
            @JsonProperty("statusCode") int statusCode, @JsonProperty("statusMsg") String statusMsg,
            @JsonProperty("time") long time, @JsonProperty("jsonResponse") String jsonResponse
    ) {
        this.statusCode = statusCode;
        this.statusMsg = statusMsg;
        this.time = time;
        this.jsonResponse = jsonResponse;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public long getTime() {
        return time;
    }

    public String getJsonResponse() {
        return jsonResponse;
    }

    /**
     * Any status other than 0 is an error. A negative status means the result is not to be read.
     */
    public boolean hasError() {
        return statusCode != 0;
    }

}
