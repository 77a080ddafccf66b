/*
 * Builds CommonGroupBadgeCell objects from three Dagger providers: a locale service, chat feed
 * utilities and a view holder. The factory is made once through create and keeps the providers. On
 * each get it pulls one value from every provider and passes them to newInstance, which calls the
 * cell constructor directly.
 */
package com.fenteno.desktop.chat.side.childs.commongroups.cell;

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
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
public final class CommonGroupBadgeCell_Factory {
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  // Each get asks this provider for a view holder, so whether two cells share one holder depends
  // on how this provider was bound.
  private final Provider<CommonGroupBadgeViewHolder> viewHolderProvider;

  private CommonGroupBadgeCell_Factory(Provider<ILocale> localeServiceProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider,
      Provider<CommonGroupBadgeViewHolder> viewHolderProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
    this.viewHolderProvider = viewHolderProvider;
  }

  // The argument order must match newInstance and the CommonGroupBadgeCell constructor: locale,
  // feed utilities, view holder.
  public CommonGroupBadgeCell get() {
    return newInstance(localeServiceProvider.get(), chatFeedUtilsProvider.get(), viewHolderProvider.get());
  }

  public static CommonGroupBadgeCell_Factory create(Provider<ILocale> localeServiceProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider,
      Provider<CommonGroupBadgeViewHolder> viewHolderProvider) {
    return new CommonGroupBadgeCell_Factory(localeServiceProvider, chatFeedUtilsProvider, viewHolderProvider);
  }

  public static CommonGroupBadgeCell newInstance(ILocale localeService,
      IChatFeedUtils chatFeedUtils, CommonGroupBadgeViewHolder viewHolder) {
    return new CommonGroupBadgeCell(localeService, chatFeedUtils, viewHolder);
  }
}
