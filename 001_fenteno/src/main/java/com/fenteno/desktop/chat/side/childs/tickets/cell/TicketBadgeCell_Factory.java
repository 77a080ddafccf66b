/*
 * Builds TicketBadgeCell instances from three providers: a view holder, a date-time locale utility
 * and a locale service. create stores the providers, and each get call reads one value from each
 * provider and passes them to newInstance, which calls the TicketBadgeCell constructor.
 */
package com.fenteno.desktop.chat.side.childs.tickets.cell;

import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TicketBadgeCell_Factory {
  private final Provider<TicketBadgeViewHolder> viewHolderProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<ILocale> localeServiceProvider;

  private TicketBadgeCell_Factory(Provider<TicketBadgeViewHolder> viewHolderProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<ILocale> localeServiceProvider) {
    this.viewHolderProvider = viewHolderProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  /**
   * The providers are read at call time, not at construction, so whether two cells share a view
   * holder depends on how that provider is bound, not on this class.
   */
  public TicketBadgeCell get() {
    return newInstance(viewHolderProvider.get(), dateTimeLocaleUtilsProvider.get(), localeServiceProvider.get());
  }

  public static TicketBadgeCell_Factory create(Provider<TicketBadgeViewHolder> viewHolderProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<ILocale> localeServiceProvider) {
    return new TicketBadgeCell_Factory(viewHolderProvider, dateTimeLocaleUtilsProvider, localeServiceProvider);
  }

  /**
   * Callers that already hold the three dependencies can use this static method to build a cell
   * without providers. The argument order matches the constructor: view holder, date-time locale
   * utility, then locale service.
   */
  public static TicketBadgeCell newInstance(TicketBadgeViewHolder viewHolder,
      IDateTimeLocaleUtils dateTimeLocaleUtils, ILocale localeService) {
    return new TicketBadgeCell(viewHolder, dateTimeLocaleUtils, localeService);
  }
}
