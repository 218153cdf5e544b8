/*
 * A Room entity for the "weight" table, with a unique uuid index, synced under the remote path
 * "Weight". It stores an int weight, a millis date and a type string. Builder assigns a random
 * uuid and the current time. delete and update go through EntityRequests with this class.
 */
package com.cybelio.homeworkouts.room.entity.mutable;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import app.ui.EntityRequests;

import com.cybelio.homeworkouts.room.entity.base.RemoteEntity;

import java.util.UUID;

@Entity(tableName = "weight",
        indices   = {@Index(value = "uuid", unique = true)})
public class Weight extends RemoteEntity<Weight>
{
	@ColumnInfo(name = "weight")
	private int weight;
	@ColumnInfo(name = "date")
	private long date;
	@ColumnInfo(name = "type")
	private String type;

	public Weight() { }

	public long getDate()
	{
		return date;
	}

	public String getType()
	{
		return type;
	}

	public int getWeight()
	{
		return weight;
	}

	public void setDate(long date)
	{
		this.date = date;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setWeight(int weight)
	{
		this.weight = weight;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
	
	// Base fields come first, then weight, date and type. The private parcel constructor reads
	// them back in that same order.
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeInt(weight);
		dest.writeLong(date);
		dest.writeString(type);
	}

	// Reached only through CREATOR.
	private Weight(Parcel in)
	{
		super(in);
		weight     = in.readInt();
		date = in.readLong();
		type = in.readString();
	}

	public static final Parcelable.Creator<Weight> CREATOR = new Parcelable.Creator<Weight>()
	{
		@Override
		public Weight createFromParcel(Parcel in)
		{
			return new Weight(in);
		}
		
		@Override
		public Weight[] newArray(int size)
		{
			return new Weight[size];
		}
	};

	@Override
	public String remotePath()
	{
		return "Weight";
	}

	@Override
	public void delete()
	{
		EntityRequests.deleteEntities(Weight.class, this);
	}

	@Override
	public void update()
	{
		EntityRequests.updateEntitiesQuietly(Weight.class, this);
	}

	// Setters write into a single Weight and return the builder. build returns that instance
	// itself, so later setters still change it.
	public static class Builder
	{
		/**
		 * Gives each new weight a random uuid and stamps it with the current millis. setDate can
		 * override that stamp.
		 */
		public Builder()
		{
			build = new Weight();
			build.uuid = UUID.randomUUID().toString();
			build.date = System.currentTimeMillis();
		}

		public Weight build()
		{
			return build;
		}

		public Builder setDate(long value)
		{
			build.date = value;
			return this;
		}

		public Builder setType(String value)
		{
			build.type = value;
			return this;
		}

		public Builder setWeight(int value)
		{
			build.weight = value;
			return this;
		}

		private Weight build;
	}
}
