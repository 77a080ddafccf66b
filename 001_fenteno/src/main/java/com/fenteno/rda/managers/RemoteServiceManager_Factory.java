/*
 * Builds RemoteServiceManager objects from an RdaService and a WindowManager, each supplied by a
 * provider stored by create. Each get call asks both providers and passes their results to
 * newInstance, which calls the constructor. The scope annotation only records the RemoteScope
 * name, so any reuse of one manager is decided outside this factory.
 */
package com.fenteno.rda.managers;

import com.fenteno.rda.core.data.services.RdaService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.rda.di.scopes.RemoteScope")
@QualifierMetadata
@DaggerGenerated
public final class RemoteServiceManager_Factory implements Factory<RemoteServiceManager> {
  private final Provider<RdaService> rdaServiceProvider;

  private final Provider<WindowManager> windowManagerProvider;

  /**
   * Private, so instances come only through create.
   */
  private RemoteServiceManager_Factory(Provider<RdaService> rdaServiceProvider,
      Provider<WindowManager> windowManagerProvider) {
    this.rdaServiceProvider = rdaServiceProvider;
    this.windowManagerProvider = windowManagerProvider;
  }

  @Override
  public RemoteServiceManager get() {
    // Arguments are evaluated left to right, so the service provider is asked before the window
    // manager provider; if either throws, no manager is built.
    return newInstance(rdaServiceProvider.get(), windowManagerProvider.get());
  }

  public static RemoteServiceManager_Factory create(Provider<RdaService> rdaServiceProvider,
      Provider<WindowManager> windowManagerProvider) {
    return new RemoteServiceManager_Factory(rdaServiceProvider, windowManagerProvider);
  }

  public static RemoteServiceManager newInstance(RdaService rdaService,
      WindowManager windowManager) {
    return new RemoteServiceManager(rdaService, windowManager);
  }
}
