/*
 * A mutable pair of label and package name; the app list dialog fills one per launcher activity.
 */
package com.velrimex.app.widget.model;

/**
 * An installed app by label and package name. An empty package name means no app.
 */
public class AppInfo {

    public String name;
    public String packageName;

    public AppInfo(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }
}
