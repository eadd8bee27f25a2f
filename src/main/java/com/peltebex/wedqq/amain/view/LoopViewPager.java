/*
 * ViewPager that wraps any adapter in LoopPagerAdapterWrapper and shows callers only real
 * positions. Positions go in through toInnerPosition and come out through toRealPosition. An
 * internal page listener, installed on the superclass by each constructor, watches for the pager
 * resting on the first or last inner page. It then jumps without animation to the inner page of
 * the same real item. The outer listener set through setOnPageChangeListener receives translated
 * callbacks from this internal listener.
 */
package com.peltebex.wedqq.amain.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Infinite loop ViewPager.
 */
public class LoopViewPager extends ViewPager {

    private static final boolean DEBUG = false;
    private LoopPagerAdapterWrapper mAdapter;
    /**
     * Kept so that setAdapter can apply the flag to each new wrapper, even when the flag is set
     * before any adapter.
     */
    private boolean mBoundaryCaching = false;
    /**
     * Outer listener; it only ever sees real positions.
     */
    ViewPager.OnPageChangeListener mOuterPageChangeListener;

    public LoopViewPager(Context context) {
        super(context);
        initPageListener();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageListener();
    }

    /**
     * Helper function to get previous item position in loop
     *
     * @param position item position
     * @param size     items count
     * @return previous item position in loop
     */
    public static int getPrevPosition(int position, int size) {
        // Example: position 0 with size 5 gives prev -1 and returns 4; position 3 returns 2;
        // position 7 returns 6 % 5 = 1.
        int prev = position - 1;
        return prev < 0 ? size + prev : prev % size;
    }


    /**
     * Stores the boundary caching flag and passes it to the wrapping adapter.
     */
    public void setBoundaryCaching(boolean flag) {
        mBoundaryCaching = flag;
        if (mAdapter != null) {
            mAdapter.setBoundaryCaching(flag);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The wrapper is stored before super.setAdapter and setCurrentItem run, because the
        // position mapping dereferences mAdapter.
        mAdapter = new LoopPagerAdapterWrapper(adapter);
        mAdapter.setBoundaryCaching(mBoundaryCaching);
        super.setAdapter(mAdapter);
        // Starts on real item 0, without animation.
        setCurrentItem(0, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        // Returns the caller's adapter rather than the wrapper, or null when no adapter is set.
        return mAdapter != null ? mAdapter.getRealAdapter() : mAdapter;
    }

    @Override
    public int getCurrentItem() {
        return mAdapter != null ? mAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Needs an adapter set first, because the real item is mapped through mAdapter.
        super.setCurrentItem(mAdapter.toInnerPosition(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Does nothing when already on that real item; otherwise scrolls there with animation.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Stored rather than passed to super, so the internal listener stays installed and can
        // forward translated events.
        mOuterPageChangeListener = listener;
    }

    private void initPageListener() {
        // Called from the constructors after field initializers have run, so the internal listener
        // already exists.
        super.setOnPageChangeListener(mInternalPageChangeListener);
    }

    private ViewPager.OnPageChangeListener mInternalPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Starting at -1 means a single zero-offset callback cannot trigger a boundary jump.
        private float lastOffset = -1;
        private float lastSelectedPosition = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mAdapter == null) {
                // do nothing
            } else {
                int realPosition = mAdapter.toRealPosition(position);
                // Jumps only after two consecutive zero-offset callbacks on the first or last
                // inner page, that is, once scrolling has settled there.
                if (positionOffset == 0 && lastOffset == 0
                        && (position == 0 || position == mAdapter.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
                position = realPosition;
            }

            lastOffset = positionOffset;
            if (mOuterPageChangeListener != null) {
                // On the last real item the offset is hidden. Past halfway it reports real item 0
                // with no offset; otherwise it reports the last item with no offset. The outer
                // listener therefore never sees a partial scroll from the last item back to the
                // first.
                if (position != mAdapter.getRealCount() - 1) {
                    mOuterPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                } else {
                    if (positionOffset > .5) {
                        mOuterPageChangeListener.onPageScrolled(0, 0, 0);
                    } else {
                        mOuterPageChangeListener.onPageScrolled(position, 0, 0);
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            int realPosition = mAdapter.toRealPosition(position);
            // The boundary jump lands on the same real item, so this check keeps the outer
            // listener from being told twice.
            if (lastSelectedPosition != realPosition) {
                lastSelectedPosition = realPosition;
                if (mOuterPageChangeListener != null) {
                    mOuterPageChangeListener.onPageSelected(realPosition);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mAdapter == null) {
                // do nothing
            } else {
                // Uses the superclass getter, because the override returns the real position.
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = mAdapter.toRealPosition(position);

                // Coming to rest on a boundary page triggers the same jump as in onPageScrolled.
                if (state == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == mAdapter.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
            }

            if (mOuterPageChangeListener != null) {
                mOuterPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };
}
