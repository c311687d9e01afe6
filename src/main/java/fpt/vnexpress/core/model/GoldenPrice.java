/*
 * Gold price row mapped by Gson as name, buy and sell strings, with one static in-memory array
 * cache shared across the process.
 */
package fpt.vnexpress.core.model;

import com.google.gson.annotations.SerializedName;

public class GoldenPrice {
    @SerializedName("name")
    public String name;
    @SerializedName("buy")
    public String buy;
    @SerializedName("sell")
    public String sell;
    private static GoldenPrice[] cache;

    public static GoldenPrice[] getCache() {
        return cache;
    }

    public static void saveCache(GoldenPrice[] arr) {
        GoldenPrice.cache = arr;
    }
}
