/*
 * Supplies AgentShortEntityFactory instances, which need no dependencies; a single shared factory
 * object serves every request.
 */
package com.fenteno.desktop.core.data.factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AgentShortEntityFactory_Factory implements Factory<AgentShortEntityFactory> {
  @Override
  public AgentShortEntityFactory get() {
    return newInstance();
  }

  /**
   * Returns the one INSTANCE, which the JVM creates on first use of InstanceHolder, while get and
   * newInstance still build a new AgentShortEntityFactory on each call.
   */
  public static AgentShortEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AgentShortEntityFactory newInstance() {
    return new AgentShortEntityFactory();
  }

  private static final class InstanceHolder {
    static final AgentShortEntityFactory_Factory INSTANCE = new AgentShortEntityFactory_Factory();
  }
}
