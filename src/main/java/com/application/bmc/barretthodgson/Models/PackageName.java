/*
 * Wraps one package name string behind a getter and setter; it reads null until set.
 */
package com.application.bmc.barretthodgson.Models;

public class PackageName {
    String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
