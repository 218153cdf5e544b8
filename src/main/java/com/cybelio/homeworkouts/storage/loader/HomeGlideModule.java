/*
 * A Glide module with two hooks that each receive the app context. The first sets a field on the
 * builder to 4. The second passes the StorageReference and InputStream types, with a new
 * StorageReferenceLoader.Factory, to the registry.
 */
package com.cybelio.homeworkouts.storage.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

public class HomeGlideModule extends v0.a_2
{
	@Override
	public void a(@NonNull Context context, @NonNull d_2 builder)
	{
		builder.l = 4;
	}
	
	@Override
	public void b(@NonNull Context context, @NonNull c_2 glide, @NonNull Registry registry)
	{
		// Lets Glide load images straight from Firebase Storage references
		registry.c(StorageReference.class, InputStream.class, new StorageReferenceLoader.Factory());
	}
}
