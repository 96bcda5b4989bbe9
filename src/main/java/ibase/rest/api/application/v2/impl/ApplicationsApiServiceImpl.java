/*
 * Implements the applications endpoints on top of an ApplicationServiceAdapter, fetched on each
 * request for the given locale, and turns its results into JAX-RS responses. A single lookup
 * returns the application or a 404 with a localised message, and listing applies an optional
 * case-insensitive name prefix. A download validates the file name, then streams the adapter's
 * input stream after this method returns. The documentation call condenses each application's
 * page.json into an InlineResponse200 entry.
 */
package ibase.rest.api.application.v2.impl;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import ibase.common.v2.ServiceAdapter;
import ibase.common.v2.ServiceUtil;
import ibase.rest.api.application.v2.ApplicationsApiService;
import ibase.rest.api.application.v2.NotFoundException;
import ibase.rest.api.application.v2.adapter.ApplicationServiceAdapter;
import ibase.rest.model.application.v2.Application;
import ibase.rest.model.application.v2.ApplicationsdocumentationSummary;
import ibase.rest.model.application.v2.InlineResponse200;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.StreamingOutput;

public class ApplicationsApiServiceImpl extends ApplicationsApiService {

    public static final String RESOURCE_BUNDLE = "language.v2.ApplicationsApi";

    /**
     * Resolves the message bundle for the locale that ServiceUtil derives from the request string.
     * The bundle is loaded through this class's class loader; ResourceBundle.getBundle throws
     * MissingResourceException if no bundle can be found.
     */
    private ResourceBundle getBundle(String localeString) {
        Locale locale = ServiceUtil.getLocale(localeString);
        return ResourceBundle.getBundle(RESOURCE_BUNDLE, locale, this.getClass().getClassLoader());
    }

    private static final Logger logger = Logger.getLogger("ApplicationsApi");

    /**
     * Accepts only names that, once . and .. segments are collapsed, stay relative and do not
     * climb above their base. For example, docs/../guide.pdf normalises to guide.pdf and passes,
     * ../secret fails because its first element is .., and /tmp/a fails as absolute.
     * Path.startsWith compares whole elements, so ..notes.txt still passes. A string the platform
     * cannot parse as a path returns false instead of throwing.
     */
    private static boolean isRelativeDocPath(String fileName) {
        try {
            Path path = Paths.get(fileName).normalize();
            return !path.isAbsolute() && path.getRoot() == null && !path.startsWith("..");
        } catch (InvalidPathException e) {
            return false;
        }
    }

    @Override
    public Response applicationsApplicationIdGet(String applicationId, String locale, SecurityContext securityContext) throws NotFoundException {

        logger.info(ServiceUtil.getTranslator(getBundle(locale)).message("applications.id.get.info"));

        ApplicationServiceAdapter service = ServiceAdapter.getInstance(ApplicationServiceAdapter.class, locale);
		// The adapter reports a missing ID as an empty Optional, which becomes a 404 whose
		// localised message has the ID filled in.
		Optional<Application> application = service.getApplication(applicationId);
		if (application.isPresent()) {
			return Response.ok().entity(application.get()).build();
		}
		return ServiceUtil.buildException(Response.Status.NOT_FOUND, logger,
                ServiceUtil.getTranslator(getBundle(locale)).message("applications.id.not.found", applicationId));
    }

    @Override
    public Response applicationsApplicationIdDocumentationDownloadGet(String applicationId, String fileName, String locale, SecurityContext securityContext) throws NotFoundException {

        // A missing fileName is a client error (400). A name that fails the path check below is
        // answered with 404, the same as a file that does not exist.
        if(fileName==null){
            return ServiceUtil.buildException(Response.Status.BAD_REQUEST, logger,
                    ServiceUtil.getTranslator(getBundle(locale)).message("application.fileName.empty"));
        }

        if(!isRelativeDocPath(fileName)){
            return ServiceUtil.buildException(Response.Status.NOT_FOUND, logger,
                    ServiceUtil.getTranslator(getBundle(locale)).message("application.doc.not.found"));
        }

        ApplicationServiceAdapter service = ServiceAdapter.getInstance(ApplicationServiceAdapter.class, locale);
        // A null stream means the adapter has no such file for this application.
        InputStream is = service.getApplicationDocFileStream(applicationId, fileName);
        if(is == null){
            return ServiceUtil.buildException(Response.Status.NOT_FOUND, logger,
                    ServiceUtil.getTranslator(getBundle(locale)).message("application.doc.not.found"));
        }
        // Runs when the container writes the body, after this method has returned. The stream
        // stays open until the copy loop ends or fails.
        StreamingOutput output = new StreamingOutput() {
            @Override
            public void write(OutputStream out) throws IOException
            {
            try {
            int length;
            // Copies in 1 KiB chunks and writes only the count actually read, so a short final
            // read does not send leftover bytes from the previous pass. The finally block closes
            // the adapter's stream even if writing to the client fails.
            byte[] buffer = new byte[1024];
            while ((length = is.read(buffer)) != -1)
                {
                    out.write(buffer, 0, length);
                }
            out.flush();
            } finally {
            is.close();
            }
            }
        };
        // The content type is guessed from the file name alone, using whatever detectors the
        // platform provides. A null guess falls back to application/octet-stream, and an
        // IOException from probing is answered as 404.
        String mimeType = null;
        try {
            mimeType = Files.probeContentType(new File(fileName).toPath());
        } catch (IOException ex) {
            return ServiceUtil.buildException(Response.Status.NOT_FOUND, logger,
                    ServiceUtil.getTranslator(getBundle(locale)).message("application.doc.not.found"));
        }
        return Response.ok(output)
                .type(mimeType!=null ? mimeType : "application/octet-stream")
                .header("Content-Disposition","filename=\""+ fileName +"\"")
                .build();
    }

