/*
 * Holds static helpers for positive random ints, closing a resource under a pending exception,
 * boxing primitive class tokens, and draining GL errors. As an instance it creates empty
 * ArrayLists and reads a flag state from the current flag store. sneakyThrow lets c rethrow
 * checked exceptions from close without declaring them.
 */
package com.android.billingclient.api;

import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;

import ads.IntSetting;
import construct.InstanceFactory;
import flags.FlagStore;
import supplier.SupplierFactory;
import supplier.Suppliers;
import supplier.ValueSupplier;

import java.io.Closeable;
import java.security.SecureRandom;
import java.util.ArrayList;

public class n0_2 implements ValueSupplier, InstanceFactory {

    public static final IntSetting c = new IntSetting(0);
    public static final n0_2 d = new n0_2();

    public n0_2(Object source) {
    }

    public n0_2() {
    }

    // Draws random bytes until they form a non-zero, non-negative int.
    public static int e() {
        SecureRandom random = new SecureRandom();
        byte[] randomBytes = new byte[4];
        int nextInt = 0;
        while (nextInt == 0) {
            random.nextBytes(randomBytes);
            // Masking the top byte with 0x7f clears the sign bit, so results run from 1 to
            // Integer.MAX_VALUE; bytes FF 00 00 01 give 0x7F000001, and a zero result is drawn
            // again.
            nextInt = ((randomBytes[0] & 0x7f) << 24) | ((randomBytes[1] & 0xff) << 16) | ((randomBytes[2] & 0xff) << 8) | (randomBytes[3] & 0xff);
        }
        return nextInt;
    }

    /**
     * Closes the way try-with-resources does: with no pending cause a close failure propagates,
     * with a cause it is attached to that cause, and a null closeable is ignored.
     */
    public static final void c(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close ();
                } else {
                    try {
                        closeable.close ();
                    } catch (Throwable th2) {
                        // A close failure is added to the original cause as suppressed instead
                        // of replacing it.
                        cause.addSuppressed(th2);
                    }
                }
            }
        } catch (Throwable th3) {
            // Rethrows whatever close threw, checked or not, without wrapping it.
            throw sneakyThrow(th3);
        }
    }

    /**
     * Boxes primitive class tokens, so int.class gives Integer.class and void.class gives
     * Void.class; reference classes come back unchanged.
     */
    public static Class d(Class cls) {
        if (cls == Integer.TYPE) {
            return Integer.class;
        }
        if (cls == Float.TYPE) {
            return Float.class;
        }
        if (cls == Byte.TYPE) {
            return Byte.class;
        }
        if (cls == Double.TYPE) {
            return Double.class;
        }
        if (cls == Long.TYPE) {
            return Long.class;
        }
        if (cls == Character.TYPE) {
            return Character.class;
        }
        if (cls == Boolean.TYPE) {
            return Boolean.class;
        }
        if (cls == Short.TYPE) {
            return Short.class;
        }
        return cls == Void.TYPE ? Void.class : cls;
    }

    /**
     * Logs every pending GL error until glGetError returns 0 (GL_NO_ERROR); it needs a current GL
     * context on the calling thread.
     */
    public static void a() {
        while (true) {
            int error = GLES20.glGetError();
            if (error != 0) {
                Log.e("GlUtil", new StringBuilder("glError ").append(GLU.gluErrorString(error)).toString());
            } else {
                return;
            }
        }
    }

    @Override
    public Object create() {
        // Each call returns a new empty ArrayList.
        return new ArrayList<>();
    }


    @Override
    public Object get() {
        SupplierFactory factory = Suppliers.factory;
        return FlagStore.instance.current().flagState();
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics erase the cast to T, so the original throwable is thrown unchanged and the
        // caller need not declare checked exceptions.
        throw (T) thrown;
    }
}
