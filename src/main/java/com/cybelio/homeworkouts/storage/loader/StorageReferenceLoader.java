/*
 * A Glide model loader from a Firebase StorageReference to an InputStream. Its Factory returns a
 * new loader on each call and ignores the multi-factory it is given.
 */
package com.cybelio.homeworkouts.storage.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.storage.StorageReference;

import f0.g_2;

import java.io.InputStream;

import app.glide.FirebaseStreamFetcher;
import app.glide.StorageReferenceKey;

import l0.n_2;
import l0.o_2;
import l0.r_2;

public class StorageReferenceLoader implements n_2<StorageReference, InputStream>
{
	/**
	 * Builds a StorageReferenceKey and a FirebaseStreamFetcher from the same reference. The width,
	 * height and options arguments are not used.
	 */
	@Override
	@Nullable
	public n_2.a_2<InputStream> b(@NonNull StorageReference firebaseUri,
							  int width,
							  int height,
							  @NonNull g_2 options)
	{
		return new n_2.a_2<>(new StorageReferenceKey(firebaseUri), new FirebaseStreamFetcher(firebaseUri));
	}
	
	/**
	 * Accepts every StorageReference.
	 */
	@Override
	public boolean a(@NonNull StorageReference firebaseUri) { return true; }

	public static class Factory implements o_2<StorageReference, InputStream>
	{
		@NonNull
		@Override
		public n_2<StorageReference, InputStream> a(@NonNull r_2 multiFactory)
		{
			return new StorageReferenceLoader();
		}
	}
}
