/* Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config). */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }

    // 1 image, 2 video, 3 audio
    public static int pictureToVideo(String pictureType) {
        return pictureType.startsWith("video") ? 2 : pictureType.startsWith("audio") ? 3 : 1;
    }
}
