/*
 * Parcelable holder of a type code, a string parameter and an int parameter, so an entry can be
 * packed into a Parcel and rebuilt, with CREATOR doing the rebuild through the Parcel constructor.
 */
package com.ralnorix.jz.platform;

import android.os.Parcel;
import android.os.Parcelable;

public class BeeNotificationEntry implements Parcelable{
	
	private int type;
	private String paramStr;
	private int paramInt;
	
	public BeeNotificationEntry()
	{
		super();
	}
	/**
	 * Reads the fields in exactly the order writeToParcel writes them: type, paramStr, paramInt.
	 * Adding or reordering a field in one place without the other shifts every later read.
	 */
	BeeNotificationEntry(Parcel source) {
        type = source.readInt();
        paramStr = source.readString();
        paramInt = source.readInt();
    }
	
	public int getParamInt() {
		return paramInt;
	}

	public String getParamStr() {
		return paramStr;
	}

	public int getType() {
		return type;
	}

	public void setParamInt(int paramInt) {
		this.paramInt = paramInt;
	}

	public void setParamStr(String paramStr) {
		this.paramStr = paramStr;
	}

	public void setType(int type) {
		this.type = type;
	}
	

	/**
	 * Returns 0 because the entry holds only two ints and a string, with no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}
	public static final Parcelable.Creator<BeeNotificationEntry>
            CREATOR = new Parcelable.Creator<BeeNotificationEntry>() {
                     
                    public BeeNotificationEntry createFromParcel(Parcel source) {                            
                        return new BeeNotificationEntry(source);
                    }
                    public BeeNotificationEntry[] newArray(int size) {
                        return new BeeNotificationEntry[size];
                    }
                };

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(paramStr);
		dest.writeInt(paramInt);
		
	}

}
