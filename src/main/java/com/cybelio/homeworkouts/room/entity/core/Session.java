/*
 * Room entity for the sessions table that is also Parcelable, holding one CollectionWrapper per
 * difficulty level (easy, medium, hard) and exposing them through the DifficultyLevels interface.
 * selected, completed and index are @Ignore fields kept only in memory and in parcels. They are
 * written after the three wrappers as two flag bytes and an int. Two comparators sort sessions
 * either by index or by the inherited order value.
 */
package com.cybelio.homeworkouts.room.entity.core;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.cybelio.homeworkouts.room.entity.base.CoreEntity;

import app.ui.DifficultyLevels;

import java.util.Comparator;

import types.Difficulty;

@Entity(tableName = "sessions")
public class Session extends CoreEntity<Session> implements DifficultyLevels<CollectionWrapper> {

	public final static Parcelable.Creator<Session> CREATOR = new Parcelable.Creator<Session>() {

		@Override
		public Session createFromParcel(Parcel in) {
			return new Session(in);
		}

		@Override
		public Session[] newArray(int size) {
			return new Session[size];
		}

	};

	@ColumnInfo(name = "easy")
	private CollectionWrapper easy;

	@ColumnInfo(name = "medium")
	private CollectionWrapper medium;

	@ColumnInfo(name = "hard")
	private CollectionWrapper hard;

	/**
	 * Like completed and index, this is not a column, so sessions loaded from Room start with
	 * false, false and 0.
	 */
	@Ignore
	private boolean selected;

	@Ignore
	private boolean completed;

	@Ignore
	private int index;

	public Session() {
	}

	public Session(Parcel in) {
		super(in);
		easy = (CollectionWrapper) in.readValue((CollectionWrapper.class.getClassLoader()));
		medium = (CollectionWrapper) in.readValue((CollectionWrapper.class.getClassLoader()));
		hard = (CollectionWrapper) in.readValue((CollectionWrapper.class.getClassLoader()));
		// Booleans travel as bytes: any nonzero byte reads back as true, which matches the 1 or 0
		// written by writeToParcel.
		selected = in.readByte() != 0;
		completed = in.readByte() != 0;
		index = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeValue(easy);
		dest.writeValue(medium);
		dest.writeValue(hard);
		dest.writeByte((byte) (selected ? 1 : 0));
		dest.writeByte((byte) (completed ? 1 : 0));
		dest.writeInt(index);
	}

	/**
	 * Returns the wrapper for the requested level, typed as Object. MEDIUM and HARD map to their
	 * own fields and every other constant falls back to easy. A null argument throws a
	 * NullPointerException.
	 */
	public Object getDifficulties(Difficulty ofDifficulty) {
		return switch (ofDifficulty) {
			case MEDIUM -> getMedium();
			case HARD -> getHard();
			default -> getEasy();
		};
	}

	@Override
	public CollectionWrapper getEasy() {
		return easy;
	}

	@Override
	public CollectionWrapper getHard() {
		return hard;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public CollectionWrapper getMedium() {
		return medium;
	}

	public boolean isCompleted() {
		return completed;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public void setEasy(CollectionWrapper easy) {
		this.easy = easy;
	}

	public void setHard(CollectionWrapper hard) {
		this.hard = hard;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setMedium(CollectionWrapper medium) {
		this.medium = medium;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	@NonNull
	public String toString() {
		return "Session{"
			+ "easy=" + easy
			+ ", medium=" + medium
			+ ", hard=" + hard
			+ ", selected=" + selected
			+ ", completed=" + completed
			+ ", index=" + index
			+ '}';
	}

	public static class IndexSorter implements Comparator<Session> {

		@Override
		public int compare(Session a, Session b) {
			// Orders by the in-memory index, which Room does not fill, so it is meaningful only
			// after setIndex has been called on each session.
			return Integer.compare(a.getIndex(), b.getIndex());
		}

	}

	public static class Sorter implements Comparator<Session> {

		@Override
		public int compare(Session a, Session b) {
			// Orders by the order value inherited from CoreEntity, independent of index.
			return Integer.compare(a.getOrder(), b.getOrder());
		}

	}

}
