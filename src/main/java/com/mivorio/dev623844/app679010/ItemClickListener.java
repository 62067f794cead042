/*
 * Callback for a tap on the grid item at the given adapter position.
 */
package com.mivorio.dev623844.app679010;

public interface ItemClickListener {
    void onItemClick(int position);
}
