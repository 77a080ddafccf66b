/*
 * Produces ReroutingCounterpartEntityFactory instances for Dagger; since the constructor takes
 * nothing, get() calls newInstance(), which returns a new object each time.
 */
package com.fenteno.desktop.core.data.factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReroutingCounterpartEntityFactory_Factory implements Factory<ReroutingCounterpartEntityFactory> {
  @Override
  public ReroutingCounterpartEntityFactory get() {
    return newInstance();
  }

  public static ReroutingCounterpartEntityFactory_Factory create() {
    // All callers share one holder instance, created by the JVM's one-time initialization of
    // InstanceHolder on first use, so create() allocates nothing.
    return InstanceHolder.INSTANCE;
  }

  public static ReroutingCounterpartEntityFactory newInstance() {
    return new ReroutingCounterpartEntityFactory();
  }

  private static final class InstanceHolder {
    static final ReroutingCounterpartEntityFactory_Factory INSTANCE = new ReroutingCounterpartEntityFactory_Factory();
  }
}
