/*
 * Gives Dagger a factory for ReroutingColleagueEntityFactory; with no constructor arguments, get()
 * delegates to newInstance() and yields a new instance on every call.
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
public final class ReroutingColleagueEntityFactory_Factory implements Factory<ReroutingColleagueEntityFactory> {
  @Override
  public ReroutingColleagueEntityFactory get() {
    return newInstance();
  }

  public static ReroutingColleagueEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ReroutingColleagueEntityFactory newInstance() {
    return new ReroutingColleagueEntityFactory();
  }

  // Holder class initialized lazily by the JVM on first access from create(), so the single shared
  // instance is built once and only when needed.
  private static final class InstanceHolder {
    static final ReroutingColleagueEntityFactory_Factory INSTANCE = new ReroutingColleagueEntityFactory_Factory();
  }
}
