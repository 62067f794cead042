/*
 * A ViewPager with the two-argument constructor that layout inflation needs, plus a public
 * page-change listener field.
 */
package com.mivorio.dev623844.app679010;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    public ViewPager.OnPageChangeListener scrollListener;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
