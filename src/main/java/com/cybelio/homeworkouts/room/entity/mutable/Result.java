/*
 * A Room entity for the "results" table, with a unique index on uuid. It syncs as a remote entity
 * under the path "Achievements". New instances come from Builder, which assigns a random uuid and
 * the current time before the caller's setters run. Equality and hashing depend on uuid alone.
 * delete and update hand this object to EntityRequests together with its class.
 */
package com.cybelio.homeworkouts.room.entity.mutable;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import app.ui.EntityRequests;

import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.base.RemoteEntity;

import java.util.UUID;

import types.Difficulty;

@Entity(tableName = "results",
        indices   = {
	        @Index(value = "uuid", unique = true)
        })
public class Result extends RemoteEntity<Result>
{
	public Result() {}
	
	// Requires the exact same class, so a subclass instance is never equal. Only the uuid is
	// compared, so two results with null uuids are equal whatever their other fields hold.
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		BaseEntity player = (BaseEntity) o;
		String uuid1,
			   uuid2;
		uuid1 = this.uuid;
		uuid2 = player.getUuid();
		if (uuid1 != null) return uuid1.equals(uuid2);
		else               return uuid2 == null;
	}

	// Built from the uuid alone to stay consistent with equals. A null uuid hashes to 31, and
	// otherwise the value is 31 plus the string's hash.
	@Override
	public int hashCode()
	{
		int result = uuid != null? uuid.hashCode(): 0;
		result = 31 + result;
		return result;
	}
	
	public float getCalories()
	{
		return calories;
	}

	public String getCategoryUuid()
	{
		return categoryUuid;
	}

	public int getCompleted()
	{
		return completed;
	}

	public long getDate()
	{
		return date;
	}

	public Difficulty getDifficulty()
	{
		return difficulty;
	}

	public long getDuration()
	{
		return duration;
	}

	public String getExerciseUuid()
	{
		return exerciseUuid;
	}

	public String getSessionUuid()
	{
		return sessionUuid;
	}

	public void setCalories(float calories)
	{
		this.calories = calories;
	}

	public void setCategoryUuid(String categoryUuid)
	{
		this.categoryUuid = categoryUuid;
	}

	public void setCompleted(int completed)
	{
		this.completed = completed;
	}

	public void setDate(long date)
	{
		this.date = date;
	}

	public void setDifficulty(Difficulty difficulty)
	{
		this.difficulty = difficulty;
	}

	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	public void setExerciseUuid(String exerciseUuid)
	{
		this.exerciseUuid = exerciseUuid;
	}

	public void setSessionUuid(String sessionUuid)
	{
		this.sessionUuid = sessionUuid;
	}
	
	@ColumnInfo(name = "difficulty")
	private Difficulty difficulty;
	@ColumnInfo(name = "categoryUuid")
	private String     categoryUuid;
	@ColumnInfo(name = "sessionUuid")
	private String     sessionUuid;
	@ColumnInfo(name = "exerciseUuid")
	private String     exerciseUuid;
	@ColumnInfo(name = "completed")
	private int        completed;
	@ColumnInfo(name = "calories")
	private float      calories;
	@ColumnInfo(name = "duration")
	private long       duration;
	@ColumnInfo(name = "date")
	private long       date;
	
	// The remote collection name differs from the local table name "results".
	@Override
	public String remotePath()
	{
		return "Achievements";
	}
	
	// Passes the class together with the instance so that EntityRequests knows which entity type
	// to act on.
	@Override
	public void delete()
	{
		EntityRequests.deleteEntities(Result.class, this);
	}
	
	@Override
	public void update()
	{
		EntityRequests.updateEntitiesQuietly(Result.class, this);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
	
	// The base fields come first. difficulty is written as a Serializable, and the rest follow in
	// the order the parcel constructor reads them.
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeSerializable(difficulty);
		dest.writeString(categoryUuid);
		dest.writeString(sessionUuid);
		dest.writeString(exerciseUuid);
		dest.writeInt(completed);
		dest.writeFloat(calories);
		dest.writeLong(duration);
		dest.writeLong(date);
	}

	// Reachable only through CREATOR. readSerializable returns an Object, so the cast to
	// Difficulty relies on writeToParcel having put one there.
	private Result(Parcel in)
	{
		super(in);
		difficulty  = (Difficulty) in.readSerializable();
		categoryUuid = in.readString();
		sessionUuid  = in.readString();
		exerciseUuid = in.readString();
		completed    = in.readInt();
		calories     = in.readFloat();
		duration     = in.readLong();
		date		 = in.readLong();
	}

	public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>()
	{
		@Override
		public Result createFromParcel(Parcel in)
		{
			return new Result(in);
		}
		
		@Override
		public Result[] newArray(int size)
		{
			return new Result[size];
		}
	};
	
	// Every setter writes straight into one Result and returns the builder for chaining. build
	// hands back that same instance, so calling it twice yields the same object, and setters
	// called after build still change it.
	public static class Builder
	{
		/**
		 * uuid and date are filled here, and setDate can replace the timestamp later.
		 */
		public Builder()
		{
			result = new Result();
			result.uuid = UUID.randomUUID().toString();
			result.date = System.currentTimeMillis();
		}
		
		public Result build()
		{
			return result;
		}
		
		public Builder setCalories(float calories)
		{
			result.calories = calories;
			return this;
		}
		
		public Builder setCategoryUuid(String categoryUuid)
		{
			result.categoryUuid = categoryUuid;
			return this;
		}
		
		public Builder setCompleted(int completed)
		{
			result.completed = completed;
			return this;
		}
		
		public Builder setDate(long date)
		{
			result.date = date;
			return this;
		}
		
		public Builder setDifficulty(Difficulty difficulty)
		{
			result.difficulty = difficulty;
			return this;
		}
		
		public Builder setDuration(long duration)
		{
			result.duration = duration;
			return this;
		}
		
		public Builder setExerciseUuid(String uuid)
		{
			result.exerciseUuid = uuid;
			return this;
		}
		
		public Builder setSessionUuid(String sessionUuid)
		{
			result.sessionUuid = sessionUuid;
			return this;
		}
		
		private Result result;
	}
}
