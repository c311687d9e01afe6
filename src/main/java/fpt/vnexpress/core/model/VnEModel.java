/*
 * Builds a VnEModel from a JSON object that may hold four sections: an array of topics under the
 * evisual_discover_hashtag key, and objects keyed 112, 113 and 114 whose values are topics,
 * categories and taxonomies. validateTopics parses each section that is present with Gson,
 * replaces each entry's title with its custom_title when that is not blank, and sorts every list
 * of more than one entry by ascending order. The model is created only when some section yields an
 * entry, so it returns null when none do or when any step throws.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class VnEModel
{
    /**
     * Filled from a JSON array, unlike the three numbered sections, which are objects whose values
     * are single entries.
     */
    @SerializedName("evisual_discover_hashtag:1000000")
    public ArrayList<Topic> topics_evisual;

    @SerializedName("112")
    public ArrayList<Topic> topics;

    @SerializedName("113")
    public ArrayList<Category> subcates;

    @SerializedName("114")
    public ArrayList<Tax> taxs;

    /**
     * A null data throws inside the try and so gives null.
     */
    public static VnEModel validateTopics(JSONObject data)
    {
        VnEModel model_tmp = null;
        try
        {
            if (data.has("evisual_discover_hashtag:1000000"))
            {

                JSONArray array = data.getJSONArray("evisual_discover_hashtag:1000000");

                if (array != null && array.length() > 0)
                {

                    // The array is turned back into JSON text so Gson can read it in one pass.
                    Topic[] topics_attay = AppUtils.GSON.fromJson(array.toString(), Topic[].class);

                    if (topics_attay != null && topics_attay.length > 0)
                    {
                        model_tmp = new VnEModel();
                        if (model_tmp.topics_evisual == null)
                            model_tmp.topics_evisual = new ArrayList<>();
                        for (Topic topic : topics_attay)
                        {
                            model_tmp.topics_evisual.add(topic);
                        }
                    }

                    if (model_tmp.topics_evisual != null && model_tmp.topics_evisual.size() > 1)
                    {
                        Collections.sort(model_tmp.topics_evisual, new Comparator<Topic>()
                        {
                            public int compare(Topic lhs, Topic rhs)
                            {
                                // Ascending by order; entries with equal order keep their input
                                // order because Collections.sort is stable.
                                return lhs.order < rhs.order ? -1 : (lhs.order > rhs.order ? 1
                                                : 0);
                            }
                        });
                    }
                }
            }

            if (data.has("112"))
            {

                JSONObject topics = data.getJSONObject("112");

                if (topics != null && topics.length() > 0)
                {

                    // Keys only locate each value; their order does not matter because the list is
                    // sorted below.
                    Iterator<?> keys = topics.keys();

                    while (keys.hasNext())
                    {

                        String key = (String) keys.next();

                        // getString returns a nested object as its JSON text, which Gson then
                        // parses.
                        String topic = topics.getString(key);

                        Topic plus_model = AppUtils.GSON.fromJson(topic, Topic.class);

                        if (plus_model != null)
                        {

                            // A non-blank custom_title overrides the title; a blank or
                            // whitespace-only one is ignored.
                            if (plus_model.custom_title != null
                                            && !plus_model.custom_title.trim().equals(""))
                            {
                                plus_model.title = plus_model.custom_title;
                            }

                            // Created on the first entry, so a model exists even when the evisual
                            // section was absent.
                            if (model_tmp == null)
                            {
                                model_tmp = new VnEModel();
                            }

                            if (model_tmp.topics == null)
                                model_tmp.topics = new ArrayList<>();
                            model_tmp.topics.add(plus_model);

                        }
                    }
                    if (model_tmp != null && model_tmp.topics != null
                                    && model_tmp.topics.size() > 1)
                    {
                        Collections.sort(model_tmp.topics, new Comparator<Topic>()
                        {
                            public int compare(Topic lhs, Topic rhs)
                            {
                                return lhs.order < rhs.order ? -1 : (lhs.order > rhs.order ? 1
                                                : 0);
                            }
                        });
                    }
                }
            }

            if (data.has("113"))
            {

                JSONObject subcates = data.getJSONObject("113");

                if (subcates != null && subcates.length() > 0)
                {

                    Iterator<?> keys = subcates.keys();

                    while (keys.hasNext())
                    {

                        String key = (String) keys.next();

                        String cate = subcates.getString(key);

                        Category plus_model = AppUtils.GSON.fromJson(cate, Category.class);

                        if (plus_model != null)
                        {

                            if (plus_model.custom_title != null
                                            && !plus_model.custom_title.trim().equals(""))
                            {
                                // Same override, here onto cateName.
                                plus_model.cateName = plus_model.custom_title;
                            }
                            if (model_tmp == null)
                            {
                                model_tmp = new VnEModel();
                            }
                            if (model_tmp.subcates == null)
                                model_tmp.subcates = new ArrayList<>();

                            model_tmp.subcates.add(plus_model);

                        }
                    }
                    if (model_tmp.subcates != null
                                    && model_tmp.subcates.size() > 1)
                    {
                        Collections.sort(model_tmp.subcates, new Comparator<Category>()
                        {
                            public int compare(Category lhs, Category rhs)
                            {
                                return lhs.order < rhs.order ? -1 : (lhs.order > rhs.order ? 1
                                                : 0);
                            }
                        });
                    }

                }
            }

            if (data.has("114"))
            {

                JSONObject taxs = data.getJSONObject("114");

                if (taxs != null && taxs.length() > 0)
                {

                    Iterator<?> keys = taxs.keys();

                    while (keys.hasNext())
                    {

                        String key = (String) keys.next();

                        String tax = taxs.getString(key);

                        Tax plus_model = AppUtils.GSON.fromJson(tax, Tax.class);

                        if (plus_model != null)
                        {

                            if (plus_model.custom_title != null
                                            && !plus_model.custom_title.trim().equals(""))
                            {
                                // Same override, here onto tax_name.
                                plus_model.tax_name = plus_model.custom_title;
                            }

                            if (model_tmp == null)
                            {
                                model_tmp = new VnEModel();

                            }
                            if (model_tmp.taxs == null)
                                model_tmp.taxs = new ArrayList<>();
                            model_tmp.taxs.add(plus_model);
                        }
                    }
                    if (model_tmp.taxs != null && model_tmp.taxs.size() > 1)
                    {
                        Collections.sort(model_tmp.taxs, new Comparator<Tax>()
                        {
                            public int compare(Tax lhs, Tax rhs)
                            {
                                return lhs.order < rhs.order ? -1 : (lhs.order > rhs.order ? 1
                                                : 0);
                            }
                        });
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any JSON or Gson failure discards the sections parsed so far and gives null.
            return null;
        }

        // null when no section produced an entry.
        return model_tmp;
    }
}
