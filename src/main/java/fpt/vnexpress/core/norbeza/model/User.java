/*
 * Represents an account profile, filled either by Gson through the annotated keys or by
 * getFromJson from an org.json object. Besides profile fields it keeps raw JSON text: setting,
 * plus setting_my_news and setting_my_summary, which getFromJson derives from the settings key.
 * The other methods re-parse these strings on every call: setting yields followed-folder strings,
 * category visibility and the local preferences applied by syncSettingToLocal, while the other two
 * yield saved topics. Most methods catch parse failures and return an empty or false result, but
 * getFromJson and the two topic-list methods return null.
 */
package fpt.vnexpress.core.norbeza.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.NorbeZaUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.video.VideoSettings;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User {
	@SerializedName(value = "user_id")
	public String id;
	@SerializedName(value = "user_session")
	public String session;

	@SerializedName(value = "user_fullname_original")
	public String nameOriginal;
	@SerializedName(value = "user_avatar_original")
	public String avatarOriginal;

	@SerializedName(value = "user_fullname")
	public String name;
	@SerializedName(value = "user_avatar")
	public String avatar;
	@SerializedName(value = "user_login_type")
	public int type;
	@SerializedName(value = "user_email")
	public String email;
	@SerializedName(value = "special_type")
	public int specialType;
	@SerializedName(value = "token")
	public String token;
	@SerializedName(value = "create_time")
	public int create_time;
	@SerializedName(value = "user_profile_status")
	public int status;
	@SerializedName(value = "has_password")
	public boolean has_password;
	@SerializedName(value = "mobile")
	public String mobile;
	@SerializedName(value = "address")
	public String address;
	@SerializedName(value = "sex")
	public int sex;
	@SerializedName(value = "country")
	public int country;
	@SerializedName(value = "city")
	public int city;
	@SerializedName(value = "original_city")
	public int original_city;
	@SerializedName(value = "change_email")
	public String change_email;
	@SerializedName(value = "setting")
	public String setting;
	@SerializedName(value = "firebase_token")
	public String firebase_token;

	@SerializedName(value = "jwt_token")
	public String jwt_token;
	@SerializedName(value = "jwt_refresh_token")
	public String jwt_refresh_token;

	public String setting_my_news;
	public String setting_my_summary;

	/**
	 * Copies each key only when present, so absent keys keep Java defaults. A present key of the
	 * wrong type throws inside the outer try, and the call returns null rather than a partly
	 * filled user; the setting and settings blocks have their own handlers.
	 */
	public static User getFromJson(JSONObject obj) {
		try {
			User user = new User();
			if (obj.has("user_profile_status")) {
				user.status = obj.getInt("user_profile_status");
			}
			if (obj.has("user_id")) {
				user.id = obj.getString("user_id");
			}
			if (obj.has("user_fullname")) {
				user.name = obj.getString("user_fullname");
			}
			if (obj.has("user_fullname_original")) {
				user.nameOriginal = obj.getString("user_fullname_original");
			}
			if (obj.has("user_avatar_original")) {
				user.avatarOriginal = obj.getString("user_avatar_original");
			}
			if (obj.has("user_avatar")) {
				user.avatar = obj.getString("user_avatar");
			}
			if (obj.has("user_login_type")) {
				user.type = obj.getInt("user_login_type");
			}
			if (obj.has("user_email")) {
				user.email = obj.getString("user_email");
			}
			if (obj.has("user_session")) {
				user.session = obj.getString("user_session");
			}
			if (obj.has("token")) {
				user.token = obj.getString("token");
			}
			if (obj.has("special_type")) {
				user.specialType = obj.getInt("special_type");
			}
			if (obj.has("create_time")) {
				user.create_time = obj.getInt("create_time");
			}
			if (obj.has("has_password")) {
				user.has_password = obj.getBoolean("has_password");
			}
			// A JSON null mobile becomes an empty string, while a null sex below simply leaves the
			// default 0.
			if (obj.has("mobile")) {
				if (!obj.isNull("mobile")) {
					user.mobile = obj.getString("mobile");
				} else {
					user.mobile = "";
				}
			}
			if (obj.has("address")) {
				user.address = obj.getString("address");
			}
			if (obj.has("sex")) {
				if (!obj.isNull("sex")) {
					user.sex = obj.getInt("sex");
				}
			}
			if (obj.has("country")) {
				if (!obj.isNull("country")) {
					user.country = obj.getInt("country");
				} else {
					user.country = 0;
				}
			}
			// city is kept only when country, read just above, equals 1, so this block must stay
			// after it; for example, country 2 with city 5 stores 0.
			if (obj.has("city")) {
				if (!obj.isNull("city")) {
					if (user.country != 0 && user.country == 1) {
						user.city = obj.getInt("city");
					} else {
						user.city = 0;
					}
				} else {
					user.city = 0;
				}
			}

			if (obj.has("original_city")) {
				if (!obj.isNull("original_city")) {
					user.original_city = obj.getInt("original_city");
				} else {
					user.original_city = 0;
				}
			}

			// change_email is a nested object, and only its email string is kept; an object
			// without email leaves the field null.
			if (obj.has("change_email")) {
				if (!obj.isNull("change_email")) {
					JSONObject objChangeEmail = obj.getJSONObject("change_email");
					if (objChangeEmail.has("email")) {
						user.change_email = objChangeEmail.getString("email");
					}
				}
			}
			// Its own try means a bad setting value only clears this field, and parsing carries
			// on.
			try {
				if (obj.has("setting")) {
					user.setting = obj.getString("setting");
				}
			} catch (Exception e) {
				user.setting = null;
			}

			// setting_my_news keeps the whole settings text, which getListSaveTopic later parses
			// for a my_news array. The literal text null and the empty string both count as no
			// settings.
			try {
				if (obj.has("settings")) {
					if (!obj.isNull("settings")) {
						if (!obj.getString("settings").equals("null") && !obj.getString("settings").equals("")) {
							user.setting_my_news = obj.getString("settings");//my-news
						} else {
							user.setting_my_news = "";//my-news
						}
					}
				}
			} catch (Exception e) {
				user.setting_my_news = "";//my-news
			}

			// Second pass over settings: it is parsed as an object, and only the my_summary array
			// is kept as text, so {"my_summary":[...]} stores "[...]". A missing key, empty text
			// or unparsable text gives "", but a JSON null settings leaves the field null.
			try {
				if (obj.has("settings")) {
					if (!obj.isNull("settings")) {
						if (!obj.getString("settings").equals("null") && !obj.getString("settings").equals("")) {
							String jsonString = obj.getString("settings");
							JSONObject jsonObject = new JSONObject(jsonString);
							if (jsonObject.has("my_summary")) {
								user.setting_my_summary = jsonObject.getJSONArray("my_summary").toString();//my-summary
							} else {
								user.setting_my_summary = "";//my-summary
							}
						} else {
							user.setting_my_summary = "";//my-summary
						}
					}
				}
			} catch (Exception e) {
				user.setting_my_summary = "";//my-summary
			}

			return user;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Looks up setting_config.my_news_folder_setting in setting and returns "" when setting is
	 * null, either key is missing or parsing fails.
	 */
	public String getCategoryFollow() {
		try {
			String category_follow = "";
			if (setting != null) {
				JSONObject jsonObject = new JSONObject(setting);
				if (jsonObject.has("setting_config")) {
					JSONObject o = jsonObject.getJSONObject("setting_config");
					if (o.has("my_news_folder_setting")) {
						category_follow = o.getString("my_news_folder_setting");
					}
				}
			}
			return category_follow;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Same lookup as getCategoryFollow, for the my_news_folder_setting_v2 key.
	 */
	public String getCategoryFollowV2() {
		try {
			String category_follow = "";
			if (setting != null) {
				JSONObject jsonObject = new JSONObject(setting);
				if (jsonObject.has("setting_config")) {
					JSONObject o = jsonObject.getJSONObject("setting_config");
					if (o.has("my_news_folder_setting_v2")) {
						category_follow = o.getString("my_news_folder_setting_v2");
					}
				}
			}
			return category_follow;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Builds a map from category id, as text, to Category, one per entry of the category array in
	 * setting. show_hide is parsed into showFolder and defaults to 1 when absent. A later entry
	 * with the same id replaces the earlier one, and a failure partway through keeps the entries
	 * already added.
	 */
	public HashMap<String, Category> getCategorySettings() {
		HashMap<String, Category> categories = new HashMap<>();
		try {
			if (setting != null) {
				JSONObject jsonObject = new JSONObject(setting);
				if (jsonObject.has("category")) {
					JSONArray array = jsonObject.getJSONArray("category");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject o = array.getJSONObject(i);
							Category category = AppUtils.GSON.fromJson(o.toString(), Category.class);
							if (o.has("show_hide")) {
								category.showFolder = Integer.parseInt(o.getString("show_hide"));
							} else {
								category.showFolder = 1;
							}
							categories.put(category.categoryId + "", category);
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return categories;
	}

	/**
	 * Returns saved topics from the my_news array in setting_my_news, minus any whose id matches a
	 * topic from NorbeZaUtils.getListTopicDeleteByBTV. Gives an empty list when there are none,
	 * and null when parsing or a comparison throws, as with a saved topic whose id is null.
	 */
	public ArrayList<SaveTopic> getListSaveTopic(Context context) {
		try {
			ArrayList<SaveTopic> list = new ArrayList<>();
			SaveTopic[] saveTopics = null;
			if (setting_my_news != null) {
				try {
					JSONObject obj = new JSONObject(setting_my_news);//my-news
					if (obj.has("my_news")) {
						JSONArray array = obj.getJSONArray("my_news");
						if (array != null && array.length() > 0) {
							saveTopics = AppUtils.GSON.fromJson(array.toString(), SaveTopic[].class);
						}
					}
				} catch (JSONException e) {
					// The rethrown exception reaches the outer handler, so malformed my_news JSON
					// yields null, not an empty list.
					throw new RuntimeException(e);
				}
			}
			if (saveTopics != null && saveTopics.length > 0) {
				// leave out topics that editors have deleted
				SaveTopic[] deleteTopics = NorbeZaUtils.getListTopicDeleteByBTV(context);
				if (deleteTopics != null && deleteTopics.length > 0) {
					// Each saved topic is compared against every deleted one, keeping saved order;
					// for example, saved ids 1, 2, 3 with 2 deleted give 1, 3.
					for (int i = 0; i < saveTopics.length; i++) {
						boolean checkIsContain = false;
						if (deleteTopics.length > 0) {
							for (SaveTopic saveTopic : deleteTopics) {
								if (saveTopics[i].id.equals(saveTopic.id)) {
									checkIsContain = true;
								}
							}
						}
						if (!checkIsContain) {
							list.add(saveTopics[i]);
						}
					}
				} else {
					for (SaveTopic saveTopic : saveTopics) {
						list.add(saveTopic);
					}
				}
			}
			return list;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Same parsing and null-on-failure as getListSaveTopic, but keeps every saved topic without
	 * removing deleted ones.
	 */
	public ArrayList<SaveTopic> getListSaveTopicFull(Context context) {
		try {
			ArrayList<SaveTopic> list = new ArrayList<>();
			SaveTopic[] saveTopics = null;
			if (setting_my_news != null) {
				try {
					JSONObject obj = new JSONObject(setting_my_news);//my-news
					if (obj.has("my_news")) {
						JSONArray array = obj.getJSONArray("my_news");
						if (array != null && array.length() > 0) {
							saveTopics = AppUtils.GSON.fromJson(array.toString(), SaveTopic[].class);
						}
					}
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}
			if (saveTopics != null && saveTopics.length > 0) {
				for(SaveTopic temp: saveTopics){
					list.add(temp);
				}
			}
			return list;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Picks the first non-blank of name and nameOriginal, else the part of email before its last
	 * @, so name@host gives name. An email without @ makes substring throw, and the method returns
	 * "".
	 */
	public String getNameUser() {
		try {
			String nameDisplay = "";
			if (name != null && !name.trim().equals("")) {
				nameDisplay = name;
			} else if (nameOriginal != null && !nameOriginal.trim().equals("")) {
				nameDisplay = nameOriginal;
			} else {
				if (email != null && !email.trim().equals("")) {
					nameDisplay = email.substring(0, email.lastIndexOf("@"));
				}
			}
			return nameDisplay;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * True only when setting_my_summary parses as a non-empty SaveTopic array; null, blank, "[]"
	 * or unparsable text give false.
	 */
	public boolean isSettingFollowSummary() {
		try {
			SaveTopic[] saveTopics = null;
			if (setting_my_summary != null && !setting_my_summary.trim().equals("")) {
				saveTopics = AppUtils.GSON.fromJson(setting_my_summary, SaveTopic[].class);
			}
			if (saveTopics != null) {
				if (saveTopics.length > 0) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Applies values from setting_config inside setting to local preferences one key at a time,
	 * and a missing or blank key leaves that preference unchanged. One try covers every key, so a
	 * non-numeric value stops all the keys after it from being applied.
	 */
	public void syncSettingToLocal(Context context){
		try {
			if (setting != null) {
				JSONObject jsonObject = new JSONObject(setting);
				if (jsonObject.has("setting_config")) {
					JSONObject o = jsonObject.getJSONObject("setting_config");
					//-- dark mode
					if (o.has("dark_mode")) {
						String darkMode = o.getString("dark_mode");
						if (darkMode != null && !darkMode.trim().equals("")) {
							//darkMode == 0: chế độ đêm, 1: chế độ sáng, 2: theo hệ thống
							int dark_mode_value = Integer.parseInt(darkMode);
							// For 2, the follow-system choice is saved and night mode is then
							// taken from the current system state; any value other than 0 or 2 is
							// treated like 1.
							if(dark_mode_value==2){
								ConfigUtils.setSaveSettingNightMode(context, 2);
								if(ConfigUtils.isNightModeSystem(context)){
									ConfigUtils.setNightMode(context, true);
								} else {
									ConfigUtils.setNightMode(context, false);
								}
							} else if(dark_mode_value==0){
								ConfigUtils.setNightMode(context, true);
								ConfigUtils.setSaveSettingNightMode(context, 0);
							} else {
								ConfigUtils.setNightMode(context, false);
								ConfigUtils.setSaveSettingNightMode(context, 1);
							}
						}
					}
					//-- auto play video
					if (o.has("autoplay_video")) {
						String autoplay_video = o.getString("autoplay_video");
						if (autoplay_video != null && !autoplay_video.trim().equals("")) {
							//0: tự đông tắt, 1: chỉ wifi, 2: mọi kết nối
							int autoplay_video_value = Integer.parseInt(autoplay_video);
							// Any value other than 1 or 2, including negatives, disables autoplay.
							if(autoplay_video_value == 2){
								VideoSettings.autoPlayAllConnection(context);
							} else if(autoplay_video_value == 1){
								VideoSettings.autoPlayOnlyWifi(context);
							} else {
								VideoSettings.autoPlayDisable(context);
							}
						}
					}
					//-- option compact mode
					if (o.has("compact_mode")) {
						String compact_mode = o.getString("compact_mode");
						if (compact_mode != null && !compact_mode.trim().equals("")) {
							//Chế độ nén dung lượng compact_mode: {0: bật, 1: tắt}
							int compact_mode_value = Integer.parseInt(compact_mode);
							// Here 0 turns the option on and any other number turns it off.
							if(compact_mode_value == 0){
								ConfigUtils.setCompactMode(context, true);
							} else {
								ConfigUtils.setCompactMode(context, false);
							}
						}
					}
					//-- option podcast
					if (o.has("podcast_remind")) {
						String podcast_remind = o.getString("podcast_remind");
						if (podcast_remind != null && !podcast_remind.trim().equals("")) {
							//Nhắc nghe podcast { 0=bật,  1=tắt }
							int podcast_remind_value = Integer.parseInt(podcast_remind);
							// As with compact_mode, only 0 enables; the live_score and my_bank
							// blocks below follow the same rule.
							if(podcast_remind_value == 0){
								PodcastUtils.setConfigSettingPRPodcastOn(context, true);
							} else {
								PodcastUtils.setConfigSettingPRPodcastOn(context, false);
							}
						}
					}
					//-- option live score
					if (o.has("live_score")) {
						String live_score = o.getString("live_score");
						if (live_score != null && !live_score.trim().equals("")) {
							//Bật tắt widget lịc thi đấu trên mobile { 0:bật, 1:tắt }
							int live_score_value = Integer.parseInt(live_score);
							if(live_score_value == 0){
								ConfigUtils.setConfigSettingWidgetScheduleOn(context, true);
							} else {
								ConfigUtils.setConfigSettingWidgetScheduleOn(context, false);
							}
						}
					}
					//-- option my bank
					if (o.has("my_bank")) {
						String my_bank = o.getString("my_bank");
						if (my_bank != null && !my_bank.trim().equals("")) {
							//Bật tắt widget tiết kiệm { 0:bật, 1:tắt }
							int my_bank_value = Integer.parseInt(my_bank);
							if(my_bank_value == 0){
								ConfigUtils.setConfigSettingWidgetSavingsOn(context, true);
							} else {
								ConfigUtils.setConfigSettingWidgetSavingsOn(context, false);
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
