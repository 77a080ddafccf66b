/*
 * Supplies CounterpartShortEntityFactory objects through Dagger's Factory interface. Since the
 * target needs no dependencies, get simply calls newInstance each time, and create returns the
 * same factory object on every call.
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
public final class CounterpartShortEntityFactory_Factory implements Factory<CounterpartShortEntityFactory> {
  @Override
  public CounterpartShortEntityFactory get() {
    return newInstance();
  }

  public static CounterpartShortEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CounterpartShortEntityFactory newInstance() {
    return new CounterpartShortEntityFactory();
  }

  private static final class InstanceHolder {
    /**
     * Holder class delays building the shared factory until create is first called; the JVM
     * initializes it once.
     */
    static final CounterpartShortEntityFactory_Factory INSTANCE = new CounterpartShortEntityFactory_Factory();
  }
}
