/*
 * Builds SessionInfoEntity objects by combining two values passed in at call time, jid and
 * sessionInfo, with a CallAvailabilityStrategy taken from a provider.
 * SessionInfoEntity_Factory_Impl holds one of these and forwards each of its create calls to get.
 */
package com.fenteno.desktop.app.entities.agents;

import com.fenteno.desktop.app.strategies.CallAvailabilityStrategy;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.List;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SessionInfoEntity_Factory {
  /**
   * Read on every get call rather than once, so each new entity receives whatever the provider
   * hands out at that moment.
   */
  private final Provider<CallAvailabilityStrategy> callAvailabilityStrategyProvider;

  private SessionInfoEntity_Factory(
      Provider<CallAvailabilityStrategy> callAvailabilityStrategyProvider) {
    this.callAvailabilityStrategyProvider = callAvailabilityStrategyProvider;
  }

  /**
   * jid and sessionInfo pass through unchanged; only the strategy is resolved here, before
   * newInstance runs.
   */
  public SessionInfoEntity get(String jid, List<SessionInfo> sessionInfo) {
    return newInstance(jid, sessionInfo, callAvailabilityStrategyProvider.get());
  }

  public static SessionInfoEntity_Factory create(
      Provider<CallAvailabilityStrategy> callAvailabilityStrategyProvider) {
    return new SessionInfoEntity_Factory(callAvailabilityStrategyProvider);
  }

  public static SessionInfoEntity newInstance(String jid, List<SessionInfo> sessionInfo,
      CallAvailabilityStrategy callAvailabilityStrategy) {
    return new SessionInfoEntity(jid, sessionInfo, callAvailabilityStrategy);
  }
}
