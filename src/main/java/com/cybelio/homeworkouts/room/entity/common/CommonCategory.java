/*
 * Plain mutable holder for a category's poster, session collection, CategoryType and uuid, with no
 * Room or Parcelable annotations; each field starts null and changes only through its setter.
 */
package com.cybelio.homeworkouts.room.entity.common;

import com.cybelio.homeworkouts.model.database.CollectionWrapper;

import types.CategoryType;

public class CommonCategory {

	private String poster;
	private CollectionWrapper sessions;
	private CategoryType type;
	private String uuid;

	public String getPoster() {
		return poster;
	}

	public CollectionWrapper getSessions() {
		return sessions;
	}

	public CategoryType getType() {
		return type;
	}

	public String getUuid() {
		return uuid;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public void setSessions(CollectionWrapper sessions) {
		this.sessions = sessions;
	}

	public void setType(CategoryType type) {
		this.type = type;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
