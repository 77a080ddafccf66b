/*
 * Sets the logService field on an existing SecuritySettingPageFragment: the provider passed to
 * create is read once per injectMembers call, and its value goes through injectLogService, a plain
 * field assignment.
 */
package com.fenteno.rda.ui.viewer.setting.childs.fragments;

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
    "rawtypes"
})
public final class SecuritySettingPageFragment_MembersInjector implements MembersInjector<SecuritySettingPageFragment> {
  private final Provider<ILogService> logServiceProvider;

  private SecuritySettingPageFragment_MembersInjector(Provider<ILogService> logServiceProvider) {
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public void injectMembers(SecuritySettingPageFragment instance) {
    injectLogService(instance, logServiceProvider.get());
  }

  public static MembersInjector<SecuritySettingPageFragment> create(
      Provider<ILogService> logServiceProvider) {
    return new SecuritySettingPageFragment_MembersInjector(logServiceProvider);
  }

  // Can also be called on its own to set the field with a chosen logger and no provider; the field
  // must be reachable from this package, so it cannot be private.
  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.setting.childs.fragments.SecuritySettingPageFragment.logService")
  public static void injectLogService(SecuritySettingPageFragment instance, ILogService logService) {
    instance.logService = logService;
  }
}
