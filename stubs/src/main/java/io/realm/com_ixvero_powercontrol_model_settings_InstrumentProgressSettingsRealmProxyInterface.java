// Stand-in for Realm written for this project: the accessors InstrumentProgressSettings implements.
package io.realm;

public interface com_ixvero_powercontrol_model_settings_InstrumentProgressSettingsRealmProxyInterface {
    double realmGet$max();
    double realmGet$min();
    String realmGet$pk();
    int realmGet$type();
    String realmGet$userId();
    void realmSet$max(double max);
    void realmSet$min(double min);
    void realmSet$pk(String pk);
    void realmSet$type(int type);
    void realmSet$userId(String userId);
}
