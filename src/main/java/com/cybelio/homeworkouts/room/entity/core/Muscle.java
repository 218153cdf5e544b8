/*
 * Room entity for the muscles table that is also Parcelable, holding an image, basics text and a
 * parent reference stored as a string. children, selected and position are @Ignore fields that
 * Room does not persist. children is still carried through parcels, but selected and position are
 * not, so a parcelled copy comes back unselected at position 0. Sorter orders muscles by the
 * inherited order value.
 */
package com.cybelio.homeworkouts.room.entity.core;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.cybelio.homeworkouts.room.entity.base.CoreEntity;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

@Entity(tableName = "muscles")
public class Muscle extends CoreEntity<Muscle> {

	public final static Parcelable.Creator<Muscle> CREATOR = new Parcelable.Creator<Muscle>() {

		@Override
		public Muscle createFromParcel(Parcel in) {
			return new Muscle(in);
		}

		@Override
		public Muscle[] newArray(int size) {
			return new Muscle[size];
		}

	};

	@ColumnInfo(name = "image")
	private String image;

	@ColumnInfo(name = "basics")
	private String basics;

	@ColumnInfo(name = "parent")
	private String parent;

	@Ignore
	private List<Muscle> children;

	@Ignore
	private boolean selected;

	@Ignore
	private int position;

	public Muscle() {
	}

	public Muscle(Parcel in) {
		super(in);
		image = in.readString();
		basics = in.readString();
		parent = in.readString();
		// A leading byte marks whether a children list follows: 1 means a list was written, and
		// any other value leaves children null, which keeps null distinct from an empty list.
		byte tmpChildren = in.readByte();
		if (tmpChildren == 1) {
			children = new LinkedList<>();
			// Each child is read back as a Muscle through this class loader, so nested children
			// are rebuilt recursively through the same constructor.
			in.readList(children, Muscle.class.getClassLoader());
		} else {
			children = null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(image);
		dest.writeString(basics);
		dest.writeString(parent);
		// Writes 0 for a null list, or 1 followed by the list; the Parcel constructor relies on
		// this flag to decide whether to call readList.
		if (children == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeList(children);
		}
	}

	public String getBasics() {
		return basics;
	}

	public List<Muscle> getChildren() {
		return children;
	}

	public String getImage() {
		return image;
	}

	@Nullable
	public String getParent() {
		return parent;
	}

	public int getPosition() {
		return position;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setBasics(String basics) {
		this.basics = basics;
	}

	public void setChildren(List<Muscle> children) {
		this.children = children;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	@NonNull
	public String toString() {
		// Leaves out children, so printing a muscle does not walk its subtree.
		return "Muscle{"
			+ "image='" + image + '\''
			+ ", basics='" + basics + '\''
			+ ", parent='" + parent + '\''
			+ ", position=" + position
			+ ", selected=" + selected
			+ '}';
	}

	public static class Sorter implements Comparator<Muscle> {

		@Override
		public int compare(Muscle a, Muscle b) {
			return Integer.compare(a.getOrder(), b.getOrder());
		}

	}

}
