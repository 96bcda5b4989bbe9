/*
 * Holds a single ApplicationsApiServiceImpl, created when the class initialises, and returns that
 * same instance on every call, so every request shares it.
 */
package ibase.rest.api.application.v2.factories;

import ibase.rest.api.application.v2.ApplicationsApiService;
import ibase.rest.api.application.v2.impl.ApplicationsApiServiceImpl;

public class ApplicationsApiServiceFactory {

    private final static ApplicationsApiService service = new ApplicationsApiServiceImpl();

    public static ApplicationsApiService getApplicationsApi()
    {
        return service;
    }
}
