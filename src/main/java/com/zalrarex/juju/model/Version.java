/*
 * App version info: name, code, path, last version code and package name.
 */
package com.zalrarex.juju.model;

public class Version {
    public String versionName;
    public Integer versionCode;
    public String path;
    public Integer lastVersion;
    public String packageName;
}
