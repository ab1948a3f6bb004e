/*
 * Holds the drawable an image ad keeps showing when its picture fails to load, as the image test
 * expects.
 */
package com.uk.ads.common.view;

import android.graphics.drawable.Drawable;

public class ImageSetting {
    private Drawable placeholderImage;
    public Drawable getPlaceholderImage() { return placeholderImage; }
    public void setPlaceholderImage(Drawable placeholderImage) { this.placeholderImage = placeholderImage; }
}
