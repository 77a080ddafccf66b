/*
 * Adapts a P2PRda_Factory to the P2PRda.Factory interface: create forwards its four arguments
 * unchanged to the delegate's get, and the static helpers wrap a fresh adapter in an
 * InstanceFactory.
 */
package com.fenteno.desktop.core.data.services.rda.models;

import com.fenteno.rda.core.data.enums.RdaQueryType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class P2PRda_Factory_Impl implements P2PRda.Factory {
  private final P2PRda_Factory delegateFactory;

  P2PRda_Factory_Impl(P2PRda_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Each call yields a new P2PRda built by the delegate.
   */
  @Override
  public P2PRda create(String recipientId, RdaQueryType rdaQueryType, String password,
      String rdaId) {
    return delegateFactory.get(recipientId, rdaQueryType, password, rdaId);
  }

  /**
   * The returned provider gives back the same adapter object every time; this variant is typed as
   * javax.inject.Provider.
   */
  public static Provider<P2PRda.Factory> create(P2PRda_Factory delegateFactory) {
    return InstanceFactory.create(new P2PRda_Factory_Impl(delegateFactory));
  }

  /**
   * Wraps the adapter exactly as create does, differing only in the declared provider type.
   */
  public static dagger.internal.Provider<P2PRda.Factory> createFactoryProvider(
      P2PRda_Factory delegateFactory) {
    return InstanceFactory.create(new P2PRda_Factory_Impl(delegateFactory));
  }
}
