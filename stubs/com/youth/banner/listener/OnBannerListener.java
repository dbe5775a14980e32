// Stands in for youth banner's OnBannerListener: told the position of a clicked image.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
