/*
 * Maps one row of the metrics table to an object that can also travel in an Android Parcel. The
 * Parcel layout is the superclass's fields followed by info, type, dimension, additional and
 * intro. writeToParcel and Metric(Parcel) must keep that same sequence, so a new column has to be
 * added at the same place in both.
 */
package com.cybelio.homeworkouts.room.entity.core;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.cybelio.homeworkouts.room.entity.base.CoreEntity;

/**
 * Room entity for the metrics table: one body metric of the catalogue. type and dimension hold
 * the values MetricType.define and MetricDimension.define read; info names the metric's help file.
 */
@Entity(tableName = "metrics")
public class Metric extends CoreEntity<Metric> {

	/**
	 * Android finds this static CREATOR field by name to rebuild Metric objects, and
	 * createFromParcel hands the Parcel to Metric(Parcel).
	 */
	public final static Parcelable.Creator<Metric> CREATOR = new Parcelable.Creator<Metric>() {

		@Override
		public Metric createFromParcel(Parcel in) {
			return new Metric(in);
		}

		@Override
		public Metric[] newArray(int size) {
			return new Metric[size];
		}

	};

	@ColumnInfo(name = "info")
	private String info;

	@ColumnInfo(name = "type")
	private String type;

	@ColumnInfo(name = "dimension")
	private String dimension;

	@ColumnInfo(name = "additional")
	private String additional;

	@ColumnInfo(name = "intro")
	private String intro;

	/**
	 * This empty constructor, together with the setters, lets every column be filled one by one.
	 */
	public Metric() {
	}

	/**
	 * Reads the fields after the base fields, in the order writeToParcel writes them.
	 */
	public Metric(Parcel in) {
		// The superclass must read its fields first, since they sit ahead of these in the Parcel.
		super(in);
		info = in.readString();
		type = in.readString();
		dimension = in.readString();
		additional = in.readString();
		intro = in.readString();
	}

	@Override
	public int describeContents() {
		// Returns 0 because the Parcel carries only a long and strings, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(info);
		dest.writeString(type);
		dest.writeString(dimension);
		dest.writeString(additional);
		dest.writeString(intro);
	}

	public String getAdditional() {
		return additional;
	}

	public String getDimension() {
		return dimension;
	}

	public String getInfo() {
		return info;
	}

	public String getIntro() {
		return intro;
	}

	public String getType() {
		return type;
	}

	public void setAdditional(String additional) {
		this.additional = additional;
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	@NonNull
	public String toString() {
		// Only this class's five columns are shown; the superclass fields are left out.
		return "Metric{"
			+ "info='" + info + '\''
			+ ", type='" + type + '\''
			+ ", dimension='" + dimension + '\''
			+ ", additional='" + additional + '\''
			+ ", intro='" + intro + '\''
			+ '}';
	}

}
