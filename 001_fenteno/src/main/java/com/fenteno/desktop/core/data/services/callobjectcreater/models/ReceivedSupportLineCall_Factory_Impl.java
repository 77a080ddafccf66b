/*
 * Exposes ReceivedSupportLineCall.Factory by forwarding each create call, with its six arguments
 * in the same order, to ReceivedSupportLineCall_Factory.get.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models;

import com.fenteno.media.core.enums.CallDirection;
import com.fenteno.media.core.enums.CallType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ReceivedSupportLineCall_Factory_Impl implements ReceivedSupportLineCall.Factory {
  private final ReceivedSupportLineCall_Factory delegateFactory;

  /**
   * Package-private, so code outside this package reaches the adapter only through the two static
   * methods.
   */
  ReceivedSupportLineCall_Factory_Impl(ReceivedSupportLineCall_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ReceivedSupportLineCall create(String supportLineId, String recipientId, String xCallInfo,
      CallType callType, CallDirection callDirection, boolean withAppointed) {
    return delegateFactory.get(supportLineId, recipientId, xCallInfo, callType, callDirection, withAppointed);
  }

  /**
   * Wraps a single new adapter in an InstanceFactory, so every request on the returned
   * javax.inject Provider yields that same adapter. createFactoryProvider does the same for the
   * dagger.internal Provider type.
   */
  public static Provider<ReceivedSupportLineCall.Factory> create(
      ReceivedSupportLineCall_Factory delegateFactory) {
    return InstanceFactory.create(new ReceivedSupportLineCall_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ReceivedSupportLineCall.Factory> createFactoryProvider(
      ReceivedSupportLineCall_Factory delegateFactory) {
    return InstanceFactory.create(new ReceivedSupportLineCall_Factory_Impl(delegateFactory));
  }
}
