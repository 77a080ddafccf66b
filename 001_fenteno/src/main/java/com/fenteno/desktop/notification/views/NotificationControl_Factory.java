/*
 * Creates NotificationControl objects that combine runtime arguments with injected collaborators.
 * The caller passes the Stage and the isDefaultNotification flag, and the stacked and macOS-native
 * skin factories come from providers. get merges the two sets and forwards them to newInstance,
 * which calls the control's constructor in the order stage, flag, stacked factory, native factory.
 */
package com.fenteno.desktop.notification.views;

import com.fenteno.desktop.notification.views.skins.MacOSNativeNotificationSkin;
import com.fenteno.desktop.notification.views.skins.StackedNotificationSkin;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javafx.stage.Stage;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NotificationControl_Factory {
  private final Provider<StackedNotificationSkin.Factory> stackedNotificationSkinFactoryProvider;

  private final Provider<MacOSNativeNotificationSkin.Factory> macOSNativeNotificationSkinFactoryProvider;

  private NotificationControl_Factory(
      Provider<StackedNotificationSkin.Factory> stackedNotificationSkinFactoryProvider,
      Provider<MacOSNativeNotificationSkin.Factory> macOSNativeNotificationSkinFactoryProvider) {
    this.stackedNotificationSkinFactoryProvider = stackedNotificationSkinFactoryProvider;
    this.macOSNativeNotificationSkinFactoryProvider = macOSNativeNotificationSkinFactoryProvider;
  }

  /**
   * Both skin factories are resolved and passed on every call, whatever the flag is. Which skin
   * the control then builds is left to NotificationControl; for example, get(stage, true) still
   * resolves the macOS-native factory.
   */
  public NotificationControl get(Stage stage, boolean isDefaultNotification) {
    return newInstance(stage, isDefaultNotification, stackedNotificationSkinFactoryProvider.get(), macOSNativeNotificationSkinFactoryProvider.get());
  }

  public static NotificationControl_Factory create(
      Provider<StackedNotificationSkin.Factory> stackedNotificationSkinFactoryProvider,
      Provider<MacOSNativeNotificationSkin.Factory> macOSNativeNotificationSkinFactoryProvider) {
    return new NotificationControl_Factory(stackedNotificationSkinFactoryProvider, macOSNativeNotificationSkinFactoryProvider);
  }

  public static NotificationControl newInstance(Stage stage, boolean isDefaultNotification,
      StackedNotificationSkin.Factory stackedNotificationSkinFactory,
      MacOSNativeNotificationSkin.Factory macOSNativeNotificationSkinFactory) {
    return new NotificationControl(stage, isDefaultNotification, stackedNotificationSkinFactory, macOSNativeNotificationSkinFactory);
  }
}
