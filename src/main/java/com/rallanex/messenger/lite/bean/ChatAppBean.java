/*
 * Describes one installed chat app by label, icon, package name and click statistics, usually
 * built from the package manager by fromPackage. Beans order by click count, most-clicked first,
 * and only the label and click count go into a Parcel.
 */
package com.rallanex.messenger.lite.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public final class ChatAppBean implements Parcelable, Comparable<ChatAppBean> {
    private String label;
    private long clickCount;
    private long clickTime;
    private Drawable icon;
    private String packageName;

    public ChatAppBean() {

    }

    /**
     * Reads the fields in the same order writeToParcel writes them; icon, package name and click
     * time stay at their defaults after unparceling.
     */
    protected ChatAppBean(Parcel in) {
        label = in.readString();
        clickCount = in.readLong();
    }

    public static final Creator<ChatAppBean> CREATOR = new Creator<ChatAppBean>() {
        @Override
        public ChatAppBean createFromParcel(Parcel in) {
            return new ChatAppBean(in);
        }

        @Override
        public ChatAppBean[] newArray(int size) {
            return new ChatAppBean[size];
        }
    };

    /**
     * Orders by descending click count: a bean with 3 clicks compared to one with 7 returns 1, so
     * the 7-click bean sorts first; equal counts return 0.
     */
    public int compareClicks(ChatAppBean other) {
        if (clickCount < other.clickCount) {
            return 1;
        } else {
            if (clickCount== other.clickCount) {
                return 0;
            } else return -1;

        }
    }

    public long getClickCount() {
        return clickCount;
    }

    public void setClickCount(long clickCount) {
        this.clickCount = clickCount;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int compareTo(ChatAppBean bean) {
        return compareClicks(bean);
    }

    /**
     * On NameNotFoundException the stack trace is printed and a bean is still returned, with null
     * label, icon and package name and zero clicks.
     */
    public static ChatAppBean fromPackage(Context context, String packageName) {
        ChatAppBean bean = new ChatAppBean();
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            bean.label = String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager));
            bean.icon = packageInfo.applicationInfo.loadIcon(packageManager);
            bean.clickCount = 0L;
            bean.packageName = packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bean;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeLong(clickCount);
    }

}
