/*
 * Adapts DefaultModelFillAdapter_Factory to the DefaultModelFillAdapter.Factory interface.
 * create() forwards to the delegate's get(), so every call yields a new adapter built from freshly
 * resolved providers.
 */
package com.fenteno.desktop.notification.modeladapter;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class DefaultModelFillAdapter_Factory_Impl implements DefaultModelFillAdapter.Factory {
  private final DefaultModelFillAdapter_Factory delegateFactory;

  DefaultModelFillAdapter_Factory_Impl(DefaultModelFillAdapter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DefaultModelFillAdapter create() {
    return delegateFactory.get();
  }

  /**
   * Both static methods wrap one new Impl in an InstanceFactory, which hands back that same Impl
   * on every get. They differ only in whether they return the javax.inject or the dagger.internal
   * Provider type.
   */
  public static Provider<DefaultModelFillAdapter.Factory> create(
      DefaultModelFillAdapter_Factory delegateFactory) {
    return InstanceFactory.create(new DefaultModelFillAdapter_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<DefaultModelFillAdapter.Factory> createFactoryProvider(
      DefaultModelFillAdapter_Factory delegateFactory) {
    return InstanceFactory.create(new DefaultModelFillAdapter_Factory_Impl(delegateFactory));
  }
}
