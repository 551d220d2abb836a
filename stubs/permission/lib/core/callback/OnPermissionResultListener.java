// Replacement of the permission library's core callback (permission.lib.core): the items granted,
// the items refused, and whether a guide-to-settings dialog was shown.
package permission.lib.core.callback;

import permission.lib.core.model.PermissionItem;

public interface OnPermissionResultListener {
    void onRequestPermissionResult(PermissionItem[] permissionItems, PermissionItem[] deniedItems,
                                   boolean isHadPopBlockPermissionDialog);
}
