/*
 * Room entity for the categories table that can also be passed between Android components as a
 * Parcelable. CoreEntity writes and reads its own fields first. This class then appends
 * description, sessions, poster, type and session in a fixed order, and the Parcel constructor
 * reads them back in that same order. Sorter orders categories by the inherited order value, and
 * getTypedName builds a display title from the type and the inherited name.
 */
package com.cybelio.homeworkouts.room.entity.core;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.cybelio.homeworkouts.room.entity.base.CoreEntity;

import java.util.Comparator;

import types.CategoryType;

@Entity(tableName = "categories")
public class Category extends CoreEntity<Category> {

	/**
	 * Android uses this to rebuild Category objects from a Parcel; createFromParcel delegates to
	 * the Parcel constructor and newArray sizes arrays of categories.
	 */
	public final static Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {

		@Override
		public Category createFromParcel(Parcel in) {
			return new Category(in);
		}

		@Override
		public Category[] newArray(int size) {
			return new Category[size];
		}

	};

	@ColumnInfo(name = "description")
	private String description;

	@ColumnInfo(name = "sessions")
	private CollectionWrapper sessions;

	@ColumnInfo(name = "poster")
	private String poster;

	@ColumnInfo(name = "type")
	private CategoryType type;

	@ColumnInfo(name = "session")
	private String session;

	public Category() {
	}

	/**
	 * Must read fields in exactly the order writeToParcel writes them; reading out of step shifts
	 * every later value and can make the casts below fail.
	 */
	public Category(Parcel in) {
		super(in);
		description = in.readString();
		sessions = (CollectionWrapper) in.readValue((CollectionWrapper.class.getClassLoader()));
		poster = in.readString();
		type = (CategoryType) in.readValue((CategoryType.class.getClassLoader()));
		session = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(description);
		dest.writeValue(sessions);
		dest.writeString(poster);
		dest.writeValue(type);
		dest.writeString(session);
	}

	public String getDescription() {
		return description;
	}

	public String getPoster() {
		return poster;
	}

	@Nullable
	public String getSession() {
		return session;
	}

	public CollectionWrapper getSessions() {
		return sessions;
	}

	public CategoryType getType() {
		return type;
	}

	public String getTypedName(Context context) {
		// Delegates to the CategoryType and passes the inherited name; type must be set first,
		// because a null type throws a NullPointerException here.
		return type.parseTitle(context, name);
	}

	public boolean isCustom() {
		return type == CategoryType.CUSTOM;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setSessions(CollectionWrapper sessions) {
		this.sessions = sessions;
	}

	public void setType(CategoryType type) {
		this.type = type;
	}

	@Override
	@NonNull
	public String toString() {
		return "Category{"
			+ "description='" + description + '\''
			+ ", sessions=" + sessions
			+ ", poster='" + poster + '\''
			+ ", type='" + type + '\''
			+ ", session='" + session + '\''
			+ '}';
	}

	public static class Sorter implements Comparator<Category> {

		@Override
		public int compare(Category a, Category b) {
			// Integer.compare avoids the overflow that a plain subtraction could hit, and equal
			// orders compare as 0, so lower order values come first.
			return Integer.compare(a.getOrder(), b.getOrder());
		}

	}

}
