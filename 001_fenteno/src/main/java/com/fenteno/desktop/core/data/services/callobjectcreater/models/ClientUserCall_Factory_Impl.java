/*
 * Adapts ClientUserCall_Factory to the ClientUserCall.Factory interface: create forwards its five
 * arguments unchanged to the delegate's get, which fills in the repositories and services.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models;

import com.fenteno.media.core.enums.CallDirection;
import com.fenteno.media.core.enums.CallType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ClientUserCall_Factory_Impl implements ClientUserCall.Factory {
  private final ClientUserCall_Factory delegateFactory;

  ClientUserCall_Factory_Impl(ClientUserCall_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ClientUserCall create(String supportLineId, String recipientId, String xCallInfo,
      CallType callType, CallDirection callDirection) {
    return delegateFactory.get(supportLineId, recipientId, xCallInfo, callType, callDirection);
  }

  /**
   * Each call wraps one new adapter in an InstanceFactory, so every get on the returned provider
   * yields that same adapter. The createFactoryProvider method does the same and differs only in
   * the declared Provider type.
   */
  public static Provider<ClientUserCall.Factory> create(ClientUserCall_Factory delegateFactory) {
    return InstanceFactory.create(new ClientUserCall_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ClientUserCall.Factory> createFactoryProvider(
      ClientUserCall_Factory delegateFactory) {
    return InstanceFactory.create(new ClientUserCall_Factory_Impl(delegateFactory));
  }
}
