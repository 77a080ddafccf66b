/*
 * Builds DefaultModelFillAdapter instances from four injected dependencies: a notification
 * interactor, a last-message model fabric, a locale service and a log service. The factory holds
 * one Provider for each dependency. get resolves all four at call time and passes them to
 * newInstance, which calls the adapter's constructor. A factory instance comes only from create,
 * because the constructor is private.
 */
package com.fenteno.desktop.notification.modeladapter;

import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultModelFillAdapter_Factory {
  /**
   * The Providers are stored rather than their values, so each get call asks them again instead of
   * reusing a value captured when the factory was built.
   */
  private final Provider<INotificationInteractor> notificationInteractorProvider;

  private final Provider<ILastMessageModelFabric> lastMessageModelFabricProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private DefaultModelFillAdapter_Factory(
      Provider<INotificationInteractor> notificationInteractorProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    this.notificationInteractorProvider = notificationInteractorProvider;
    this.lastMessageModelFabricProvider = lastMessageModelFabricProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Each call resolves the providers in the constructor's parameter order and returns a new
   * adapter. Whether two adapters share a dependency depends on the providers that were passed to
   * create.
   */
  public DefaultModelFillAdapter get() {
    return newInstance(notificationInteractorProvider.get(), lastMessageModelFabricProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  public static DefaultModelFillAdapter_Factory create(
      Provider<INotificationInteractor> notificationInteractorProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    return new DefaultModelFillAdapter_Factory(notificationInteractorProvider, lastMessageModelFabricProvider, localeServiceProvider, logServiceProvider);
  }

  public static DefaultModelFillAdapter newInstance(INotificationInteractor notificationInteractor,
      ILastMessageModelFabric lastMessageModelFabric, ILocale localeService, ILogService logService) {
    return new DefaultModelFillAdapter(notificationInteractor, lastMessageModelFabric, localeService, logService);
  }
}
