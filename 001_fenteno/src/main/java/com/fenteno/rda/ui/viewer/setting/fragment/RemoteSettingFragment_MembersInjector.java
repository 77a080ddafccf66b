/*
 * Sets the logService field of a RemoteSettingFragment once the fragment already exists, taking
 * the value from a Provider given at creation. create wraps that provider in an injector, and
 * injectMembers asks it for a service and passes that to the static injectLogService, which writes
 * the field.
 */
package com.fenteno.rda.ui.viewer.setting.fragment;

import com.fenteno.desktop.logger.ILogService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RemoteSettingFragment_MembersInjector implements MembersInjector<RemoteSettingFragment> {
  private final Provider<ILogService> logServiceProvider;

  private RemoteSettingFragment_MembersInjector(Provider<ILogService> logServiceProvider) {
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public void injectMembers(RemoteSettingFragment instance) {
    // A new get call runs on every injection, so whether fragments share one service depends on
    // how the provider is scoped.
    injectLogService(instance, logServiceProvider.get());
  }

  public static MembersInjector<RemoteSettingFragment> create(
      Provider<ILogService> logServiceProvider) {
    return new RemoteSettingFragment_MembersInjector(logServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.setting.fragment.RemoteSettingFragment.logService")
  public static void injectLogService(RemoteSettingFragment instance, ILogService logService) {
    // Plain field assignment, so the field must not be private and must be reachable from this
    // package.
    instance.logService = logService;
  }
}
