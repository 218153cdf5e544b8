/*
 * Reads a strong binder from one parcel and wraps it as an ObjectWrapper, passing the second
 * parcel to ParcelReader.finish before returning; it also appends four strings to a builder in
 * argument order.
 */
package androidx.room;

import android.os.Parcel;

import ea.ObjectWrapper;

import ga.ParcelReader;

public final class ParcelHelper {
    public static ObjectWrapper readBinder(Parcel parcel, Parcel replyParcel) {
        ObjectWrapper asInterface = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        ParcelReader.finish(replyParcel);
        return asInterface;
    }

    public static void appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }
}
