/* plain stand-in for MZBannerView (com.zhouwei.mzbanner), written for this project: a ViewPager of holder-made pages */
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
