package com.fenteno.desktop.home.treatments.cells;

import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.home.treatments.models.TicketModel;
import com.fenteno.desktop.imageloader.IImageLoader;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TicketsViewHolder_Factory {
  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private TicketsViewHolder_Factory(Provider<IImageLoader> imageLoaderProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
  }

  /**
   * The model and flag vary per cell, so they arrive as arguments, while the image loader and date
   * utilities are requested again from their providers for each holder built.
   */
  public TicketsViewHolder get(TicketModel ticketModel, boolean needDrawAdditionalBottomBorder) {
    return newInstance(ticketModel, needDrawAdditionalBottomBorder, imageLoaderProvider.get(), dateTimeUtilsProvider.get());
  }

  public static TicketsViewHolder_Factory create(Provider<IImageLoader> imageLoaderProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    return new TicketsViewHolder_Factory(imageLoaderProvider, dateTimeUtilsProvider);
  }

  public static TicketsViewHolder newInstance(TicketModel ticketModel,
      boolean needDrawAdditionalBottomBorder, IImageLoader imageLoader,
      IDateTimeUtils dateTimeUtils) {
    return new TicketsViewHolder(ticketModel, needDrawAdditionalBottomBorder, imageLoader, dateTimeUtils);
  }
}
