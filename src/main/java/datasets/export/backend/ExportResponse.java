/*
 * Reports an export by handle, status and url; the handle is the string that the other export
 * methods of GenData take.
 */
package datasets.export.backend;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * The state of an export that runs on the service.
 */
public class ExportResponse {

    public static final TypeReference<ExportResponse> TR_EXPORT_RESPONSE = new TypeReference<ExportResponse>() {};

    public String handle;
    public String status;
    public String url;

}
