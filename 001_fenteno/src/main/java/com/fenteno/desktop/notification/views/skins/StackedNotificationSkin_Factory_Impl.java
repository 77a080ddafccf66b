/*
 * Implements StackedNotificationSkin.Factory on top of StackedNotificationSkin_Factory.
 * create(control, rootStage) forwards both arguments to the delegate's get, which adds the nine
 * injected dependencies and builds a new skin.
 */
package com.fenteno.desktop.notification.views.skins;

import com.fenteno.desktop.notification.views.NotificationControl;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javafx.stage.Stage;

import javax.inject.Provider;

@DaggerGenerated
public final class StackedNotificationSkin_Factory_Impl implements StackedNotificationSkin.Factory {
  private final StackedNotificationSkin_Factory delegateFactory;

  StackedNotificationSkin_Factory_Impl(StackedNotificationSkin_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public StackedNotificationSkin create(NotificationControl control, Stage rootStage) {
    return delegateFactory.get(control, rootStage);
  }

  /**
   * Either static method wraps one new Impl in an InstanceFactory, so every get on the returned
   * Provider yields that same Impl. Only the declared Provider type differs between the two.
   */
  public static Provider<StackedNotificationSkin.Factory> create(
      StackedNotificationSkin_Factory delegateFactory) {
    return InstanceFactory.create(new StackedNotificationSkin_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<StackedNotificationSkin.Factory> createFactoryProvider(
      StackedNotificationSkin_Factory delegateFactory) {
    return InstanceFactory.create(new StackedNotificationSkin_Factory_Impl(delegateFactory));
  }
}
