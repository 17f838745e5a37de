/*
 * Dagger factory that hands out the EventTypeFilter returned by getEvents() of one fixed EventBus
 * instance. getEvents() is called again on each get(), and a null result throws
 * NullPointerException through checkNotNullFromProvides.
 */
package com.go.away.nothing.interesing.here;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * EventBusModule is EventBus: the stream the Bluetooth service listens to.
 */
public final class EventBusModule_ProvideEventBusFactory implements Factory<EventTypeFilter> {
  private final EventBus module;

  public EventBusModule_ProvideEventBusFactory(EventBus module) {
    this.module = module;
  }

  @Override
  public EventTypeFilter get() {
    return provideEventBus(module);
  }

  public static EventBusModule_ProvideEventBusFactory create(EventBus module) {
    return new EventBusModule_ProvideEventBusFactory(module);
  }

  public static EventTypeFilter provideEventBus(EventBus module) {
    return Preconditions.checkNotNullFromProvides(module.getEvents());
  }
}
