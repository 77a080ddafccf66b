/*
 * Builds RdaNavigator objects, each wrapping the RemoteServiceManager that the stored provider
 * returns when get is called. create stores the provider, and newInstance accepts a manager
 * directly.
 */
package com.fenteno.rda.navigation;

import com.fenteno.rda.managers.RemoteServiceManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.rda.di.scopes.RemoteScope")
@QualifierMetadata
@DaggerGenerated
public final class RdaNavigator_Factory implements Factory<RdaNavigator> {
  private final Provider<RemoteServiceManager> remoteServiceManagerProvider;

  private RdaNavigator_Factory(Provider<RemoteServiceManager> remoteServiceManagerProvider) {
    this.remoteServiceManagerProvider = remoteServiceManagerProvider;
  }

  @Override
  public RdaNavigator get() {
    // Whether navigators share one manager depends on the provider, because this method only
    // forwards what the provider returns.
    return newInstance(remoteServiceManagerProvider.get());
  }

  public static RdaNavigator_Factory create(
      Provider<RemoteServiceManager> remoteServiceManagerProvider) {
    return new RdaNavigator_Factory(remoteServiceManagerProvider);
  }

  /**
   * Always constructs a new navigator and does not validate the argument.
   */
  public static RdaNavigator newInstance(RemoteServiceManager remoteServiceManager) {
    return new RdaNavigator(remoteServiceManager);
  }
}
