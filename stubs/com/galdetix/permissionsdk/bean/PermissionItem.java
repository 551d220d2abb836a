// Replacement of the permission SDK's item (com.galdetix.permissionsdk): one scene's runtime
// permission (or permissions), whether it is needed, and whether a refusal shows its dialog.
package com.galdetix.permissionsdk.bean;

import com.galdetix.permissionsdk.ui.dialog.DialogConfig;

public class PermissionItem {
    public String scene;
    public String permission;
    public String[] permissions;
    public boolean silent;
    public boolean necessary;
    public DialogConfig dialogConfig;
}
