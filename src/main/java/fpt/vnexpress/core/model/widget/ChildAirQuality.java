package fpt.vnexpress.core.model.widget;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model holding two strings, read from the AirQuality and AirQualityMeasurement keys.
 */
public class ChildAirQuality{
	@SerializedName("AirQuality")
	public String AirQuality;

	@SerializedName("AirQualityMeasurement")
	public String AirQualityMeasurement;
}
