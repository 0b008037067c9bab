/*
 * A Parcelable that carries no fields: writeToParcel writes nothing and createFromParcel reads
 * nothing, returning a new empty item each time; newArray gives an array of nulls of the asked
 * size.
 */
package com.selvavel.devocionalesmujeres;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of audio playback, as its broadcasts carry it.
 */
public class AudioItem implements Parcelable {
	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
		public AudioItem createFromParcel(Parcel in) {
			return new AudioItem();
		}
		
		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};
	
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
	}
}
