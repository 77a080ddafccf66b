/*
 * Supplies ConferenceMessageEntityFactory objects through Dagger's Factory interface. get builds a
 * fresh instance on every call, and create returns a single shared factory object that needs no
 * dependencies.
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
public final class ConferenceMessageEntityFactory_Factory implements Factory<ConferenceMessageEntityFactory> {
  @Override
  public ConferenceMessageEntityFactory get() {
    return newInstance();
  }

  public static ConferenceMessageEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConferenceMessageEntityFactory newInstance() {
    return new ConferenceMessageEntityFactory();
  }

  private static final class InstanceHolder {
    /**
     * Initialized the first time create reads it, once per class loading, so all callers share
     * this one factory object.
     */
    static final ConferenceMessageEntityFactory_Factory INSTANCE = new ConferenceMessageEntityFactory_Factory();
  }
}
