/*
 * Implements ConferenceCall.Factory by passing conferenceId, initiatorId, xCallInfo, callType and
 * callDirection straight to the delegate's get, which supplies the injected dependencies.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models;

import com.fenteno.media.core.enums.CallDirection;
import com.fenteno.media.core.enums.CallType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ConferenceCall_Factory_Impl implements ConferenceCall.Factory {
  private final ConferenceCall_Factory delegateFactory;

  ConferenceCall_Factory_Impl(ConferenceCall_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ConferenceCall create(String conferenceId, String initiatorId, String xCallInfo,
      CallType callType, CallDirection callDirection) {
    return delegateFactory.get(conferenceId, initiatorId, xCallInfo, callType, callDirection);
  }

  /**
   * Wraps a fresh adapter in an InstanceFactory, so the returned provider always hands back that
   * one object. The createFactoryProvider method is identical apart from returning
   * dagger.internal.Provider instead of javax.inject.Provider.
   */
  public static Provider<ConferenceCall.Factory> create(ConferenceCall_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceCall_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ConferenceCall.Factory> createFactoryProvider(
      ConferenceCall_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceCall_Factory_Impl(delegateFactory));
  }
}
