/*
 * Holds one application's documentation summary as a bean whose getters and setters name the
 * fields of the JSON object; the test reads back id, name, icon, version, owner and a summary
 * object with pt and en texts.
 */
package ibase.rest.model.application.v2;

import java.util.List;

/**
 * One application's documentation summary, as listed by /applications/documentation/.
 */
public class InlineResponse200 {

    private String id;
    private String name;
    private String icon;
    private String version;
    private ApplicationsdocumentationSummary summary;
    /**
     * Raw list with no element type; in the test it holds the author names, such as "Ana".
     */
    private List owner;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ApplicationsdocumentationSummary getSummary() {
        return summary;
    }

    public void setSummary(ApplicationsdocumentationSummary summary) {
        this.summary = summary;
    }

    public List getOwner() {
        return owner;
    }

    public void setOwner(List owner) {
        this.owner = owner;
    }
}
