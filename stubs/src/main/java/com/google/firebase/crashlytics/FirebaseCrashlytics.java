// Stand-in for Firebase Crashlytics, written for this project: the real one reports to Google's servers,
// which can't be had here. It keeps the collection switch and reports nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
  private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
  private boolean collectionEnabled;

  public static FirebaseCrashlytics getInstance() {
    return INSTANCE;
  }

  public void setCrashlyticsCollectionEnabled(boolean enabled) {
    collectionEnabled = enabled;
  }
}
