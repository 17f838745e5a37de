// Stand-in for Realm written for this project: the accessors DteModuleHistory implements.
package io.realm;

public interface com_ixvero_powercontrol_model_module_DteModuleHistoryRealmProxyInterface {
    String realmGet$appVer();
    boolean realmGet$diag();
    String realmGet$eventType();
    int realmGet$id();
    String realmGet$macAddr();
    String realmGet$moduleStatus();
    boolean realmGet$needSync();
    String realmGet$phoneModel();
    String realmGet$phoneOs();
    String realmGet$pk();
    String realmGet$program();
    long realmGet$timestamp();
    String realmGet$userId();
    void realmSet$appVer(String appVer);
    void realmSet$diag(boolean diag);
    void realmSet$eventType(String eventType);
    void realmSet$id(int id);
    void realmSet$macAddr(String macAddr);
    void realmSet$moduleStatus(String moduleStatus);
    void realmSet$needSync(boolean needSync);
    void realmSet$phoneModel(String phoneModel);
    void realmSet$phoneOs(String phoneOs);
    void realmSet$pk(String pk);
    void realmSet$program(String program);
    void realmSet$timestamp(long timestamp);
    void realmSet$userId(String userId);
}
