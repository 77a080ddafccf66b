/*
 * Exposes RemotePageFragment_Factory through the RemotePageFragment.Factory interface. A caller
 * supplies only the remote-by-code navigator and gets back a new fragment built by the delegate.
 */
package com.fenteno.desktop.remotebycode.fragments;

import com.fenteno.desktop.remotebycode.navigation.IRemoteByCodeNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class RemotePageFragment_Factory_Impl implements RemotePageFragment.Factory {
  private final RemotePageFragment_Factory delegateFactory;

  RemotePageFragment_Factory_Impl(RemotePageFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RemotePageFragment create(IRemoteByCodeNavigator remoteByCodeNavigator) {
    return delegateFactory.get(remoteByCodeNavigator);
  }

  /**
   * Both static methods wrap one new adapter in an InstanceFactory, which returns that same
   * adapter on each lookup. They differ only in whether the result is typed as
   * javax.inject.Provider or as Dagger's Provider.
   */
  public static Provider<RemotePageFragment.Factory> create(
      RemotePageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new RemotePageFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<RemotePageFragment.Factory> createFactoryProvider(
      RemotePageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new RemotePageFragment_Factory_Impl(delegateFactory));
  }
}
