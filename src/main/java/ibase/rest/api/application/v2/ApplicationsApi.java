/*
 * Exposes the read-only applications endpoints over JAX-RS: four GET operations under
 * /applications. They look up one application, list applications with an optional name-prefix
 * filter, stream one documentation file of an application, and gather the documentation summaries
 * of all applications. Each resource method only forwards its path, query and security-context
 * arguments to a shared ApplicationsApiService obtained from ApplicationsApiServiceFactory. The
 * status codes and bodies therefore come from that service; the Swagger annotations here only
 * describe the API and do not produce them.
 */
package ibase.rest.api.application.v2;

import ibase.rest.api.application.v2.factories.ApplicationsApiServiceFactory;
import ibase.rest.model.application.v2.Application;
import ibase.rest.model.application.v2.InlineResponse200;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

@Path("/applications")
@Produces("application/json")
@Api(description = "the applications API")

public class ApplicationsApi {

    /**
     * Filled once per resource instance from the factory, which hands out the same static service
     * object every time. All resource instances therefore share one implementation, and no
     * per-request state is kept here.
     */
    private final ApplicationsApiService delegate = ApplicationsApiServiceFactory.getApplicationsApi();

    /**
     * Serves GET /applications/{applicationId}/documentation/download/. The required flag on
     * fileName is documentation only: a request without the parameter reaches the delegate with
     * null, which is why the delegate checks for null itself.
     */
    @GET
    @Path("/{applicationId}/documentation/download/")
    @Produces("application/json")
    
    @ApiOperation(value = "Download a application version documentation file", notes = "This endpoint returns the documentation file of a application version.", response = void.class, tags = {"Applications"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "The specified application's binary", response = void.class),
        @ApiResponse(code = 400, message = "If the fileName parameter does not exist", response = void.class),
        @ApiResponse(code = 404, message = "if not found the specified applicationId", response = void.class) })
    public Response applicationsApplicationIdDocumentationDownloadGet(@ApiParam(value = "The ID of an application.", required = true) @PathParam("applicationId") String applicationId, @ApiParam(value = "The name of the file to be downloaded from the application version documentation.", required = true) @QueryParam("fileName") String fileName , @ApiParam(value = "The locale adopted for internationalization. When provided, this locale defines the language for message responses.") @QueryParam("locale") String locale, @Context SecurityContext securityContext)
    throws NotFoundException {
        return delegate.applicationsApplicationIdDocumentationDownloadGet(applicationId,fileName,locale,securityContext);
    }
    /**
     * Serves GET /applications/{applicationId}. The locale parameter is optional; it arrives as
     * null when absent and is passed on unchanged to choose the language of messages.
     */
    @GET
    @Path("/{applicationId}")
    @Produces("application/json")
    
    @ApiOperation(value = "Find an application by its ID", notes = "This endpoint returns an application by its ID. The ID is encoded in Base64.", response = Application.class, tags = {"Applications"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Successful operation", response = Application.class),
        @ApiResponse(code = 404, message = "application not found.", response = Application.class) })
    public Response applicationsApplicationIdGet(@ApiParam(value = "The ID of an application.", required = true) @PathParam("applicationId") String applicationId, @ApiParam(value = "The locale adopted for internationalization. When provided, this locale defines the language for message responses.") @QueryParam("locale") String locale, @Context SecurityContext securityContext)
    throws NotFoundException {
        return delegate.applicationsApplicationIdGet(applicationId,locale,securityContext);
    }
    /**
     * JAX-RS tries the template with more literal characters first, so GET
     * /applications/documentation reaches this method instead of being read as an application ID
     * by applicationsApplicationIdGet.
     */
    @GET
    @Path("/documentation/")
    @Produces("application/json")
    
    @ApiOperation(value = "Download all application documentation files", notes = "This endpoint returns the documentation of all applications as a json file.", response = InlineResponse200.class, responseContainer = "List", tags = {"Applications"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "The documentation of all applications", response = InlineResponse200.class, responseContainer = "List"),
        @ApiResponse(code = 404, message = "if not found the applications documentation", response = InlineResponse200.class, responseContainer = "List") })
    public Response applicationsDocumentationGet( @ApiParam(value = "The locale adopted for internationalization. When provided, this locale defines the language for message responses.") @QueryParam("locale") String locale, @Context SecurityContext securityContext)
    throws NotFoundException {
        return delegate.applicationsDocumentationGet(locale,securityContext);
    }
    @GET
    
    @Produces("application/json")
    @ApiOperation(value = "List the available applications.", notes = "This endpoint returns information about the applications available for submission on execution environments. The response includes the application name and other details about each application. ", response = Application.class, responseContainer = "List", tags = {"Applications"})
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "An array of applications", response = Application.class, responseContainer = "List"),
        @ApiResponse(code = 200, message = "Unexpected error", response = Application.class, responseContainer = "List") })
    public Response applicationsGet(@ApiParam(value = "Filter the applications by the begining of the name provided. Only the applications which name begins with the filter name will be returned. This filter is not case sensitive. If this filter is not provided, the response list all the applications available.") @QueryParam("name") String name , @ApiParam(value = "The locale adopted for internationalization. When provided, this locale defines the language for message responses.") @QueryParam("locale") String locale, @Context SecurityContext securityContext)
    throws NotFoundException {
        return delegate.applicationsGet(name,locale,securityContext);
    }
}
