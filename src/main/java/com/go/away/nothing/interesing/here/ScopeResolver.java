/*
 * Maps a package name to one of four Scope values, each carrying a fixed int code from 0 to 3 in
 * declaration order.
 */
package com.go.away.nothing.interesing.here;

import androidx.annotation.NonNull;

public interface ScopeResolver {
  @NonNull
  Scope resolve(@NonNull String packageName);

  enum Scope {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int value;

    Scope(int value) {
      this.value = value;
    }

    public int getCode() {
      return value;
    }
  }
}
