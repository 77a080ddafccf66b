/*
 * Builds TicketTimeUtils objects for Dagger from one stored provider of the date-time helper. That
 * provider is resolved only when an instance is requested, and the result goes straight to the
 * constructor through newInstance.
 */
package com.fenteno.desktop.ticketpage.utils;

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
public final class TicketTimeUtils_Factory implements Factory<TicketTimeUtils> {
  // The provider is kept unresolved and is asked again on every get call, so nothing is looked up
  // until a TicketTimeUtils is actually wanted.
  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private TicketTimeUtils_Factory(Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
  }

  @Override
  public TicketTimeUtils get() {
    return newInstance(dateTimeUtilsProvider.get());
  }

  public static TicketTimeUtils_Factory create(
      Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    return new TicketTimeUtils_Factory(dateTimeUtilsProvider);
  }

  public static TicketTimeUtils newInstance(IDateTimeUtils dateTimeUtils) {
    return new TicketTimeUtils(dateTimeUtils);
  }
}
