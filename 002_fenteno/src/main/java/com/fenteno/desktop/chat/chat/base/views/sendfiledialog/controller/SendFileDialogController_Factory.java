/*
 * Builds SendFileDialogController objects from a SendFileDialogFragment that the caller passes in,
 * plus six dependencies kept as providers. create wraps the providers in a factory. get resolves
 * five of them at call time and passes them, with the fragment, to newInstance, which calls the
 * controller constructor. The EmojiPane provider is passed through without being resolved, so the
 * controller decides when, and how often, to obtain a pane.
 */
package com.fenteno.desktop.chat.chat.base.views.sendfiledialog.controller;

import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.fragment.SendFileDialogFragment;
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListPane;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField;
import com.fenteno.desktop.emoji.IEmojiDecoder;
import com.fenteno.desktop.logger.ILogService;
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
    "rawtypes"
})
public final class SendFileDialogController_Factory {
  private final Provider<RichInputField> messageFieldProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<EmojiPane> emojiPaneProvider;

  private final Provider<TagListPane> tagListPaneProvider;

  private final Provider<IEmojiDecoder> emojiDecoderProvider;

  // The constructor is private, so instances come only from create. It stores each provider as
  // given, with no null checks, and resolves none of them here.
  private SendFileDialogController_Factory(Provider<RichInputField> messageFieldProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<EmojiPane> emojiPaneProvider, Provider<TagListPane> tagListPaneProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider) {
    this.messageFieldProvider = messageFieldProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.emojiPaneProvider = emojiPaneProvider;
    this.tagListPaneProvider = tagListPaneProvider;
    this.emojiDecoderProvider = emojiDecoderProvider;
  }

  // Each call resolves the message field, locale, log, tag list and decoder providers once each,
  // left to right. If one throws, no controller is built. Whether two controllers share a
  // RichInputField or TagListPane depends on how those providers are bound, not on this class.
  public SendFileDialogController get(SendFileDialogFragment fragment) {
    return newInstance(fragment, messageFieldProvider.get(), localeServiceProvider.get(), logServiceProvider.get(), emojiPaneProvider, tagListPaneProvider.get(), emojiDecoderProvider.get());
  }

  public static SendFileDialogController_Factory create(Provider<RichInputField> messageFieldProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<EmojiPane> emojiPaneProvider, Provider<TagListPane> tagListPaneProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider) {
    return new SendFileDialogController_Factory(messageFieldProvider, localeServiceProvider, logServiceProvider, emojiPaneProvider, tagListPaneProvider, emojiDecoderProvider);
  }

  // emojiPaneProvider is typed as javax.inject.Provider here, and get passes its
  // dagger.internal.Provider field straight into it. This static path takes ready instances and
  // resolves no providers itself.
  public static SendFileDialogController newInstance(SendFileDialogFragment fragment,
      RichInputField messageField, ILocale localeService, ILogService logService,
      javax.inject.Provider<EmojiPane> emojiPaneProvider, TagListPane tagListPane, IEmojiDecoder emojiDecoder) {
    return new SendFileDialogController(fragment, messageField, localeService, logService, emojiPaneProvider, tagListPane, emojiDecoder);
  }
}
