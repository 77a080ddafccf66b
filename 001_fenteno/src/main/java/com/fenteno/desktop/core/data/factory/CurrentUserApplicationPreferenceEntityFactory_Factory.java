/*
 * Supplies CurrentUserApplicationPreferenceEntityFactory objects through Dagger's Factory
 * interface. The target takes no constructor arguments, so get builds a new one per call through
 * newInstance, while create returns one shared factory object kept in a lazily loaded holder.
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
public final class CurrentUserApplicationPreferenceEntityFactory_Factory implements Factory<CurrentUserApplicationPreferenceEntityFactory> {
  @Override
  public CurrentUserApplicationPreferenceEntityFactory get() {
    return newInstance();
  }

  public static CurrentUserApplicationPreferenceEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CurrentUserApplicationPreferenceEntityFactory newInstance() {
    return new CurrentUserApplicationPreferenceEntityFactory();
  }

  private static final class InstanceHolder {
    /**
     * Created when create first references InstanceHolder; class initialization runs only once, so
     * each later call gets this same object.
     */
    static final CurrentUserApplicationPreferenceEntityFactory_Factory INSTANCE = new CurrentUserApplicationPreferenceEntityFactory_Factory();
  }
}
