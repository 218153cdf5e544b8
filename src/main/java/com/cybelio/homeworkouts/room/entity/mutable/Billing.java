/*
 * Holds one in-app purchase as a row of the "billing" table and lets it move between Android
 * components as a Parcelable. A record can be built from a Play Billing Purchase through the
 * ignored constructor. Room rebuilds rows through the no-argument constructor and the setters.
 * writeToParcel and the private Parcel constructor must both handle the base-class fields first
 * and then the same eight fields in the same order. CREATOR is the entry point Android uses to
 * reach that constructor when unparcelling.
 */
package com.cybelio.homeworkouts.room.entity.mutable;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.android.billingclient.api.Purchase;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;

import java.util.UUID;

@Entity
(
    tableName = "billing"
)
public class Billing extends BaseEntity<Billing>
{

    @ColumnInfo(name = "packageName")
    private String packageName;

    @ColumnInfo(name = "orderId")
    private String orderId;

    @ColumnInfo(name = "sku")
    private String sku;

    @ColumnInfo(name = "purchaseToken")
    private String purchaseToken;

    @ColumnInfo(name = "signature")
    private String signature;

    @ColumnInfo(name = "isAutoRenewing")
    private boolean isAutoRenewing;

    @ColumnInfo(name = "purchaseTime")
    private long purchaseTime;

    // False on a record built from a Purchase. Room and unparcelling restore whatever value was
    // stored, and setVerified changes it.
    @ColumnInfo(name = "isVerified")
    private boolean isVerified;

    public static final Parcelable.Creator<Billing> CREATOR = new Parcelable.Creator<Billing>()
    {
        @Override
        public Billing createFromParcel(Parcel source)
        {
            return new Billing(source);
        }

        @Override
        public Billing[] newArray(int size)
        {
            return new Billing[size];
        }
    };

    public String getOrderId()
    {
        return orderId;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public long getPurchaseTime()
    {
        return purchaseTime;
    }

    public String getPurchaseToken()
    {
        return purchaseToken;
    }

    public String getSignature()
    {
        return signature;
    }

    public String getSku()
    {
        return sku;
    }

    public boolean isAutoRenewing()
    {
        return isAutoRenewing;
    }

    public boolean isVerified()
    {
        return isVerified;
    }

    public void setAutoRenewing(boolean autoRenewing)
    {
        isAutoRenewing = autoRenewing;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public void setPurchaseTime(long purchaseTime)
    {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseToken(String purchaseToken)
    {
        this.purchaseToken = purchaseToken;
    }

    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    public void setSku(String sku)
    {
        this.sku = sku;
    }

    public void setVerified(boolean verified)
    {
        isVerified = verified;
    }

    // Lists every column declared in this class but none of the base-class fields such as uuid or
    // name.
    @NonNull
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("Billing{");
        sb.append("packageName='").append(packageName).append('\'');
        sb.append(", orderId='").append(orderId).append('\'');
        sb.append(", sku='").append(sku).append('\'');
        sb.append(", purchaseToken='").append(purchaseToken).append('\'');
        sb.append(", signature='").append(signature).append('\'');
        sb.append(", isAutoRenewing=").append(isAutoRenewing);
        sb.append(", purchaseTime=").append(purchaseTime);
        sb.append(", isVerified=").append(isVerified);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Base fields go first so that the super(parcel) call in the Parcel constructor reads them
        // back before this class's own fields.
        super.writeToParcel(dest, flags);

        dest.writeString(packageName);
        dest.writeString(orderId);
        dest.writeString(sku);
        dest.writeString(purchaseToken);
        dest.writeString(signature);
        // The flag is stored as one byte, 1 or 0, and read back with any non-zero byte meaning
        // true.
        dest.writeByte((byte) (isAutoRenewing ? 1 : 0));
        dest.writeLong(purchaseTime);
        dest.writeByte((byte) (isVerified ? 1 : 0));
    }

    public Billing()
    {
    }

    // Room ignores this constructor and uses the no-argument one; this one turns a live Purchase
    // into a new record.
    @Ignore
    public Billing(Purchase purchase)
    {
        // Every Purchase-built record gets a fresh random uuid, so wrapping the same Purchase
        // twice gives two objects with different uuids.
        uuid = UUID.randomUUID().toString();
        // The base name field gets the fixed text "N|A", and isVerified is left false.
        name = "N|A";
        orderId = purchase.getOrderId();
        packageName = purchase.getPackageName();
        purchaseToken = purchase.getPurchaseToken();
        purchaseTime = purchase.getPurchaseTime();
        signature = purchase.getSignature();
        isAutoRenewing = purchase.isAutoRenewing();
    }

    private Billing(Parcel parcel)
    {
        // Reads the base-class fields first, mirroring writeToParcel. Changing the order on one
        // side only would shift every later read, for example putting the orderId into
        // packageName.
        super(parcel);

        packageName = parcel.readString();
        orderId = parcel.readString();
        sku = parcel.readString();
        purchaseToken = parcel.readString();
        signature = parcel.readString();
        isAutoRenewing = parcel.readByte() != 0;
        purchaseTime = parcel.readLong();
        isVerified = parcel.readByte() != 0;
    }

    @Override
    public int describeContents()
    {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }
}
