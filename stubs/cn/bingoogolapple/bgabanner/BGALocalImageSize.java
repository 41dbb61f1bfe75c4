/* plain stand-in for BGABanner (cn.bingoogolapple.bgabanner), written for this project: a ViewPager of local images */
package cn.bingoogolapple.bgabanner;

// Decoded images are kept within maxWidth x maxHeight; the minimum sizes are accepted and not used.
public class BGALocalImageSize {
    final int maxWidth;
    final int maxHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }
}
