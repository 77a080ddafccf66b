/*
 * Implements ClientUserRda.Factory by forwarding each create call, with its five arguments
 * unchanged, to a wrapped ClientUserRda_Factory. Two static helpers wrap a new adapter in an
 * InstanceFactory.
 */
package com.fenteno.desktop.core.data.services.rda.models;

import com.fenteno.rda.core.data.enums.RdaQueryType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ClientUserRda_Factory_Impl implements ClientUserRda.Factory {
  private final ClientUserRda_Factory delegateFactory;

  ClientUserRda_Factory_Impl(ClientUserRda_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * The result comes from delegateFactory.get, so each call builds a new ClientUserRda.
   */
  @Override
  public ClientUserRda create(String recipientId, String supportLineId, RdaQueryType rdaQueryType,
      String password, String rdaId) {
    return delegateFactory.get(recipientId, supportLineId, rdaQueryType, password, rdaId);
  }

  /**
   * Returns a provider that hands back this single adapter on every get, typed as
   * javax.inject.Provider.
   */
  public static Provider<ClientUserRda.Factory> create(ClientUserRda_Factory delegateFactory) {
    return InstanceFactory.create(new ClientUserRda_Factory_Impl(delegateFactory));
  }

  /**
   * Uses the same adapter and wrapping as create, but the result is typed as
   * dagger.internal.Provider.
   */
  public static dagger.internal.Provider<ClientUserRda.Factory> createFactoryProvider(
      ClientUserRda_Factory delegateFactory) {
    return InstanceFactory.create(new ClientUserRda_Factory_Impl(delegateFactory));
  }
}
