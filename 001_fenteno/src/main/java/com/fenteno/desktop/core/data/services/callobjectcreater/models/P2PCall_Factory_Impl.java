/*
 * Adapts the P2PCall.Factory interface onto P2PCall_Factory, so code that asks for the interface
 * gets calls built by the delegate's get and its providers.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models;

import com.fenteno.media.core.enums.CallDirection;
import com.fenteno.media.core.enums.CallType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class P2PCall_Factory_Impl implements P2PCall.Factory {
  private final P2PCall_Factory delegateFactory;

  P2PCall_Factory_Impl(P2PCall_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public P2PCall create(String recipientId, String xCallInfo, CallType callType,
      CallDirection callDirection) {
    return delegateFactory.get(recipientId, xCallInfo, callType, callDirection);
  }

  /**
   * Both static methods wrap one new adapter in an InstanceFactory, which returns that same
   * adapter on every request. They differ only in whether they return the javax.inject or the
   * dagger.internal Provider type.
   */
  public static Provider<P2PCall.Factory> create(P2PCall_Factory delegateFactory) {
    return InstanceFactory.create(new P2PCall_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<P2PCall.Factory> createFactoryProvider(
      P2PCall_Factory delegateFactory) {
    return InstanceFactory.create(new P2PCall_Factory_Impl(delegateFactory));
  }
}
