/*
 * Implements the NotificationControl.Factory interface by forwarding create(stage,
 * isDefaultNotification) unchanged to the delegate's get. The interface carries the runtime
 * arguments and the delegate supplies the skin factories.
 */
package com.fenteno.desktop.notification.views;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javafx.stage.Stage;

import javax.inject.Provider;

@DaggerGenerated
public final class NotificationControl_Factory_Impl implements NotificationControl.Factory {
  private final NotificationControl_Factory delegateFactory;

  NotificationControl_Factory_Impl(NotificationControl_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public NotificationControl create(Stage stage, boolean isDefaultNotification) {
    return delegateFactory.get(stage, isDefaultNotification);
  }

  /**
   * Each static method wraps a fresh Impl in an InstanceFactory, and the two differ only in the
   * Provider type they return.
   */
  public static Provider<NotificationControl.Factory> create(
      NotificationControl_Factory delegateFactory) {
    return InstanceFactory.create(new NotificationControl_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<NotificationControl.Factory> createFactoryProvider(
      NotificationControl_Factory delegateFactory) {
    return InstanceFactory.create(new NotificationControl_Factory_Impl(delegateFactory));
  }
}
