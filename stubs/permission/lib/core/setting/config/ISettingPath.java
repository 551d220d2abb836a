// Replacement of the permission library's core settings path (permission.lib.core): the app gives
// the words that tell the user the way to the permission in the system settings.
package permission.lib.core.setting.config;

public interface ISettingPath {
    String getPath();
}
