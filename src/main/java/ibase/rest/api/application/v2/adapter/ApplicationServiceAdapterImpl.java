package ibase.rest.api.application.v2.adapter;

import ibase.rest.model.application.v2.Application;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Applications kept in a folder, named by the system property applications.dir (default
 * "applications"). Each sub-folder is one application: its name is the folder's name, its id the
 * URL-safe Base64 of that name, and its documentation files are the files inside it.
 */
public class ApplicationServiceAdapterImpl implements ApplicationServiceAdapter {

    private static final Pattern DIGITS = Pattern.compile("\\d+");

    /**
     * Read once, when the instance is built. Changing the property afterwards does not move an
     * existing adapter.
     */
    private final File root = new File(System.getProperty("applications.dir", "applications"));

    @Override
    public Optional<Application> getApplication(String applicationId) {
        // Scans every folder on each lookup. An id that matches no folder gives an empty result.
        return getApplications(a -> a.getId().equals(applicationId)).stream().findFirst();
    }

    /**
     * Lists the sub-folders in name order; a missing folder lists none.
     */
    @Override
    public List<Application> getApplications(Predicate<Application> filter) {
        List<Application> applications = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable.
        File[] folders = root.listFiles(File::isDirectory);
        if (folders == null) {
            return applications;
        }
        // File order is the platform's path order, which is case-sensitive on Unix and not on
        // Windows.
        Arrays.sort(folders);
        for (File folder : folders) {
            Application application = new Application();
            application.setName(folder.getName());
            // For example "Calc" gives "Q2FsYw==". The padding is kept.
            application.setId(Base64.getUrlEncoder().encodeToString(folder.getName().getBytes(StandardCharsets.UTF_8)));
            if (filter == null || filter.test(application)) {
                applications.add(application);
            }
        }
        return applications;
    }

    @Override
    public InputStream getApplicationDocFileStream(String applicationId, String fileName) {
        Optional<Application> application = getApplication(applicationId);
        if (!application.isPresent()) {
            return null;
        }
        // Returns null for an unknown id, a missing or non-regular file, or a failed open. The
        // caller owns and closes the returned stream.
        Path file = root.toPath().resolve(application.get().getName()).resolve(fileName);
        try {
            return Files.isRegularFile(file) ? Files.newInputStream(file) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The highest id, compared number by number over their digit groups, so "1.10.0" comes after
     * "1.9.2".
     */
    @Override
    public String getApplicationLatestVersion(List<String> versionIds) {
        // An empty list gives null, and a null id throws.
        return versionIds.stream().max(ApplicationServiceAdapterImpl::compareVersions).orElse(null);
    }

    private static int compareVersions(String a, String b) {
        Matcher numbersOfA = DIGITS.matcher(a);
        Matcher numbersOfB = DIGITS.matcher(b);
        while (true) {
            boolean foundInA = numbersOfA.find();
            boolean foundInB = numbersOfB.find();
            // Text outside digit groups is ignored, so "v1.2" equals "1.2". When one id runs out
            // of groups first, it is the lower one: "1.2" < "1.2.1".
            if (!foundInA || !foundInB) {
                return Boolean.compare(foundInA, foundInB);
            }
            // BigInteger means digit groups of any length cannot overflow, and leading zeros don't
            // count, so "01" equals "1".
            int order = new BigInteger(numbersOfA.group()).compareTo(new BigInteger(numbersOfB.group()));
            if (order != 0) {
                return order;
            }
        }
    }
}
