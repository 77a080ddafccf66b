/*
 * Supplies TicketChannelEntityFactory to Dagger; the constructor takes no arguments, so get()
 * delegates to newInstance(), giving a new instance per call.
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
public final class TicketChannelEntityFactory_Factory implements Factory<TicketChannelEntityFactory> {
  @Override
  public TicketChannelEntityFactory get() {
    return newInstance();
  }

  public static TicketChannelEntityFactory_Factory create() {
    // Every call hands back the same factory, built once by the JVM on first use of
    // InstanceHolder.
    return InstanceHolder.INSTANCE;
  }

  public static TicketChannelEntityFactory newInstance() {
    return new TicketChannelEntityFactory();
  }

  private static final class InstanceHolder {
    static final TicketChannelEntityFactory_Factory INSTANCE = new TicketChannelEntityFactory_Factory();
  }
}
