/*
 * Fulfils EchoCall.Factory by forwarding xCallInfo, callType and callDirection to
 * EchoCall_Factory.get, which adds the four repository dependencies.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models;

import com.fenteno.media.core.enums.CallDirection;
import com.fenteno.media.core.enums.CallType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class EchoCall_Factory_Impl implements EchoCall.Factory {
  private final EchoCall_Factory delegateFactory;

  EchoCall_Factory_Impl(EchoCall_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EchoCall create(String xCallInfo, CallType callType, CallDirection callDirection) {
    return delegateFactory.get(xCallInfo, callType, callDirection);
  }

  /**
   * Each call creates one adapter and wraps it in an InstanceFactory that always returns it. The
   * createFactoryProvider method behaves the same but is typed as dagger.internal.Provider.
   */
  public static Provider<EchoCall.Factory> create(EchoCall_Factory delegateFactory) {
    return InstanceFactory.create(new EchoCall_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<EchoCall.Factory> createFactoryProvider(
      EchoCall_Factory delegateFactory) {
    return InstanceFactory.create(new EchoCall_Factory_Impl(delegateFactory));
  }
}
