/*
 * Wraps a single VersionCheck in a named field of an enclosing object.
 */
package com.bradatra.bradatra.base.entities;

public class VersionUpdate {

    private VersionCheck versionCheck;

    public VersionCheck getVersionCheck() {
        return versionCheck;
    }

    public void setVersionCheck(VersionCheck versionCheck) {
        this.versionCheck = versionCheck;
    }
}
