/*
 * Supplies CounterpartEntityFactory objects through Dagger's Factory interface. Each get returns a
 * new no-argument instance, and create hands out one shared factory object instead of a new one.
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
    "rawtypes"
})
public final class CounterpartEntityFactory_Factory implements Factory<CounterpartEntityFactory> {
  @Override
  public CounterpartEntityFactory get() {
    return newInstance();
  }

  public static CounterpartEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CounterpartEntityFactory newInstance() {
    return new CounterpartEntityFactory();
  }

  private static final class InstanceHolder {
    /**
     * Built lazily when create first loads this holder class; class initialization runs once, so
     * the object is shared.
     */
    static final CounterpartEntityFactory_Factory INSTANCE = new CounterpartEntityFactory_Factory();
  }
}
