/*
 * Supplies TicketFileEntityFactory objects to Dagger; create() stores a provider for the date-time
 * utilities, and each get() resolves it and passes it through newInstance() to the constructor.
 */
package com.fenteno.desktop.core.data.factory;

import com.fenteno.desktop.date.interfaces.IDateTimeUtils;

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
public final class TicketFileEntityFactory_Factory implements Factory<TicketFileEntityFactory> {
  // The only dependency, resolved lazily inside get().
  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private TicketFileEntityFactory_Factory(Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
  }

  @Override
  public TicketFileEntityFactory get() {
    // Queries the provider on each call and builds a new factory every time; no instance is
    // retained.
    return newInstance(dateTimeUtilsProvider.get());
  }

  public static TicketFileEntityFactory_Factory create(
      Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    return new TicketFileEntityFactory_Factory(dateTimeUtilsProvider);
  }

  public static TicketFileEntityFactory newInstance(IDateTimeUtils dateTimeUtils) {
    return new TicketFileEntityFactory(dateTimeUtils);
  }
}
