// Stand-in for Realm written for this project: the accessors InputChannelSettings implements.
package io.realm;

public interface com_ixvero_powercontrol_model_settings_InputChannelSettingsRealmProxyInterface {
    int realmGet$channels();
    RealmList realmGet$translations();
    void realmSet$channels(int channels);
    void realmSet$translations(RealmList translations);
}
