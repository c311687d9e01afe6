/*
 * Holds one vote or quiz answer, with fields Gson can map by their SerializedName keys and a
 * hand-written reader, getFromJson. getFromJson copies each key it reads only when that key is
 * present and not JSON null, so missing ones keep Java defaults: null strings and 0 numbers.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class Vote {
	
	@SerializedName("image_server_id")
	public int image_server_id;
	
	@SerializedName("quiz_result_id")
	public int quiz_result_id;
	
	@SerializedName("_id")
	public int id;
	
	@SerializedName("video_id")
	public int video_id;
	
	@SerializedName("display_order")
	public int display_order;
	
	@SerializedName("status")
	public int status;
	
	@SerializedName("content")
	public String content;
	
	@SerializedName("description")
	public String description;
	
	@SerializedName("answer_thumbnail")
	public String answer_thumbnail;
	
	@SerializedName("banner_image")
	public String banner_image;
	
	@SerializedName("external_name")
	public String external_name;
	
	@SerializedName("external_url")
	public String external_url;
	
	@SerializedName("mark")
	public int mark;

	@SerializedName("is_true")
	public int is_true;

	/**
	 * getFromJson never reads this key, so an object built there has false.
	 */
	@SerializedName("selected")
	public boolean selected;

	@SerializedName("initial")
	public int initial;

	/**
	 * Returns null instead of throwing when any getter fails, e.g. a mark that is not a number; a
	 * null json also ends up as null.
	 */
	public static Vote getFromJson(JSONObject json) {
		try{
			Vote plus_model = new Vote();
			
			if(json.has("content") && !json.isNull("content")){
				plus_model.content = json.getString("content");
			}
			
			if(json.has("description") && !json.isNull("description")){
				plus_model.description =  json.getString("description");
			}
			
			if(json.has("display_order") && !json.isNull("display_order")){
				// getInt also accepts a numeric string such as "3", because org.json converts it.
				plus_model.display_order = json.getInt("display_order");
			}

			if(json.has("answer_thumbnail") && !json.isNull("answer_thumbnail")){
				plus_model.answer_thumbnail = json.getString("answer_thumbnail");
			}
			
			if(json.has("banner_image") && !json.isNull("banner_image")){
				plus_model.banner_image = json.getString("banner_image");
			}
			
			if(json.has("external_name") && !json.isNull("external_name")){
				plus_model.external_name = json.getString("external_name");
			}
			
			if(json.has("external_url") && !json.isNull("external_url")){
				plus_model.external_url =  json.getString("external_url");
			}
			
			if(json.has("_id") && !json.isNull("_id")){
				plus_model.id =  json.getInt("_id");
			}
			
			if(json.has("video_id") && !json.isNull("video_id")){
				plus_model.video_id = json.getInt("video_id");
			}
			
			if(json.has("quiz_result_id") && !json.isNull("quiz_result_id")){
				plus_model.quiz_result_id =  json.getInt("quiz_result_id");
			}
			
			if(json.has("image_server_id") && !json.isNull("image_server_id")){
				plus_model.image_server_id =  json.getInt("image_server_id");
			}
			
			if(json.has("status") && !json.isNull("status")){
				plus_model.status =  json.getInt("status");
			}
			
			if(json.has("mark") && !json.isNull("mark")){
				plus_model.mark =  json.getInt("mark");
			}
			
			if(json.has("is_true") && !json.isNull("is_true")){
				// Read as an int flag, unlike selected, which is a boolean.
				plus_model.is_true = json.getInt("is_true");
			}

			if(json.has("initial") && !json.isNull("initial")){
				plus_model.initial = json.getInt("initial");
			}

			return plus_model;
		}catch(Exception e){
			return null;
		}
	}
}
