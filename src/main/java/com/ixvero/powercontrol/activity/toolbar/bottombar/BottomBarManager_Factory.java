/*
 * Supplies BottomBarManager instances; create() returns one shared factory, and each get() builds
 * a new manager with no dependencies.
 */
package com.ixvero.powercontrol.activity.toolbar.bottombar;

import dagger.internal.Factory;

/**
 * {@link BottomBarManager}
 */
public final class BottomBarManager_Factory implements Factory<BottomBarManager> {
  @Override
  public BottomBarManager get() {
    return newInstance();
  }

  public static BottomBarManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BottomBarManager newInstance() {
    return new BottomBarManager();
  }

  /**
   * The holder class is loaded only on the first create() call, so the single factory is built
   * lazily.
   */
  private static final class InstanceHolder {
    private static final BottomBarManager_Factory INSTANCE = new BottomBarManager_Factory();
  }
}
