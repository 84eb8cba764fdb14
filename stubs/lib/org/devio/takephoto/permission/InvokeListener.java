/* Stand-in for TakePhoto 4.1's InvokeListener (not served by the registry): decides, per TakePhoto call, whether the
 * permissions it needs are there (see PermissionManager.checkPermission). */
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
