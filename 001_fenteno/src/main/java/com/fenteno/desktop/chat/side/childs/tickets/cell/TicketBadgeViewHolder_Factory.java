/*
 * Supplies TicketBadgeViewHolder instances. It holds providers for an image loader, a date-time
 * utility and an application context. On each get it reads one value from each provider and passes
 * them to newInstance, which calls the view holder constructor.
 */
package com.fenteno.desktop.chat.side.childs.tickets.cell;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.imageloader.IImageLoader;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TicketBadgeViewHolder_Factory implements Factory<TicketBadgeViewHolder> {
  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<IApplicationContext> contextProvider;

  private TicketBadgeViewHolder_Factory(Provider<IImageLoader> imageLoaderProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IApplicationContext> contextProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * The class implements Dagger's Factory<TicketBadgeViewHolder>, so an instance is itself a
   * provider of view holders. Each call builds a fresh view holder from whatever the three
   * providers return at that moment.
   */
  @Override
  public TicketBadgeViewHolder get() {
    return newInstance(imageLoaderProvider.get(), dateTimeUtilsProvider.get(), contextProvider.get());
  }

  public static TicketBadgeViewHolder_Factory create(
      Provider<IImageLoader> imageLoaderProvider, Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IApplicationContext> contextProvider) {
    return new TicketBadgeViewHolder_Factory(imageLoaderProvider, dateTimeUtilsProvider, contextProvider);
  }

  /**
   * The argument order follows the constructor call below: image loader, then date-time utility,
   * then application context.
   */
  public static TicketBadgeViewHolder newInstance(IImageLoader imageLoader,
      IDateTimeUtils dateTimeUtils, IApplicationContext context) {
    return new TicketBadgeViewHolder(imageLoader, dateTimeUtils, context);
  }
}
