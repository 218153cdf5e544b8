/*
 * A Room entity for the "reminders" table that is also parcelable. Equality and hashing cover the
 * base fields plus title, time, enabled, custom and weekdays, but not addTime. addTime only
 * decides order, through Sorter. updateLocal copies edited values from another reminder into this
 * one. The parcel constructor must read fields in the order that writeToParcel writes them.
 */
package com.cybelio.homeworkouts.room.entity.mutable;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.cybelio.homeworkouts.room.entity.base.BaseEntity;

import java.util.Comparator;
import java.util.Objects;
import java.util.UUID;

@Entity(tableName = "reminders")
public class Reminder extends BaseEntity<Reminder>
{
	/**
	 * Each new reminder gets a fresh random uuid, and time and addTime both start at the current
	 * millis. weekdays starts equal to the column default, so rows created in code and rows filled
	 * by the database begin alike.
	 */
	public Reminder()
	{
		name      = "";
		title     = "00:00";
		enabled   = false;
		uuid      = UUID.randomUUID().toString();
		time      = System.currentTimeMillis();
		addTime   = System.currentTimeMillis();
		weekdays  = "2,3,4,5,6";
	}
	
	/**
	 * Uses instanceof, so a subclass instance can compare equal. The base-class check runs before
	 * any field here. addTime is left out, so two reminders that differ only in when they were
	 * added are equal.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof Reminder))
		{
			return false;
		}
		if (!super.equals(o))
		{
			return false;
		}
		
		Reminder reminder = (Reminder) o;
		
		if (time != reminder.time)
		{
			return false;
		}
		if (enabled != reminder.enabled)
		{
			return false;
		}
		if (custom != reminder.custom)
		{
			return false;
		}
		if (!Objects.equals(title, reminder.title))
		{
			return false;
		}
		return weekdays.equals(reminder.weekdays);
	}

	/**
	 * Hashes the same fields that equals compares, so equal reminders hash alike. The long time is
	 * folded by XOR of its high and low 32 bits: time 0x1_0000_0001 gives 0x1_0000_0000, which
	 * casts to int 0.
	 */
	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		result = 31 * result + (title != null ? title.hashCode() : 0);
		result = 31 * result + (int) (time ^ (time >>> 32));
		result = 31 * result + (enabled ? 1 : 0);
		result = 31 * result + (custom ? 1 : 0);
		result = 31 * result + weekdays.hashCode();
		return result;
	}
	
	/**
	 * Orders by addTime, oldest first. Long.compare avoids the overflow that subtracting two longs
	 * and casting to int could cause.
	 */
	public static class Sorter implements Comparator<Reminder>
	{
		@Override
		public int compare(Reminder v1, Reminder v2)
		{
			return Long.compare(v1.getAddTime(), v2.getAddTime());
		}
	}
	
	@ColumnInfo(name = "title")
	private String title;
	@ColumnInfo(name = "time")
	private long   time;
	@ColumnInfo(name = "enabled")
	private boolean enabled;
	@ColumnInfo(name = "addTime")
	private long addTime;
	/**
	 * Kept non-null, so equals and hashCode call methods on it without a null check.
	 */
	@NonNull
	@ColumnInfo(name = "weekdays", defaultValue = "2,3,4,5,6")
	private String weekdays;
	@ColumnInfo(name = "custom")
	private boolean custom;

	public long getAddTime()
	{
		return addTime;
	}

	public long getTime()
	{
		return time;
	}

	public String getTitle()
	{
		return title;
	}

	@NonNull
	public String getWeekdays()
	{
		return weekdays;
	}

	public boolean isCustom()
	{
		return custom;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setAddTime(long addTime)
	{
		this.addTime = addTime;
	}
	
	public void setCustom(boolean custom)
	{
		this.custom = custom;
	}
	
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	public void setTime(long time)
	{
		this.time = time;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public void setWeekdays(@NonNull String weekdays)
	{
		this.weekdays = weekdays;
	}
	
	/**
	 * Copies every user-editable value but leaves uuid and addTime alone, so the target keeps its
	 * identity and its place under Sorter.
	 */
	public void updateLocal(Reminder object)
	{
		time = object.getTime();
		enabled	 = object.isEnabled();
		weekdays = object.getWeekdays();
		title    = object.getTitle();
		name     = object.getName();
		custom   = object.isCustom();
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	/**
	 * The base-class fields go first, then these in a fixed order. Each boolean is written as a
	 * single byte, 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(title);
		dest.writeLong(time);
		dest.writeByte((byte) (enabled ? 1 : 0));
		dest.writeLong(addTime);
		dest.writeString(weekdays);
		dest.writeByte((byte) (custom ? 1 : 0));
	}
	
	/**
	 * Must read in exactly the order writeToParcel wrote. Any nonzero byte becomes true.
	 */
	public Reminder(Parcel in)
	{
		super(in);
		title     = in.readString();
		time      = in.readLong();
		enabled   = in.readByte() != 0;
		addTime   = in.readLong();
		weekdays  = in.readString();
		custom    = in.readByte() != 0;
	}
	
	public static final Parcelable.Creator<Reminder> CREATOR = new Parcelable.Creator<Reminder>()
	{
		@Override
		public Reminder createFromParcel(Parcel in)
		{
			return new Reminder(in);
		}
		
		@Override
		public Reminder[] newArray(int size)
		{
			return new Reminder[size];
		}
	};
}
