/*
 * Supplies an AnimatedTypingLabel with its ILogService by writing the logService field directly.
 * create wraps a Dagger Provider of the service, and injectMembers pulls one value from it per
 * call before handing it to the static injectLogService.
 */
package com.fenteno.desktop.base.ui.controls.labels;

import com.fenteno.desktop.ui.custom.controls.labels.AnimatedTypingLabel;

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
public final class AnimatedTypingLabel_MembersInjector implements MembersInjector<AnimatedTypingLabel> {
  private final Provider<ILogService> logServiceProvider;

  private AnimatedTypingLabel_MembersInjector(Provider<ILogService> logServiceProvider) {
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public void injectMembers(AnimatedTypingLabel instance) {
    // This assignment happens only after the label has been constructed, so the label's
    // constructor cannot rely on the value written here.
    injectLogService(instance, logServiceProvider.get());
  }

  public static MembersInjector<AnimatedTypingLabel> create(
      Provider<ILogService> logServiceProvider) {
    return new AnimatedTypingLabel_MembersInjector(logServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.labels.AnimatedTypingLabel.logService")
  public static void injectLogService(AnimatedTypingLabel instance, ILogService logService) {
    instance.logService = logService;
  }
}
