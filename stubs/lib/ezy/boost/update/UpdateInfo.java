/* Stand-in for ezy.boost.update 1.x's UpdateInfo (not served by the registry): what IUpdateParser makes of the check
 * answer. */
package ezy.boost.update;

public class UpdateInfo {
    /** Whether a newer version is offered. */
    public boolean hasUpdate = false;
    /** Download without asking the prompter. */
    public boolean isSilent = false;
    /** The update may not be skipped (shown by the prompter). */
    public boolean isForce = false;
    public String versionName;
    public String updateContent;
    /** Where the APK is downloaded from. */
    public String url;
    /** Expected MD5 (hex) of the download; empty or null skips the check. */
    public String md5;
}
