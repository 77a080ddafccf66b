/*
 * Injects logService into an existing MessageContentP2P by calling the base-type setter in
 * BaseMessageContent_MembersInjector, since the field lives on BaseMessageContent.
 */
package com.fenteno.desktop.notification.views.skins.skinviews.contentpanes;

import com.fenteno.desktop.logger.ILogService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class MessageContentP2P_MembersInjector implements MembersInjector<MessageContentP2P> {
  private final Provider<ILogService> logServiceProvider;

  private MessageContentP2P_MembersInjector(Provider<ILogService> logServiceProvider) {
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public void injectMembers(MessageContentP2P instance) {
    // The provider is queried once for each instance injected.
    BaseMessageContent_MembersInjector.injectLogService(instance, logServiceProvider.get());
  }

  public static MembersInjector<MessageContentP2P> create(
      Provider<ILogService> logServiceProvider) {
    return new MessageContentP2P_MembersInjector(logServiceProvider);
  }
}
