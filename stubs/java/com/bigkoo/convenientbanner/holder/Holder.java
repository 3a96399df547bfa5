// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), a library no registry serves: the view holder of one banner page.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * For the inflated page view: initView runs once from the constructor, updateUI for the page's data.
 */
public abstract class Holder<T> {

    public Holder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
