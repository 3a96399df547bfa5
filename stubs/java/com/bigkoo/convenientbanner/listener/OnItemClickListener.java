// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), a library no registry serves: the page click listener.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    /** position is the index in the list given to setPages. */
    void onItemClick(int position);
}
