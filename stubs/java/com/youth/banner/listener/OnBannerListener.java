// Stand-in for youth banner's OnBannerListener: called with the index of the picture tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
