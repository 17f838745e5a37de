// Stand-in for Realm written for this project: the accessors GMeterSettings implements.
package io.realm;

public interface com_ixvero_powercontrol_model_settings_GMeterSettingsRealmProxyInterface {
    RealmList realmGet$calibration();
    int realmGet$display();
    int realmGet$filterSensitivity();
    float realmGet$gThreshold();
    float realmGet$noise();
    String realmGet$userId();
    void realmSet$calibration(RealmList calibration);
    void realmSet$display(int display);
    void realmSet$filterSensitivity(int filterSensitivity);
    void realmSet$gThreshold(float gThreshold);
    void realmSet$noise(float noise);
    void realmSet$userId(String userId);
}
