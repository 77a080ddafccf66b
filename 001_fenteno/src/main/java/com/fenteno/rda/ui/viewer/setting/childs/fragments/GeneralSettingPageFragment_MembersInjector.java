/*
 * Fills the logService field of a GeneralSettingPageFragment that already exists: create wraps a
 * log service provider, and each injectMembers call asks that provider for a value and hands it to
 * the static setter, which writes the field directly.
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
public final class GeneralSettingPageFragment_MembersInjector implements MembersInjector<GeneralSettingPageFragment> {
  // Kept for the injector's whole life and queried again on every injectMembers call, so one
  // injector can serve many fragments.
  private final Provider<ILogService> logServiceProvider;

  private GeneralSettingPageFragment_MembersInjector(Provider<ILogService> logServiceProvider) {
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public void injectMembers(GeneralSettingPageFragment instance) {
    injectLogService(instance, logServiceProvider.get());
  }

  public static MembersInjector<GeneralSettingPageFragment> create(
      Provider<ILogService> logServiceProvider) {
    return new GeneralSettingPageFragment_MembersInjector(logServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.setting.childs.fragments.GeneralSettingPageFragment.logService")
  public static void injectLogService(GeneralSettingPageFragment instance, ILogService logService) {
    instance.logService = logService;
  }
}
