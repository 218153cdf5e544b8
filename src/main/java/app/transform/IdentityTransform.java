/*
 * Image transformation that returns every resource unchanged, whatever the context or target size,
 * and adds nothing to the disk cache key.
 */
package app.transform;

import android.content.Context;

import androidx.annotation.NonNull;

import load.Transformation;

import engine.Resource;

import java.security.MessageDigest;

/**
 * Transformation that returns the given resource unchanged.
 */
public final class IdentityTransform<T> implements Transformation<T> {

  /**
   * The class holds no state, so this one raw-typed instance can serve every resource type.
   */
  public static final Transformation<?> IDENTITY = new IdentityTransform<>();

  @NonNull
  @Override
  public Resource<T> transform(@NonNull Context context,
                               @NonNull Resource<T> resource,
                               int outWidth, int outHeight) {
    return resource;
  }

  /**
   * Left empty because output equals input, so no bytes are written into the digest.
   */
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest digest) {}
}
