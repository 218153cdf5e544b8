/*
 * A marker type for controllers whose state is saved and restored through Parcels.
 */
package com.cybelio.homeworkouts.controller;

import android.os.Parcelable;

public interface SaveInstanceController extends Parcelable {

}
