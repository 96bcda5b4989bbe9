/*
 * Backend contract that the applications service obtains through ServiceAdapter.getInstance. It
 * looks up one or all applications, opens a documentation file as a stream, and picks the latest
 * of a list of version IDs.
 */
package ibase.rest.api.application.v2.adapter;

import ibase.common.v2.ServiceAdapter;
import ibase.rest.model.application.v2.Application;

import java.io.InputStream;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

public interface ApplicationServiceAdapter extends ServiceAdapter {

    Optional<Application> getApplication(String applicationId);

    List<Application> getApplications(Predicate<Application> filter);

    InputStream getApplicationDocFileStream(String applicationId, String fileName);

    String getApplicationLatestVersion(List<String> versionIds);


}
