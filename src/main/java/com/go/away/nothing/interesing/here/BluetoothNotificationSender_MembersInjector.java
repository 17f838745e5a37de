/*
 * Dagger members injector for BluetoothNotificationSender: injectMembers resolves one
 * SubjectEmitter from its provider and stores it in the sender's eventBus field, so the sender
 * keeps that instance rather than a provider. The static injectEventBus does the same for a
 * component that holds the emitter already.
 */
package com.go.away.nothing.interesing.here;

import com.ixvero.powercontrol.internal.bluetooth.BluetoothNotificationSender;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Gives the notification sender the poster of the event bus.
 */
public final class BluetoothNotificationSender_MembersInjector implements MembersInjector<BluetoothNotificationSender> {
  private final Provider<SubjectEmitter> eventBusProvider;

  public BluetoothNotificationSender_MembersInjector(Provider<SubjectEmitter> eventBusProvider) {
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<BluetoothNotificationSender> create(Provider<SubjectEmitter> eventBusProvider) {
    return new BluetoothNotificationSender_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(BluetoothNotificationSender instance) {
    injectEventBus(instance, eventBusProvider.get());
  }

  public static void injectEventBus(BluetoothNotificationSender instance, SubjectEmitter eventBus) {
    instance.eventBus = eventBus;
  }
}
