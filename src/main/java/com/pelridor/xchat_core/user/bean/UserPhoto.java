/*
 * Realm-persisted photo record, holding a long pid and a URL, that can also be passed between
 * Android components as a Parcelable. Public getters and setters never touch the fields directly.
 * They go through the realmGet$/realmSet$ accessors, so a Realm-managed proxy subclass that
 * overrides those reads and writes the stored row, while an unmanaged instance just uses the plain
 * fields. Parcel writing and reading must keep the same field order.
 */
package com.pelridor.xchat_core.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_pelridor_xchat_core_user_bean_UserPhotoRealmProxyInterface;

import java.io.Serializable;

public class UserPhoto extends RealmObject implements Serializable, Parcelable, com_pelridor_xchat_core_user_bean_UserPhotoRealmProxyInterface {
    private long pid;
    private String photoUrl;


    /**
     * Realm needs a public no-argument constructor. When the object is really a Realm proxy, the
     * instanceof check lets it set up its object context before any field is touched.
     */
    public UserPhoto() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The context is injected first, then the values are assigned through the setters, so a proxy
     * instance stores them through its own accessors.
     */
    public UserPhoto(long pid, String photoUrl) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$pid(pid);
        realmSet$photoUrl(photoUrl);
    }

    /**
     * Reads in the same order writeToParcel writes: the long pid first, then photoUrl. Changing
     * one order without the other mixes up the values.
     */
    protected UserPhoto(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$pid(in.readLong());
        realmSet$photoUrl(in.readString());
    }

    /**
     * Android looks up this static CREATOR to rebuild UserPhoto objects, singly or as arrays, from
     * a Parcel.
     */
    public static final Creator<UserPhoto> CREATOR = new Creator<UserPhoto>() {
        @Override
        public UserPhoto createFromParcel(Parcel in) {
            return new UserPhoto(in);
        }

        @Override
        public UserPhoto[] newArray(int size) {
            return new UserPhoto[size];
        }
    };

    public String getPhotoUrl() {
        return realmGet$photoUrl();
    }

    public long getPid() {
        return realmGet$pid();
    }

    public void setPhotoUrl(String photoUrl) {
        realmSet$photoUrl(photoUrl);
    }

    public void setPid(long pid) {
        realmSet$pid(pid);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(realmGet$pid());
        dest.writeString(realmGet$photoUrl());
    }

    /**
     * These accessors satisfy the Realm proxy interface. Here they only read or assign the field.
     */
    @Override
    public String realmGet$photoUrl() {
        return this.photoUrl;
    }

    @Override
    public long realmGet$pid() {
        return this.pid;
    }

    @Override
    public void realmSet$photoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public void realmSet$pid(long pid) {
        this.pid = pid;
    }
}
