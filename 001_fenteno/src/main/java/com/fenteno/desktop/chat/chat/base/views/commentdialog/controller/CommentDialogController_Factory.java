/*
 * Builds a CommentDialogController for a given CommentDialogFragment, combining that call-time
 * fragment with seven injected dependencies held as providers.
 * CommentDialogController_Factory_Impl calls get, which resolves six of the providers and hands
 * the results and the fragment to newInstance, which calls the controller constructor. The emoji
 * pane is the exception: its provider itself is passed on instead of a resolved EmojiPane.
 */
package com.fenteno.desktop.chat.chat.base.views.commentdialog.controller;

import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.cells.CommentMessageCell;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.fragment.CommentDialogFragment;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CommentDialogController_Factory {
  /**
   * Each provider is stored as given and read on every get call; none of the resolved values is
   * kept between calls.
   */
  private final Provider<CommentMessageCell.Factory> commentMessageCellFactoryProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<EmojiPane> emojiPaneProvider;

  private final Provider<RichInputField> messageFieldProvider;

  private final Provider<FlowlessView.Factory> flowlessViewFactoryProvider;

  private final Provider<QuoteAndEditPane> quoteAndEditPanelProvider;

  private CommentDialogController_Factory(
      Provider<CommentMessageCell.Factory> commentMessageCellFactoryProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<EmojiPane> emojiPaneProvider, Provider<RichInputField> messageFieldProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider,
      Provider<QuoteAndEditPane> quoteAndEditPanelProvider) {
    this.commentMessageCellFactoryProvider = commentMessageCellFactoryProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.emojiPaneProvider = emojiPaneProvider;
    this.messageFieldProvider = messageFieldProvider;
    this.flowlessViewFactoryProvider = flowlessViewFactoryProvider;
    this.quoteAndEditPanelProvider = quoteAndEditPanelProvider;
  }

  /**
   * Argument order must match newInstance: fragment, cell factory, locale, log service, emoji pane
   * provider, input field, flowless view factory, quote-and-edit pane. Because emojiPaneProvider
   * is not called here, building the controller creates no EmojiPane; the controller receives the
   * provider and can obtain panes from it after construction.
   */
  public CommentDialogController get(CommentDialogFragment fragment) {
    return newInstance(fragment, commentMessageCellFactoryProvider.get(), localeServiceProvider.get(), logServiceProvider.get(), emojiPaneProvider, messageFieldProvider.get(), flowlessViewFactoryProvider.get(), quoteAndEditPanelProvider.get());
  }

  public static CommentDialogController_Factory create(
      Provider<CommentMessageCell.Factory> commentMessageCellFactoryProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<EmojiPane> emojiPaneProvider, Provider<RichInputField> messageFieldProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider,
      Provider<QuoteAndEditPane> quoteAndEditPanelProvider) {
    return new CommentDialogController_Factory(commentMessageCellFactoryProvider, localeServiceProvider, logServiceProvider, emojiPaneProvider, messageFieldProvider, flowlessViewFactoryProvider, quoteAndEditPanelProvider);
  }

  /**
   * The emoji pane parameter is declared as javax.inject.Provider while the stored field is
   * Dagger's internal Provider; get passes the field straight in, which works only because the
   * Dagger type is usable as the javax one.
   */
  public static CommentDialogController newInstance(CommentDialogFragment fragment,
      CommentMessageCell.Factory commentMessageCellFactory, ILocale localeService,
      ILogService logService, javax.inject.Provider<EmojiPane> emojiPaneProvider,
      RichInputField messageField, FlowlessView.Factory flowlessViewFactory,
      QuoteAndEditPane quoteAndEditPanel) {
    return new CommentDialogController(fragment, commentMessageCellFactory, localeService, logService, emojiPaneProvider, messageField, flowlessViewFactory, quoteAndEditPanel);
  }
}
