/*
 * Sets the logService field of an AppBaseFragment after it is constructed, for any controller type
 * TController bounded by BaseController. create captures a provider of ILogService, injectMembers
 * resolves it on each call, and the static injectLogService performs the write.
 */
package com.fenteno.desktop.ui.fragments;

import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.ui.controllers.BaseController;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppBaseFragment_MembersInjector<TController extends BaseController<?>> implements MembersInjector<AppBaseFragment<TController>> {
  private final Provider<ILogService> logServiceProvider;

  private AppBaseFragment_MembersInjector(Provider<ILogService> logServiceProvider) {
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public void injectMembers(AppBaseFragment<TController> instance) {
    injectLogService(instance, logServiceProvider.get());
  }

  // The type parameter only carries the fragment's controller type through to the returned
  // MembersInjector; the injected value is an ILogService whatever TController is.
  public static <TController extends BaseController<?>> MembersInjector<AppBaseFragment<TController>> create(
      Provider<ILogService> logServiceProvider) {
    return new AppBaseFragment_MembersInjector<TController>(logServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.fragments.AppBaseFragment.logService")
  public static <TController extends BaseController<?>> void injectLogService(
      AppBaseFragment<TController> instance, ILogService logService) {
    instance.logService = logService;
  }
}
