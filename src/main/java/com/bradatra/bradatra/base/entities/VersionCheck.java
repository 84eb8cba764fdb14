/*
 * Carries one update-check result: version name, dialog title, release notes, download address,
 * md5 and two int flags. isUpdate and isForce are stored as ints and exposed as booleans that are
 * true only for 1, so 0, 2 or any other value reads as false. The class is Serializable, and
 * getTest returns a filled-in instance whose notes run many lines.
 */
package com.bradatra.bradatra.base.entities;

import java.io.Serializable;

public class VersionCheck implements Serializable {
    private String version;
    private String title;
    private String contents;
    private String downloadUrl;
    /**
     * Copied unchanged into UpdateInfo.md5 by UpdateAppHelper.
     */
    private String md5;
    /**
     * Read as true only when 1. UpdateAppHelper copies that boolean into UpdateInfo.hasUpdate.
     */
    private int isUpdate;
    /**
     * Only 1 counts. When true, UpdateAppHelper hides the close button and makes the dialog
     * uncancelable.
     */
    private int isForce; // 是否强制更新

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public boolean isUpdate() {
        return isUpdate == 1;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public boolean isForce() {
        return isForce == 1;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Lists every field except md5, and shows the two flags as raw ints rather than booleans.
     */
    @Override
    public String toString() {
        return "VersionCheck{" +
                "version='" + version + '\'' +
                ", title='" + title + '\'' +
                ", contents='" + contents + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", isUpdate=" + isUpdate +
                ", isForce=" + isForce +
                '}';
    }

    /**
     * Builds a new instance on each call with isUpdate 1 and isForce 0. A dialog driven by it
     * therefore offers the update and keeps its close button.
     */
    public static VersionCheck getTest() {
        VersionCheck versionCheck = new VersionCheck();
        versionCheck.setTitle("新版上线啦");
        versionCheck.setContents("1、首页大改版\n" +
                "2、只有你想不到1、首页大改版\n" +
                "1、首页大改版\n" +
                "2、只有你想不到1、首页大改版\n" +
                "1、首页大改版\n" +
                "2、只有你想不到1、首页大改版\n" +
                "1、首页大改版\n" +
                "2、只有你想不到1、首页大改版\n" +
                "1、首页大改版\n" +
                "2、只有你想不到1、首页大改版\n" +
                "1、首页大改版\n" +
                "2、只有你想不到1、首页大改版\n" +
                "1、首页大改版\n" +
                "2、只有你想不到1、首页大改版\n" +
                "1、首页大改版\n" +
                "2、只有你想不到1、首页大改版\n" +
                "1、首页大改版\n" +
                "2、只有你想不到1、首页大改版\n" +
                "1、首页大改版\n" +
                "2、只有你想不到1、首页大改版\n" +
                "2、只有你想不到1、首页大改版\n" +
                "2、只有你想不到1、首页大改版\n" +
                "2、只有你想不到1、首页大改版\n" +
                "2、只有你想不到1、首页大改版\n" +
                "2、只有你想不到1、首页大改版\n" +
                "2、只有你想不到1、首页大改版\n" +
                "2、只有你想不到");
        versionCheck.setDownloadUrl("http://www.app.example:18000/storage/mobile/app_t.apk");
        versionCheck.setIsForce(0);
        versionCheck.setIsUpdate(1);
        versionCheck.setVersion("v5.0.0");
        versionCheck.setMd5("d3d255b764caf173a6bb0ce2805c7cd6");

        return versionCheck;
    }
}
