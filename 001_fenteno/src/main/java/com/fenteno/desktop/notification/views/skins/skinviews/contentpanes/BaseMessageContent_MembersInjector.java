/*
 * Sets the logService field of a BaseMessageContent from a Provider of ILogService. It does this
 * either through injectMembers on a given instance or through the static injectLogService, which
 * the content-pane factories in this package call right after they construct an instance.
 */
package com.fenteno.desktop.notification.views.skins.skinviews.contentpanes;

import com.fenteno.desktop.logger.ILogService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class BaseMessageContent_MembersInjector implements MembersInjector<BaseMessageContent> {
  private final Provider<ILogService> logServiceProvider;

  private BaseMessageContent_MembersInjector(Provider<ILogService> logServiceProvider) {
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public void injectMembers(BaseMessageContent instance) {
    // get() is called afresh for each injected instance, so which ILogService arrives depends on
    // how the provider is bound.
    injectLogService(instance, logServiceProvider.get());
  }

  public static MembersInjector<BaseMessageContent> create(Provider<ILogService> logServiceProvider
      ) {
    return new BaseMessageContent_MembersInjector(logServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.BaseMessageContent.logService")
  public static void injectLogService(BaseMessageContent instance, ILogService logService) {
    // Assigns the field directly, so logService must stay visible to this package; any subclass
    // instance can be passed.
    instance.logService = logService;
  }
}
