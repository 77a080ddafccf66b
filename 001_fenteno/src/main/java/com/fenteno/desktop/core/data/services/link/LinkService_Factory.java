/*
 * Creates LinkService objects from an application-context provider and a log-service provider:
 * create stores both, get resolves both and calls newInstance, and newInstance invokes the
 * constructor.
 */
package com.fenteno.desktop.core.data.services.link;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LinkService_Factory implements Factory<LinkService> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  private LinkService_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Resolves the context before the log service on every call and always returns a newly
   * constructed LinkService.
   */
  @Override
  public LinkService get() {
    return newInstance(contextProvider.get(), logServiceProvider.get());
  }

  public static LinkService_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    return new LinkService_Factory(contextProvider, logServiceProvider);
  }

  /**
   * Can be used without providers when both dependencies are already at hand.
   */
  public static LinkService newInstance(IApplicationContext context, ILogService logService) {
    return new LinkService(context, logService);
  }
}
