// Replacement of the permission library's core item (permission.lib.core): one scene's runtime
// permissions, whether they may be refused, and whether a refusal guides the user to the settings.
package permission.lib.core.model;

import permission.lib.core.setting.config.SettingConfig;

public class PermissionItem {
    public String sceneName;
    public boolean optional;
    public String[] permissions;
    public boolean guideToSettings;
    public SettingConfig settingConfig;
}
