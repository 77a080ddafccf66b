/*
 * Fills the logService field of an already constructed DotedProgressIndicatorSkin. create wraps a
 * provider of ILogService. injectMembers takes one log service from that provider per call and
 * passes the skin and that service to injectLogService, which assigns the field directly.
 */
package com.fenteno.desktop.base.ui.skins;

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
public final class DotedProgressIndicatorSkin_MembersInjector implements MembersInjector<DotedProgressIndicatorSkin> {
  private final Provider<ILogService> logServiceProvider;

  private DotedProgressIndicatorSkin_MembersInjector(Provider<ILogService> logServiceProvider) {
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public void injectMembers(DotedProgressIndicatorSkin instance) {
    injectLogService(instance, logServiceProvider.get());
  }

  public static MembersInjector<DotedProgressIndicatorSkin> create(
      Provider<ILogService> logServiceProvider) {
    return new DotedProgressIndicatorSkin_MembersInjector(logServiceProvider);
  }

  // Static, so a caller that already holds a log service can set it on a skin without any
  // provider. Each call overwrites whatever the field held before.
  @InjectedFieldSignature("com.fenteno.desktop.base.ui.skins.DotedProgressIndicatorSkin.logService")
  public static void injectLogService(DotedProgressIndicatorSkin instance, ILogService logService) {
    instance.logService = logService;
  }
}
