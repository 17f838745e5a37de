/*
 * Dagger factory that returns module.getPoster() as a SubjectEmitter on each get(). Whether every
 * caller shares one emitter depends on what getPoster returns. A null result throws
 * NullPointerException via checkNotNullFromProvides, so the notification sender never receives
 * null.
 */
package com.go.away.nothing.interesing.here;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * EventBusModule is EventBus: the poster of the same bus, for the notification sender.
 */
public final class EventBusModule_ProvideNotificationEventBusFactory implements Factory<SubjectEmitter> {
  private final EventBus module;

  public EventBusModule_ProvideNotificationEventBusFactory(EventBus module) {
    this.module = module;
  }

  @Override
  public SubjectEmitter get() {
    return provideNotificationEventBus(module);
  }

  public static EventBusModule_ProvideNotificationEventBusFactory create(EventBus module) {
    return new EventBusModule_ProvideNotificationEventBusFactory(module);
  }

  public static SubjectEmitter provideNotificationEventBus(EventBus module) {
    return Preconditions.checkNotNullFromProvides(module.getPoster());
  }
}
