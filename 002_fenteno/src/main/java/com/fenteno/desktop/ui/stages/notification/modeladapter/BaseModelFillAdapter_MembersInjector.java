/*
 * Fills the one notificationInteractor field of an existing BaseModelFillAdapter from a stored
 * provider each time injectMembers is called.
 */
package com.fenteno.desktop.ui.stages.notification.modeladapter;

import com.fenteno.desktop.domain.interactors.notification.INotificationInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class BaseModelFillAdapter_MembersInjector implements MembersInjector<BaseModelFillAdapter> {
  /**
   * This is the only provider. It is read on each injectMembers call, never in the constructor.
   */
  private final Provider<INotificationInteractor> notificationInteractorProvider;

  public BaseModelFillAdapter_MembersInjector(
      Provider<INotificationInteractor> notificationInteractorProvider) {
    this.notificationInteractorProvider = notificationInteractorProvider;
  }

  public static MembersInjector<BaseModelFillAdapter> create(
      Provider<INotificationInteractor> notificationInteractorProvider) {
    return new BaseModelFillAdapter_MembersInjector(notificationInteractorProvider);
  }

  /**
   * Each call fetches a value from the provider again and overwrites the field. A null instance
   * throws NullPointerException after get() has already run.
   */
  @Override
  public void injectMembers(BaseModelFillAdapter instance) {
    injectNotificationInteractor(instance, notificationInteractorProvider.get());
  }

  /**
   * Assigns the field directly, so it must not be private in BaseModelFillAdapter.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.notification.modeladapter.BaseModelFillAdapter.notificationInteractor")
  public static void injectNotificationInteractor(BaseModelFillAdapter instance,
      INotificationInteractor notificationInteractor) {
    instance.notificationInteractor = notificationInteractor;
  }
}
