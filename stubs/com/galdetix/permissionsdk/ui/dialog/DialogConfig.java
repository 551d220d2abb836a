// Replacement of the permission SDK's dialog setting (com.galdetix.permissionsdk): the dialog shown
// when the item's permission is refused.
package com.galdetix.permissionsdk.ui.dialog;

public class DialogConfig {
    public PermissionDialog dialog;
}
