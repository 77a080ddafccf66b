/*
 * Supplies SupportLineScheduleEntityFactory objects to Dagger. create() captures a provider for
 * the date-time locale utilities, and each get() resolves it and passes it to newInstance(), which
 * runs the one-argument constructor. Direct callers can use newInstance() with an
 * IDateTimeLocaleUtils they already hold.
 */
package com.fenteno.desktop.core.data.factory;

import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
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
public final class SupportLineScheduleEntityFactory_Factory implements Factory<SupportLineScheduleEntityFactory> {
  // The sole dependency, held as a provider and resolved only inside get().
  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private SupportLineScheduleEntityFactory_Factory(
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider) {
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
  }

  @Override
  public SupportLineScheduleEntityFactory get() {
    // Asks the provider on every call and builds a new factory each time; whether the utils object
    // itself is shared depends on its binding.
    return newInstance(dateTimeLocaleUtilsProvider.get());
  }

  public static SupportLineScheduleEntityFactory_Factory create(
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider) {
    return new SupportLineScheduleEntityFactory_Factory(dateTimeLocaleUtilsProvider);
  }

  public static SupportLineScheduleEntityFactory newInstance(
      IDateTimeLocaleUtils dateTimeLocaleUtils) {
    return new SupportLineScheduleEntityFactory(dateTimeLocaleUtils);
  }
}
