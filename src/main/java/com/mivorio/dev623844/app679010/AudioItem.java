/*
 * Carries no data across a Parcel: nothing is written, and each read returns a new empty instance.
 */
package com.mivorio.dev623844.app679010;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    private AudioItem() {}

    /**
     * Writes nothing, which matches createFromParcel reading nothing back.
     */
    public final void writeToParcel(Parcel parcel, int flags) {}

    public final int describeContents() {
        return 0;
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        public final AudioItem createFromParcel(Parcel parcel) {
            return new AudioItem();
        }

        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
