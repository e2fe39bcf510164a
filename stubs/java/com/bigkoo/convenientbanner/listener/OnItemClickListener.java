// Stand-in for ConvenientBanner's OnItemClickListener: called with the index of the page tapped.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
