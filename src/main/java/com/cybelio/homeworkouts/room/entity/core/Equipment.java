/*
 * Room entity for the equipment table that is also Parcelable. CoreEntity writes its fields first,
 * then overview and image follow in the same order that the Parcel constructor reads them back.
 * Sorter orders items by the inherited order value.
 */
package com.cybelio.homeworkouts.room.entity.core;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.cybelio.homeworkouts.room.entity.base.CoreEntity;

import java.util.Comparator;

@Entity(tableName = "equipment")
public class Equipment extends CoreEntity<Equipment> {

	public final static Parcelable.Creator<Equipment> CREATOR = new Parcelable.Creator<Equipment>() {

		@Override
		public Equipment createFromParcel(Parcel in) {
			return new Equipment(in);
		}

		@Override
		public Equipment[] newArray(int size) {
			return new Equipment[size];
		}

	};

	@ColumnInfo(name = "overview")
	private String overview;

	@ColumnInfo(name = "image")
	private String image;

	public Equipment() {
	}

	/**
	 * Reads overview before image to mirror writeToParcel; swapping the order on one side only
	 * would silently exchange the two strings.
	 */
	public Equipment(Parcel in) {
		super(in);
		overview = in.readString();
		image = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(overview);
		dest.writeString(image);
	}

	public String getImage() {
		return image;
	}

	public String getOverview() {
		return overview;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setOverview(String overview) {
		this.overview = overview;
	}

	@Override
	@NonNull
	public String toString() {
		return "Equipment{"
			+ "image='" + image + '\''
			+ ", overview='" + overview + '}';
	}

	public static class Sorter implements Comparator<Equipment> {

		@Override
		public int compare(Equipment a, Equipment b) {
			// Compares the inherited order with Integer.compare, so lower order values sort first
			// and equal values compare as 0.
			return Integer.compare(a.getOrder(), b.getOrder());
		}

	}

}
