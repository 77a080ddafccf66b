/*
 * Builds NotificationController objects by joining two caller-supplied values, the fragment and
 * the popup stage, with a log service and a NotificationControl.Factory taken from providers at
 * call time. create wraps the two providers once, get resolves them on each call and hands
 * everything to newInstance, which runs the constructor.
 */
package com.fenteno.desktop.notification.controller;

import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.notification.fragment.NotificationFragment;
import com.fenteno.desktop.notification.views.NotificationControl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javafx.stage.Stage;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NotificationController_Factory {
  // Providers are kept rather than resolved values, so every get asks them again; whether that
  // yields a new or a shared object depends on how each provider is bound, not on this class.
  private final Provider<ILogService> logServiceProvider;

  private final Provider<NotificationControl.Factory> notificationControlFactoryProvider;

  // Private, so instances come only through create.
  private NotificationController_Factory(Provider<ILogService> logServiceProvider,
      Provider<NotificationControl.Factory> notificationControlFactoryProvider) {
    this.logServiceProvider = logServiceProvider;
    this.notificationControlFactoryProvider = notificationControlFactoryProvider;
  }

  public NotificationController get(NotificationFragment fragment, Stage popupStage) {
    return newInstance(fragment, popupStage, logServiceProvider.get(), notificationControlFactoryProvider.get());
  }

  public static NotificationController_Factory create(Provider<ILogService> logServiceProvider,
      Provider<NotificationControl.Factory> notificationControlFactoryProvider) {
    return new NotificationController_Factory(logServiceProvider, notificationControlFactoryProvider);
  }

  public static NotificationController newInstance(NotificationFragment fragment,
      Stage popupStage, ILogService logService, NotificationControl.Factory notificationControlFactory) {
    return new NotificationController(fragment, popupStage, logService, notificationControlFactory);
  }
}
