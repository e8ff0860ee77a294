package com.pelraLio.share.earn.SupportedClasses;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerWrap extends ViewPager {
    public ViewPagerWrap(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass fills in the measured width and child heights read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With no children, the first pass result stands.
        if (getChildCount() == 0) return;

        boolean wrapHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;

        int width = getMeasuredWidth();
        final View firstChild = getChildAt(0);
        int height = firstChild.getMeasuredHeight();

        int widthMeasureSpecModified = wrapHeight ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : widthMeasureSpec;

        // Measuring the Fragment
        Fragment f = (Fragment) getAdapter().instantiateItem(this, getCurrentItem());
        int mSpecHeightFragment = measureFragment(f.getView());

        int heightTotal  = height + mSpecHeightFragment;

        // A height the parent fixes stays; otherwise the pager is as tall as the first child plus
        // the current fragment's content.
        int heightMeasureSpecModified = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(heightTotal, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpecModified, heightMeasureSpecModified);
    }

    /**
     * Measures the given view without size constraints and returns its
     * measured height, or 0 if the view is null.
     */
    public int measureFragment(View view) {
        if (view == null)
            return 0;
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // A raw 0 is the same spec as size 0 in UNSPECIFIED mode, so neither dimension is
        // constrained.
        view.measure(0, heightSpec);
        return view.getMeasuredHeight();
    }
}
