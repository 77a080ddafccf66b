/*
 * Adapts NotificationController_Factory to the NotificationController.Factory interface, so
 * callers see only create(fragment, popupStage) while the delegate fills in the injected log
 * service and control factory.
 */
package com.fenteno.desktop.notification.controller;

import com.fenteno.desktop.notification.fragment.NotificationFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javafx.stage.Stage;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NotificationController_Factory_Impl implements NotificationController.Factory {
  private final NotificationController_Factory delegateFactory;

  NotificationController_Factory_Impl(NotificationController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public NotificationController create(NotificationFragment fragment, Stage popupStage) {
    return delegateFactory.get(fragment, popupStage);
  }

  // Both static methods wrap one new adapter in an InstanceFactory, whose get returns that same
  // adapter every time; they differ only in returning the javax.inject or the dagger.internal
  // Provider type.
  public static Provider<NotificationController.Factory> create(
      NotificationController_Factory delegateFactory) {
    return InstanceFactory.create(new NotificationController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<NotificationController.Factory> createFactoryProvider(
      NotificationController_Factory delegateFactory) {
    return InstanceFactory.create(new NotificationController_Factory_Impl(delegateFactory));
  }
}
