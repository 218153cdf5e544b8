/*
 * Room entity for the exercises table that is also Parcelable. It describes one exercise with its
 * type, MET value, media strings, muscle and equipment lists, and per-difficulty difficulty, rest
 * and speed values. The three getPredefined methods turn a stored CollectionWrapper into
 * DifficultyValues and pick the entry for a requested Difficulty. exerciseOrder is not a database
 * column but is carried through parcels. Sorter uses exerciseOrder rather than the inherited order
 * value, so callers set it with setExerciseOrder before sorting.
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

import java.util.Comparator;
import java.util.List;

import types.Difficulty;
import types.DifficultyValues;
import types.ExerciseType;

@Entity(tableName = "exercises")
public class Exercise extends CoreEntity<Exercise> {

	/**
	 * Lets Android recreate an Exercise from a Parcel through the Parcel constructor and size
	 * arrays of exercises.
	 */
	public final static Parcelable.Creator<Exercise> CREATOR = new Parcelable.Creator<Exercise>() {

		@Override
		public Exercise createFromParcel(Parcel in) {
			return new Exercise(in);
		}

		@Override
		public Exercise[] newArray(int size) {
			return new Exercise[size];
		}

	};

	@ColumnInfo(name = "type")
	private ExerciseType type;

	@ColumnInfo(name = "description")
	private String description;

	@ColumnInfo(name = "met")
	private float met;

	@ColumnInfo(name = "resource")
	private String resource;

	@ColumnInfo(name = "folder")
	private String folder;

	@ColumnInfo(name = "muscle")
	private CollectionWrapper muscle;

	@ColumnInfo(name = "muscleUuid")
	private CollectionWrapper muscleUuid;

	@ColumnInfo(name = "equipment")
	private CollectionWrapper equipment;

	@ColumnInfo(name = "equipmentUuid")
	private CollectionWrapper equipmentUuid;

	@ColumnInfo(name = "difficulty")
	private CollectionWrapper difficulty;

	@ColumnInfo(name = "rest")
	private CollectionWrapper rest;

	@ColumnInfo(name = "speed")
	private CollectionWrapper speed;

	@Ignore
	private int exerciseOrder;

	public Exercise() {
	}

	/**
	 * Field order here must match writeToParcel exactly: type is read with readSerializable
	 * because it is written with writeSerializable, and folder comes before resource on both
	 * sides.
	 */
	public Exercise(Parcel in) {
		super(in);
		type = (ExerciseType) in.readSerializable();
		description = in.readString();
		met = in.readFloat();
		folder = in.readString();
		resource = in.readString();
		muscle = (CollectionWrapper) in.readValue((CollectionWrapper.class.getClassLoader()));
		muscleUuid = (CollectionWrapper) in.readValue((CollectionWrapper.class.getClassLoader()));
		equipment = (CollectionWrapper) in.readValue((CollectionWrapper.class.getClassLoader()));
		equipmentUuid = (CollectionWrapper) in.readValue((CollectionWrapper.class.getClassLoader()));
		difficulty = (CollectionWrapper) in.readValue((CollectionWrapper.class.getClassLoader()));
		rest = (CollectionWrapper) in.readValue((CollectionWrapper.class.getClassLoader()));
		speed = (CollectionWrapper) in.readValue((CollectionWrapper.class.getClassLoader()));
		exerciseOrder = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeSerializable(type);
		dest.writeString(description);
		dest.writeFloat(met);
		dest.writeString(folder);
		dest.writeString(resource);
		dest.writeValue(muscle);
		dest.writeValue(muscleUuid);
		dest.writeValue(equipment);
		dest.writeValue(equipmentUuid);
		dest.writeValue(difficulty);
		dest.writeValue(rest);
		dest.writeValue(speed);
		dest.writeInt(exerciseOrder);
	}

	public String getDescription() {
		return description;
	}

	public CollectionWrapper getDifficulty() {
		return difficulty;
	}

	public CollectionWrapper getEquipment() {
		return equipment;
	}

	public CollectionWrapper getEquipmentUuid() {
		return equipmentUuid;
	}

	public String getFolder() {
		return folder;
	}

	public float getMet() {
		return met;
	}

	public CollectionWrapper getMuscle() {
		return muscle;
	}

	public CollectionWrapper getMuscleUuid() {
		return muscleUuid;
	}

	public int getPredefinedDifficultyValue(Difficulty ofDifficulty) {
		// Builds typed values from the stored list, with 0 as the first argument to fromList;
		// difficulty must be non-null or this line throws a NullPointerException.
		DifficultyValues<Integer> difficultyValues = DifficultyValues.fromList(0, difficulty.values);
		// MEDIUM and HARD are matched explicitly, and every other constant, including EASY, falls
		// to the easy value; a null ofDifficulty throws a NullPointerException when the switch
		// runs.
		return switch (ofDifficulty) {
			case MEDIUM -> difficultyValues.getMediumValue();
			case HARD -> difficultyValues.getHardValue();
			default -> difficultyValues.getEasyValue();
		};
	}

	public int getPredefinedRestValue(Difficulty ofDifficulty) {
		// Same lookup as the difficulty values but over the rest list; for example, asking for
		// HARD returns getHardValue of the values built from rest.
		DifficultyValues<Integer> restValues = DifficultyValues.fromList(0, rest.values);
		return switch (ofDifficulty) {
			case MEDIUM -> restValues.getMediumValue();
			case HARD -> restValues.getHardValue();
			default -> restValues.getEasyValue();
		};
	}

	public float getPredefinedSpeedValue(Difficulty ofDifficulty) {
		// Passes 0f to build Float-typed values for this method's float result; otherwise it
		// selects per difficulty exactly like the rest lookup.
		DifficultyValues<Float> speedValues = DifficultyValues.fromList(0f, speed.values);
		return switch (ofDifficulty) {
			case MEDIUM -> speedValues.getMediumValue();
			case HARD -> speedValues.getHardValue();
			default -> speedValues.getEasyValue();
		};
	}

	public String getResource() {
		return resource;
	}

	public CollectionWrapper getRest() {
		return rest;
	}

	public CollectionWrapper getSpeed() {
		return speed;
	}

	public ExerciseType getType() {
		return type;
	}

	public boolean isRepetition() {
		return type == ExerciseType.REPS;
	}

	public boolean isSecond() {
		return type == ExerciseType.SEC;
	}

	/**
	 * Returns true when the equipment UUID list is empty, or when it holds exactly one entry equal
	 * to the fixed UUID below, ignoring case. A list with that UUID plus any other entry returns
	 * false. equipmentUuid must be set, or this throws a NullPointerException.
	 */
	public boolean noEquipment() {
		List<String> equipments = getEquipmentUuid().values;
		return equipments.isEmpty() || (equipments.size() == 1 && equipments.get(0).equalsIgnoreCase("239b0ee6-427b-4f76-bd26-43e1907cdc1a"));
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDifficulty(CollectionWrapper difficulty) {
		this.difficulty = difficulty;
	}

	public void setEquipment(CollectionWrapper equipment) {
		this.equipment = equipment;
	}

	public void setEquipmentUuid(CollectionWrapper equipmentUuid) {
		this.equipmentUuid = equipmentUuid;
	}

	public void setExerciseOrder(int exerciseOrder) {
		this.exerciseOrder = exerciseOrder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public void setMet(float met) {
		this.met = met;
	}

	public void setMuscle(CollectionWrapper muscle) {
		this.muscle = muscle;
	}

	public void setMuscleUuid(CollectionWrapper muscleUuid) {
		this.muscleUuid = muscleUuid;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public void setRest(CollectionWrapper rest) {
		this.rest = rest;
	}

	public void setSpeed(CollectionWrapper speed) {
		this.speed = speed;
	}

	public void setType(ExerciseType type) {
		this.type = type;
	}

	@Override
	@NonNull
	public String toString() {
		return "Exercise{"
			+ "type=" + type
			+ ", description='" + description + '\''
			+ ", met=" + met
			+ ", resource='" + resource + '\''
			+ ", folder='" + folder + '\''
			+ ", muscle=" + muscle
			+ ", muscleUuid=" + muscleUuid
			+ ", equipment=" + equipment
			+ ", equipmentUuid=" + equipmentUuid
			+ ", difficulty=" + difficulty
			+ ", rest=" + rest
			+ ", speed=" + speed
			+ '}';
	}

	public static class Sorter implements Comparator<Exercise> {

		@Override
		public int compare(Exercise a, Exercise b) {
			// Compares exerciseOrder, not the inherited order, so exercises loaded from Room
			// without a setExerciseOrder call all compare equal at 0.
			return Integer.compare(a.exerciseOrder, b.exerciseOrder);
		}

	}

}
