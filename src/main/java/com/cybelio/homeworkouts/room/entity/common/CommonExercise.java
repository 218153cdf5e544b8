/*
 * Plain mutable holder for exercise data: type, MET value, resource and folder strings, uuid, and
 * CollectionWrapper lists for difficulty, rest, speed, muscle UUIDs and equipment UUIDs. It
 * carries no Room or Parcelable annotations. Its fields are a subset of Exercise's columns that
 * keeps only the UUID-based muscle and equipment lists and leaves out description and the plain
 * muscle and equipment lists.
 */
package com.cybelio.homeworkouts.room.entity.common;

import com.cybelio.homeworkouts.model.database.CollectionWrapper;

import types.ExerciseType;

public class CommonExercise {

	private CollectionWrapper difficulty;
	private CollectionWrapper equipmentUuid;
	private String folder;
	/**
	 * Starts at 0f until setMet is called, while the object fields start null.
	 */
	private float met;
	private CollectionWrapper muscleUuid;
	private String resource;
	private CollectionWrapper rest;
	private CollectionWrapper speed;
	private ExerciseType type;
	private String uuid;

	public CollectionWrapper getDifficulty() {
		return difficulty;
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

	public CollectionWrapper getMuscleUuid() {
		return muscleUuid;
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

	public String getUuid() {
		return uuid;
	}

	public void setDifficulty(CollectionWrapper difficulty) {
		this.difficulty = difficulty;
	}

	public void setEquipmentUuid(CollectionWrapper equipmentUuid) {
		this.equipmentUuid = equipmentUuid;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public void setMet(float met) {
		this.met = met;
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

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
