/*
 * Provides TicketMessageEntityFactory objects to Dagger; the constructor is argument-free, so
 * get() just delegates to newInstance(), creating a new instance per call.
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
public final class TicketMessageEntityFactory_Factory implements Factory<TicketMessageEntityFactory> {
  @Override
  public TicketMessageEntityFactory get() {
    return newInstance();
  }

  public static TicketMessageEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TicketMessageEntityFactory newInstance() {
    return new TicketMessageEntityFactory();
  }

  // The JVM runs this initializer once, on first use from create(), and every later call reuses
  // that INSTANCE.
  private static final class InstanceHolder {
    static final TicketMessageEntityFactory_Factory INSTANCE = new TicketMessageEntityFactory_Factory();
  }
}
