/*
 * Adapts ReceivedSupportLineRda_Factory to the ReceivedSupportLineRda.Factory interface, so
 * callers pass only the six per-object values. create forwards them to the delegate's get, which
 * supplies the remaining dependencies.
 */
package com.fenteno.desktop.core.data.services.rda.models;

import com.fenteno.rda.core.data.enums.RdaQueryType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReceivedSupportLineRda_Factory_Impl implements ReceivedSupportLineRda.Factory {
  private final ReceivedSupportLineRda_Factory delegateFactory;

  ReceivedSupportLineRda_Factory_Impl(ReceivedSupportLineRda_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ReceivedSupportLineRda create(String appealId, String slId, RdaQueryType queryType,
      String appealPassword, String agentId, boolean isAppointed) {
    return delegateFactory.get(appealId, slId, queryType, appealPassword, agentId, isAppointed);
  }

  // Both static methods wrap one adapter in InstanceFactory, so every get on the returned provider
  // gives back that same adapter.
  public static Provider<ReceivedSupportLineRda.Factory> create(
      ReceivedSupportLineRda_Factory delegateFactory) {
    return InstanceFactory.create(new ReceivedSupportLineRda_Factory_Impl(delegateFactory));
  }

  // Same as the method above, but returns the dagger.internal Provider type instead of
  // javax.inject.Provider.
  public static dagger.internal.Provider<ReceivedSupportLineRda.Factory> createFactoryProvider(
      ReceivedSupportLineRda_Factory delegateFactory) {
    return InstanceFactory.create(new ReceivedSupportLineRda_Factory_Impl(delegateFactory));
  }
}
