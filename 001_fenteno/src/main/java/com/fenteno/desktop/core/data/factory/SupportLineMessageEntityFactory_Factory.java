/*
 * Provides SupportLineMessageEntityFactory to Dagger; without dependencies, get() hands off to
 * newInstance(), and each call yields a new object.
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
public final class SupportLineMessageEntityFactory_Factory implements Factory<SupportLineMessageEntityFactory> {
  @Override
  public SupportLineMessageEntityFactory get() {
    return newInstance();
  }

  public static SupportLineMessageEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SupportLineMessageEntityFactory newInstance() {
    return new SupportLineMessageEntityFactory();
  }

  // Created once by the JVM when InstanceHolder is first loaded from create(); every later call
  // reuses it.
  private static final class InstanceHolder {
    static final SupportLineMessageEntityFactory_Factory INSTANCE = new SupportLineMessageEntityFactory_Factory();
  }
}
