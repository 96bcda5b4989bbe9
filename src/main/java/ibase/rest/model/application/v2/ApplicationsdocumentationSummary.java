package ibase.rest.model.application.v2;

/**
 * The summary of an application's documentation in Portuguese and in English.
 */
public class ApplicationsdocumentationSummary {

    /**
     * Either field may stay null. The test expects these from the page's pt and en summaries.
     */
    private String pt;
    private String en;

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }
}
