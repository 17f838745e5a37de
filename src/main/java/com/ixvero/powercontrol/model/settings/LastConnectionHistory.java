/*
 * Records, for each user, the id and name of the module that user last connected to, as a Realm
 * object keyed by userId. Setters return this for chaining, and moduleId also satisfies
 * ModuleIdentified.
 */
package com.ixvero.powercontrol.model.settings;

import com.go.away.nothing.interesing.here.ModuleIdentified;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import rx.Observable;

public class LastConnectionHistory extends RealmObject implements ModuleIdentified {
  @PrimaryKey
  @Required
  String userId;
  String moduleName;
  int moduleId;

  @Override public int moduleId() {
    return moduleId;
  }

  public String moduleName() {
    return moduleName;
  }

  public String userId() {
    return userId;
  }

  /**
   * The value passed as serial becomes the stored moduleId.
   */
  public LastConnectionHistory moduleId(int serial) {
    this.moduleId = serial;
    return this;
  }

  public LastConnectionHistory moduleName(String moduleName) {
    this.moduleName = moduleName;
    return this;
  }

  public LastConnectionHistory userId(String userId) {
    this.userId = userId;
    return this;
  }

  public LastConnectionHistory() {
  }

  /**
   * Observable.just captures moduleId when this is called and emits that single value, so later
   * changes are not seen by the stream.
   */
  public Observable<Integer> moduleIdStream() {
    return Observable.just(moduleId);
  }

  @Override
  public String toString() {
    return "LastConnectionHistory{" +
        "userId='" + userId + '\'' +
        ", moduleName='" + moduleName + '\'' +
        ", moduleId=" + moduleId +
        '}';
  }
}
