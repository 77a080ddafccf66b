/*
 * Supplies RdaByCodeSessionEntityFactory objects through the Factory interface. create returns one
 * shared factory, while every get call builds a fresh instance through newInstance.
 */
package com.fenteno.rda.core.data.factory;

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
public final class RdaByCodeSessionEntityFactory_Factory implements Factory<RdaByCodeSessionEntityFactory> {
  @Override
  public RdaByCodeSessionEntityFactory get() {
    return newInstance();
  }

  public static RdaByCodeSessionEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RdaByCodeSessionEntityFactory newInstance() {
    return new RdaByCodeSessionEntityFactory();
  }

  // The JVM initializes this nested class only on first access, so the single factory is created
  // lazily on the first create call without explicit locking.
  private static final class InstanceHolder {
    static final RdaByCodeSessionEntityFactory_Factory INSTANCE = new RdaByCodeSessionEntityFactory_Factory();
  }
}
