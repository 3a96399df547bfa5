// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), a library no registry serves: makes the holders of the banner pages.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    /** itemView is inflated from getLayoutId(). */
    Holder createHolder(View itemView);

    int getLayoutId();
}
