/*
 * Supplies CommonGroupBadgeViewHolder objects from an image loader provider and an emoji
 * controller provider. get reads one value from each provider in that order and hands them to
 * newInstance, which calls the view holder constructor. create is the only way to build the
 * factory, since its constructor is private.
 */
package com.fenteno.desktop.chat.side.childs.commongroups.cell;

import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.imageloader.IImageLoader;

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
public final class CommonGroupBadgeViewHolder_Factory implements Factory<CommonGroupBadgeViewHolder> {
  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  private CommonGroupBadgeViewHolder_Factory(Provider<IImageLoader> imageLoaderProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
    this.emojiControllerProvider = emojiControllerProvider;
  }

  // Because this class implements Factory, it can be passed wherever a provider of view holders is
  // expected, such as the view holder argument of the cell factory.
  @Override
  public CommonGroupBadgeViewHolder get() {
    return newInstance(imageLoaderProvider.get(), emojiControllerProvider.get());
  }

  public static CommonGroupBadgeViewHolder_Factory create(
      Provider<IImageLoader> imageLoaderProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    return new CommonGroupBadgeViewHolder_Factory(imageLoaderProvider, emojiControllerProvider);
  }

  public static CommonGroupBadgeViewHolder newInstance(IImageLoader imageLoader,
      IEmojiController emojiController) {
    return new CommonGroupBadgeViewHolder(imageLoader, emojiController);
  }
}