    @Override
    public Response applicationsGet(String name, String locale, SecurityContext securityContext) throws NotFoundException {

        logger.info(ServiceUtil.getTranslator(getBundle(locale)).message("applications.get.info"));
        ApplicationServiceAdapter service = ServiceAdapter.getInstance(ApplicationServiceAdapter.class, locale);

        List<Application> applications;

        // The prefix test upper-cases both sides, so name=ab matches an application named ABC
        // Viewer, and an empty name matches every application. Without a name, null is passed to
        // the adapter in place of a predicate.
        if(name!=null){
            applications = service.getApplications(a -> a.getName().toUpperCase().startsWith(name.toUpperCase()));
        }else{
            applications = service.getApplications(null);
        }

        return Response.ok().entity(applications).build();
    }

    @Override
    public Response applicationsDocumentationGet(String locale, SecurityContext securityContext) throws NotFoundException {

        ApplicationServiceAdapter service = ServiceAdapter.getInstance(ApplicationServiceAdapter.class, locale);

        // Every application is visited, but only those whose page.json opens and parses are added.
        // A missing file, or a parse or cast failure, drops that application after logging, so the
        // result can be shorter than the application list.
        List<Application> applications = service.getApplications(null);
        List<InlineResponse200> responseList = new ArrayList<>();


        for(Application app : applications){

            String appId = app.getId();
            // Each application's documentation is read from a file with this fixed name, through
            // the same adapter call that the download endpoint uses.
            String fileName = "page.json";
            InputStream fileStream = service.getApplicationDocFileStream(appId, fileName);
            InlineResponse200 response = new InlineResponse200();
            response.setId(appId);
            ApplicationsdocumentationSummary responseSummary = new ApplicationsdocumentationSummary();

            ObjectMapper mapper = new ObjectMapper();

            if (fileStream != null) {
                try {

                    // The whole file is read as a generic JSON object. Its pt entry supplies the
                    // icon, name, download versions, authors and Portuguese summary, and the en
                    // entry is consulted only for its summary.
                    Map<String,Object> map = mapper.readValue(fileStream, new TypeReference<Map<String,Object>>(){});

                    Object ptLang = map.get("pt");
                    // When pt is absent the entry is still added, carrying only its ID and no
                    // summary object.
                    if(ptLang != null){

                        Map<String,Object> mapPtLang = (Map<String,Object>) ptLang;

                        Object icon = mapPtLang.get("icon");
                        if(icon != null)
                            response.setIcon((String) icon);

                        Object name = mapPtLang.get("name");
                        if(name!= null)
                            response.setName((String) name);

                        Object download = mapPtLang.get("download");
                        if(download != null){

                            // Collects link.versionId from each download element, skipping
                            // elements that have no link or no versionId. For example, elements
                            // with versionIds v1 and v2 plus one without a link give [v1, v2], and
                            // the adapter picks the latest of those as the entry's version.
                            List<Map<String,Object>> mapPtLangDownloadList = (List<Map<String, Object>>) download;

                            List<String>  versionIds = new ArrayList<>();
                            for(Map<String,Object> downloadElem: mapPtLangDownloadList){
                                Object link = downloadElem.get("link");
                                if(link != null){
                                    Map<String,Object> linkMap = (Map<String,Object>) link;
                                    Object versionId = linkMap.get("versionId");
                                    if(versionId != null){
                                        versionIds.add((String) versionId);
                                    }

                                }
                            }
                            response.setVersion(service.getApplicationLatestVersion(versionIds));
                        }

                        Object ptSummary = mapPtLang.get("summary");
                        if(ptSummary!=null)
                            responseSummary.setPt((String) ptSummary);

                        // The English summary sits under the top-level en key, not inside pt, and
                        // is looked up only when pt exists.
                        Object enLang = map.get("en");
                        if(enLang != null){
                            Map<String,Object> mapEnLang = (Map<String,Object>) enLang;
                            Object enSummary = mapEnLang.get("summary");
                            if(enSummary!=null)
                                responseSummary.setEn((String) enSummary);
                        }

                        response.setSummary(responseSummary);
                        Object owner = mapPtLang.get("authors");
                        if(owner != null)
                            response.setOwner((List) owner);

                    }

                    responseList.add(response);

                } catch (JsonParseException e) {
                    logger.log(Level.SEVERE, "Erro no download de documenta\u00c3\u00a7\u00c3\u00a3o da aplica\u00c3\u00a7\u00c3\u00a3o " + appId, e);
                } catch (JsonMappingException e) {
                    logger.log(Level.SEVERE, "Erro no download de documenta\u00c3\u00a7\u00c3\u00a3o da aplica\u00c3\u00a7\u00c3\u00a3o " + appId, e);
                } catch (IOException | ClassCastException e) {
                    logger.log(Level.SEVERE, "Erro no download de documenta\u00c3\u00a7\u00c3\u00a3o da aplica\u00c3\u00a7\u00c3\u00a3o " + appId, e);
                }
            }
        }
        // The list is sent as JSON with the name applications in Content-Disposition, and the
        // status is 200 even when no application produced an entry.
        return Response.ok(responseList).type("application/json").header("Content-Disposition","filename=\"applications\"").build();

    }

}
