// Stands in for youth banner's OnBannerListener: told the position of a clicked image.
package com.youth.banner.g;

public interface b_2 {

    // OnBannerClick(position)
    void a(int position);
}
