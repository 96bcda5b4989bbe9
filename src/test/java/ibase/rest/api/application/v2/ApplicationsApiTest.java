/*
 * Checks the application endpoints end to end in a Jersey test server. A temporary folder with the
 * sub-folders Calc and editor is built once per class. Only Calc gets a guide.md and a page.json,
 * so the download and summary checks hit Calc while editor stays a bare folder. The property that
 * points the adapter at the folder is set before any resource is built.
 */
package ibase.rest.api.application.v2;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Application;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.test.JerseyTest;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each endpoint through the resource, registered as web.xml does, over a folder of two
 * applications, "Calc" and "editor".
 */
public class ApplicationsApiTest extends JerseyTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /**
     * The anonymous subclass keeps the full generic type at run time, so a JSON array reads back
     * as a list of maps keyed by field name.
     */
    private static final GenericType<List<Map<String, Object>>> LIST = new GenericType<List<Map<String, Object>>>() {};

    @BeforeClass
    public static void writeApplications() throws Exception {
        Path root = folder.getRoot().toPath();
        Files.createDirectories(root.resolve("Calc"));
        Files.createDirectories(root.resolve("editor"));
        Files.write(root.resolve("Calc/guide.md"), "# Calc".getBytes(StandardCharsets.UTF_8));
        Files.write(root.resolve("Calc/page.json"), ("{\"pt\": {\"name\": \"Calculadora\", \"icon\": \"calc.png\","
                + " \"summary\": \"Contas\", \"authors\": [\"Ana\"], \"download\": [{\"link\": {\"versionId\": \"1.9.2\"}},"
                + " {\"link\": {\"versionId\": \"1.10.0\"}}, {\"link\": {}}]}, \"en\": {\"summary\": \"Sums\"}}")
                .getBytes(StandardCharsets.UTF_8));
        // Must run before the adapter is built, since its field initializer reads
        // applications.dir; the class rule has already created the folder by now.
        System.setProperty("applications.dir", folder.getRoot().getPath());
    }

    @Override
    protected Application configure() {
        return new ResourceConfig().packages("ibase.rest.api.application.v2");
    }

    /**
     * Same id the adapter derives: URL-safe Base64 of the UTF-8 name, so "Calc" becomes "Q2FsYw=="
     * with its padding kept.
     */
    private static String id(String name) {
        return Base64.getUrlEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void listsApplicationsInNameOrderAndFiltersByNamePrefix() {
        List<Map<String, Object>> all = target("applications").request().get(LIST);
        assertEquals(2, all.size());
        assertEquals("Calc", all.get(0).get("name"));
        assertEquals(id("Calc"), all.get(0).get("id"));
        assertEquals("editor", all.get(1).get("name"));

        // Lower-case "ca" still matches "Calc" but not "editor", so the name filter is expected to
        // ignore case.
        List<Map<String, Object>> filtered = target("applications").queryParam("name", "ca").request().get(LIST);
        assertEquals(1, filtered.size());
        assertEquals("Calc", filtered.get(0).get("name"));
    }

    @Test
    public void findsAnApplicationByIdAndAnswersAnUnknownIdInTheRequestLanguage() {
        Map<String, Object> editor = target("applications/" + id("editor")).request().get(new GenericType<Map<String, Object>>() {});
        assertEquals("editor", editor.get("name"));

        // A well-formed id that names no listed sub-folder, so the lookup finds nothing.
        String unknown = id("..");
        Response english = target("applications/" + unknown).request().get();
        assertEquals(404, english.getStatus());
        assertEquals("Application " + unknown + " not found", english.readEntity(String.class));

        // The underscore form works because getLocale turns "pt_BR" into the tag pt-BR.
        Response portuguese = target("applications/" + unknown).queryParam("locale", "pt_BR").request().get();
        assertEquals(404, portuguese.getStatus());
        assertEquals("Aplica\u00e7\u00e3o " + unknown + " n\u00e3o encontrada", portuguese.readEntity(String.class));
    }

    @Test
    public void downloadsADocumentationFileAndRefusesMissingOrEscapingNames() {
        String download = "applications/" + id("Calc") + "/documentation/download/";
        Response guide = target(download).queryParam("fileName", "guide.md").request().get();
        assertEquals(200, guide.getStatus());
        assertEquals("filename=\"guide.md\"", guide.getHeaderString("Content-Disposition"));
        assertEquals("# Calc", guide.readEntity(String.class));

        // Leaving out fileName is a bad request, not a missing file.
        assertEquals(400, target(download).request().get().getStatus());
        // A relative path that climbs out of Calc's folder into editor's must answer 404, like an
        // absent file.
        assertEquals(404, target(download).queryParam("fileName", "../editor/x").request().get().getStatus());
        assertEquals(404, target(download).queryParam("fileName", "missing.md").request().get().getStatus());
    }

    @Test
    public void summarisesTheDocumentationOfEachApplicationWithAPage() {
        List<Map<String, Object>> summaries = target("applications/documentation/").request().get(LIST);
        // Only Calc has a page.json, so editor is left out of the summaries.
        assertEquals(1, summaries.size());
        Map<String, Object> calc = summaries.get(0);
        assertEquals(id("Calc"), calc.get("id"));
        assertEquals("Calculadora", calc.get("name"));
        assertEquals("calc.png", calc.get("icon"));
        // Digit groups compare as numbers: 1 equals 1, then 10 beats 9, so 1.10.0 wins where
        // string order would pick 1.9.2; the link with no versionId does not change the result.
        assertEquals("1.10.0", calc.get("version"));
        // Owner comes from the authors array of the pt section.
        assertEquals(Arrays.asList("Ana"), calc.get("owner"));
        Map<?, ?> summary = (Map<?, ?>) calc.get("summary");
        assertEquals("Contas", summary.get("pt"));
        assertEquals("Sums", summary.get("en"));
    }
}
