package com.fenteno.desktop.home.treatments.cells;

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.home.treatments.models.TreatmentModel;
import com.fenteno.desktop.imageloader.IImageLoader;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TreatmentViewHolder_Factory {
  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private TreatmentViewHolder_Factory(Provider<IImageLoader> imageLoaderProvider,
      Provider<IEmojiController> emojiControllerProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
    this.emojiControllerProvider = emojiControllerProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
  }

  /**
   * Only model and needDrawAdditionalBottomBorder come from the caller. The three providers are
   * queried on each call, so one factory can produce many holders for different rows.
   */
  public TreatmentViewHolder get(TreatmentModel model, boolean needDrawAdditionalBottomBorder) {
    return newInstance(model, needDrawAdditionalBottomBorder, imageLoaderProvider.get(), emojiControllerProvider.get(), chatFeedUtilsProvider.get());
  }

  public static TreatmentViewHolder_Factory create(Provider<IImageLoader> imageLoaderProvider,
      Provider<IEmojiController> emojiControllerProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider) {
    return new TreatmentViewHolder_Factory(imageLoaderProvider, emojiControllerProvider, chatFeedUtilsProvider);
  }

  /**
   * Takes all five values directly and performs no provider lookups, making it the single point
   * where the holder is actually constructed.
   */
  public static TreatmentViewHolder newInstance(TreatmentModel model,
      boolean needDrawAdditionalBottomBorder, IImageLoader imageLoader,
      IEmojiController emojiController, IChatFeedUtils chatFeedUtils) {
    return new TreatmentViewHolder(model, needDrawAdditionalBottomBorder, imageLoader, emojiController, chatFeedUtils);
  }
}
