/*
 * Loads a scaled thumbnail of one icon type for an image file at low priority, caches it in the
 * file's thumbnail map under that type and notifies the file; status is 0 while running, 1 on
 * success, 2 if no image loaded.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.threading.LowPriorityTask;
import com.lannefen.uploader.imaging.ImageLoader;
import com.lannefen.uploader.util.FitMode;
import com.lannefen.uploader.util.ProfileUsage;
import com.lannefen.uploader.util.ResampleQuality;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

final class ThumbnailTask extends LowPriorityTask {
    private IconType mode;
    private ImageFile owner;

    ThumbnailTask(com.lannefen.uploader.ImageFile owner, IconType mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        this.status = 0;

        // Regular types use a square of the configured size, e.g. 120 gives 120 by 120; the extra
        // thumbnail uses the file's own extraThumbnailSize.
        Dimension bounds = this.mode != IconType.ExtraThumbnail
                ? new Dimension(this.owner.config.getThumbnailSize(this.mode), this.owner.config.getThumbnailSize(this.mode))
                : this.owner.extraThumbnailSize;
        // Use is chosen only when the disproportional EXIF thumbnail setting is on.
        ProfileUsage usage = this.owner.config.enableDisproportionalExifThumbnails.getValue() ? ProfileUsage.Use : ProfileUsage.ProportionalOnly;
        Dimension originalSize = new Dimension();
        BufferedImage image = ImageLoader.loadScaledImage(this.owner.file, usage, FitMode.Fit, bounds,
                (ResampleQuality) this.owner.config.resampleQuality.get(), originalSize);

        ImageFile.access$100(this.owner, originalSize);

        if (image != null) {
            ImageFile.access$200(this.owner, true);
            this.owner.thumbnails.put(this.mode, ImageFile.access$300(this.owner, image, this.owner.getRotation()));
            this.status = 1;
            this.owner.onThumbnailLoaded(this.mode);
        } else {
            this.status = 2;
        }
    }
}
