/*
 * Parcelable pair of an int index and a String url, written and read field by field.
 */
package fo.vnexpress.detail.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of the image viewer, handed to it in the intent: its index and url.
 */
public class ImageObject implements Parcelable {
    public int index;
    public String url;

    public ImageObject(int index, String url) {
        this.index = index;
        this.url = url;
    }

    /**
     * Reads index, then url, the same order writeToParcel writes them. Changing one order without
     * the other would mix up the values.
     */
    protected ImageObject(Parcel in) {
        index = in.readInt();
        url = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single objects and arrays from a parcel.
     */
    public static final Creator<ImageObject> CREATOR = new Creator<ImageObject>() {
        @Override
        public ImageObject createFromParcel(Parcel in) {
            return new ImageObject(in);
        }

        @Override
        public ImageObject[] newArray(int size) {
            return new ImageObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(url);
    }
}
