/*
 * Gson-mapped description of one endpoint, filled from the JSON keys given by @SerializedName: id,
 * route, URL parts, HTTP method, header, field and query names, and type.
 */
package fpt.vnexpress.core.http.model;

import com.google.gson.annotations.SerializedName;

public class ApiHolder {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("route")
    public String route;

    @SerializedName("base_url")
    public String baseUrl;

    @SerializedName("path")
    public String path;

    @SerializedName("method")
    public String method;

    @SerializedName("headers")
    public String[] headers;

    @SerializedName("fields")
    public String[] fields;

    @SerializedName("queries")
    public String[] queries;

    @SerializedName("type")
    public String type;

    /**
     * Compares case-sensitively, so only lowercase "post" matches; a null or "POST" method gives
     * false, and isPut behaves the same way.
     */
    public boolean isPost() {
        return method != null && method.equals("post");
    }

    public boolean isPut() {
        return method != null && method.equals("put");
    }
}
