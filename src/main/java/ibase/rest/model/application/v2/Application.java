package ibase.rest.model.application.v2;

/**
 * An application: its Base64 id and its name.
 */
public class Application {

    /**
     * The adapter sets this to the URL-safe Base64 of name.
     */
    private String id;
    private String name;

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
}
