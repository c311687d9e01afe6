/*
 * Carries optional domain prefix strings that Gson reads from JSON, one field per JSON key of the
 * same name. Each field stays null when its key is absent, so callers need their own fallback.
 */
package fpt.vnexpress.core.config.model;

import com.google.gson.annotations.SerializedName;

public class ApiExtraConfig {

    /**
     * Field names and JSON keys match here, but Gson follows the annotation, so the annotation
     * must stay unchanged if a field is renamed.
     */
    @SerializedName("domain_prefix_lc")
    public String domain_prefix_lc;

    @SerializedName("domain_prefix_la3")
    public String domain_prefix_la3;

    @SerializedName("domain_prefix_la2")
    public String domain_prefix_la2;

    @SerializedName("domain_prefix_norbeza")
    public String domain_prefix_norbeza;

    @SerializedName("domain_prefix_gw")
    public String domain_prefix_gw;

    @SerializedName("domain_prefix_usi_saas")
    public String domain_prefix_usi_saas;

    @SerializedName("domain_prefix_ps")
    public String domain_prefix_ps;

    @SerializedName("domain_prefix_api3")
    public String domain_prefix_api3;

    @SerializedName("domain_prefix_s_eclick")
    public String domain_prefix_s_eclick;

    @SerializedName("domain_prefix_open_api")
    public String domain_prefix_open_api;

}
