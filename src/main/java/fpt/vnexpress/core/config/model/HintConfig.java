/*
 * Reads a hint definition from a JSON string in the constructor and exposes each value through
 * getters. Each key is read only when present, so absent keys keep the defaults. Those defaults
 * are an empty title, message and hint_name, false flags, type 0, and null button text, link and
 * article. The Context parameter is not used.
 */
package fpt.vnexpress.core.config.model;

import android.content.Context;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.AppUtils;

import org.json.JSONObject;

public class HintConfig {
    private int type;
    private String title = "";
    private String message = "";
    private boolean show_button = false;
    private String content_button;
    private String link;
    private boolean is_display = false;
    private String hint_name = "";
    private Article article;


    public HintConfig(Context context, String jsonContent) {
        // A null string returns at once, with all defaults kept.
        if (jsonContent == null ) {
            return;
        }
        try {
            // A parse error partway through keeps the fields set before it, because values are
            // assigned key by key.
            JSONObject jsonObject = new JSONObject(jsonContent);

            if (jsonObject.has("type")) type = jsonObject.getInt("type");
            if (jsonObject.has("title")) title = jsonObject.getString("title");
            if (jsonObject.has("message")) message = jsonObject.getString("message");
            if (jsonObject.has("show_button")) show_button = jsonObject.getBoolean("show_button");
            if (jsonObject.has("content_button")) content_button = jsonObject.getString("content_button");
            // The link comes from the key link_url, not from a key named link.
            if (jsonObject.has("link_url")) link = jsonObject.getString("link_url");
            if (jsonObject.has("is_display")) is_display = jsonObject.getBoolean("is_display");
            if (jsonObject.has("hint_name")) hint_name = jsonObject.getString("hint_name");
            // The nested article object is turned back into text and parsed as an Article through
            // the shared GSON instance.
            if (jsonObject.has("article")) {
                JSONObject article = jsonObject.getJSONObject("article");
                this.article = AppUtils.GSON.fromJson(article.toString(), Article.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
    public String getMessage() {
        return message;
    }

    public boolean getIsShowButton() {
        return show_button;
    }

    public String getContentButton() {
        return content_button;
    }

    public String getlink() {
        return link;
    }

    public boolean getDisplay() {
        return is_display;
    }

    public String getHintName() {
        return hint_name;
    }

    public Article getArticle() {
        return article;
    }


}
