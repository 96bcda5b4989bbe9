/*
 * Declares the four operations the applications resource delegates to, one per endpoint. Each
 * takes the raw request parameters plus the security context and returns a complete JAX-RS
 * Response, so an implementation decides the status code and body.
 */
package ibase.rest.api.application.v2;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

public abstract class ApplicationsApiService {

    public abstract Response applicationsApplicationIdDocumentationDownloadGet(String applicationId, String fileName, String locale, SecurityContext securityContext) throws NotFoundException;

    public abstract Response applicationsApplicationIdGet(String applicationId, String locale, SecurityContext securityContext) throws NotFoundException;

    public abstract Response applicationsDocumentationGet(String locale, SecurityContext securityContext) throws NotFoundException;

    public abstract Response applicationsGet(String name, String locale, SecurityContext securityContext) throws NotFoundException;

}
