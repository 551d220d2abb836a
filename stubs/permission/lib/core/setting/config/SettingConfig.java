// Replacement of the permission library's core settings guide (permission.lib.core): where in the
// system settings the user turns a refused permission back on.
package permission.lib.core.setting.config;

public class SettingConfig {
    public ISettingPath settingPath;
}
