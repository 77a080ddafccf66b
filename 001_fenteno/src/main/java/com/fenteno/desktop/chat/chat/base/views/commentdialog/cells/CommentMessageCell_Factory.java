/*
 * Creates CommentMessageCell objects that mix call-time arguments with injected ones: the caller
 * passes the message item and the list holding it, while the text-cell factory and log service
 * come from stored providers. It does not implement Dagger's Factory, because its get needs those
 * two arguments; CommentMessageCell_Factory_Impl wraps it to expose the CommentMessageCell.Factory
 * interface.
 */
package com.fenteno.desktop.chat.chat.base.views.commentdialog.cells;

import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TextCellMessage;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javafx.collections.ObservableList;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CommentMessageCell_Factory {
  private final Provider<TextCellMessage.Factory> textCellMessageFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private CommentMessageCell_Factory(
      Provider<TextCellMessage.Factory> textCellMessageFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.textCellMessageFactoryProvider = textCellMessageFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Both providers are read anew on each call, so every cell gets whatever instances those
   * bindings hand out at that moment.
   */
  public CommentMessageCell get(BaseMessageModel item, ObservableList<BaseMessageModel> items) {
    return newInstance(item, items, textCellMessageFactoryProvider.get(), logServiceProvider.get());
  }

  public static CommentMessageCell_Factory create(
      Provider<TextCellMessage.Factory> textCellMessageFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new CommentMessageCell_Factory(textCellMessageFactoryProvider, logServiceProvider);
  }

  public static CommentMessageCell newInstance(BaseMessageModel item,
      ObservableList<BaseMessageModel> items, TextCellMessage.Factory textCellMessageFactory,
      ILogService logService) {
    return new CommentMessageCell(item, items, textCellMessageFactory, logService);
  }
}
