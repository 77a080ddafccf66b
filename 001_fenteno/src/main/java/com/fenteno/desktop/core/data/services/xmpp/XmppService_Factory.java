/*
 * Supplies XmppService instances from three providers: an application context, a general log
 * service and a network log service. create stores the providers, get resolves them, and
 * newInstance calls the constructor with the resolved values.
 */
package com.fenteno.desktop.core.data.services.xmpp;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.logger.ILogNetworkService;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class XmppService_Factory implements Factory<XmppService> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILogNetworkService> logNetworkServiceProvider;

  /**
   * The two logger providers have different type arguments. Swapping them in this list fails type
   * checking instead of injecting the wrong logger.
   */
  private XmppService_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider,
      Provider<ILogNetworkService> logNetworkServiceProvider) {
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
    this.logNetworkServiceProvider = logNetworkServiceProvider;
  }

  @Override
  public XmppService get() {
    // Each call resolves all three providers in argument order and builds a fresh XmppService. No
    // instance is kept between calls.
    return newInstance(contextProvider.get(), logServiceProvider.get(),
        logNetworkServiceProvider.get());
  }

  public static XmppService_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider,
      Provider<ILogNetworkService> logNetworkServiceProvider) {
    return new XmppService_Factory(contextProvider, logServiceProvider, logNetworkServiceProvider);
  }

  public static XmppService newInstance(IApplicationContext context, ILogService logService,
      ILogNetworkService logNetworkService) {
    return new XmppService(context, logService, logNetworkService);
  }
}
