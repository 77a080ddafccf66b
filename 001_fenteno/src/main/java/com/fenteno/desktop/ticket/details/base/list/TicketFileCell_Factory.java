/*
 * Builds TicketFileCell objects from four callbacks supplied by the caller and three injected
 * dependencies: a locale service, FileUtils and a TicketFileCellViewHolder.Factory. Three of the
 * callbacks have the same shapes as those that TicketFileCellViewHolder.Factory.create takes. The
 * fourth maps a string to a FileProcessStatus. create stores the providers, get reads them and
 * calls newInstance, and newInstance invokes the constructor with all seven values.
 */
package com.fenteno.desktop.ticket.details.base.list;

import com.fenteno.desktop.chat.core.utils.FileUtils;
import com.fenteno.desktop.core.data.enums.FileProcessStatus;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TicketFileCell_Factory {
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<FileUtils> fileUtilsProvider;

  // Supplies the factory type that TicketFileCellViewHolder_Factory_Impl implements, so the cell
  // receives a means of making view holders rather than a finished view holder.
  private final Provider<TicketFileCellViewHolder.Factory> viewHolderFactoryProvider;

  private TicketFileCell_Factory(Provider<ILocale> localeServiceProvider,
      Provider<FileUtils> fileUtilsProvider,
      Provider<TicketFileCellViewHolder.Factory> viewHolderFactoryProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.fileUtilsProvider = fileUtilsProvider;
    this.viewHolderFactoryProvider = viewHolderFactoryProvider;
  }

  // All three providers are read on each call, in field order, before the constructor runs.
  public TicketFileCell get(Function2<? super String, ? super String, Unit> onIconClick,
      Function3<? super String, ? super Double, ? super Double, Unit> onFileMenuClick,
      Function1<? super String, Unit> onMouseHover,
      Function1<? super String, ? extends FileProcessStatus> getStatusFileById) {
    return newInstance(onIconClick, onFileMenuClick, onMouseHover, getStatusFileById, localeServiceProvider.get(), fileUtilsProvider.get(), viewHolderFactoryProvider.get());
  }

  public static TicketFileCell_Factory create(Provider<ILocale> localeServiceProvider,
      Provider<FileUtils> fileUtilsProvider,
      Provider<TicketFileCellViewHolder.Factory> viewHolderFactoryProvider) {
    return new TicketFileCell_Factory(localeServiceProvider, fileUtilsProvider, viewHolderFactoryProvider);
  }

  // Callbacks come first and services last, matching the order of TicketFileCell's constructor.
  public static TicketFileCell newInstance(Function2<? super String, ? super String, Unit> onIconClick,
      Function3<? super String, ? super Double, ? super Double, Unit> onFileMenuClick,
      Function1<? super String, Unit> onMouseHover,
      Function1<? super String, ? extends FileProcessStatus> getStatusFileById, ILocale localeService,
      FileUtils fileUtils, TicketFileCellViewHolder.Factory viewHolderFactory) {
    return new TicketFileCell(onIconClick, onFileMenuClick, onMouseHover, getStatusFileById, localeService, fileUtils, viewHolderFactory);
  }
}
