/*
 * Home page slideshow. It inflates a layout holding a ViewPager and fills it with one ImageView
 * per drawable in PICTURES. While the view is attached, a self-posting task advances one page
 * every SLIDE_INTERVAL and wraps from the last page to the first. Dots exist only after
 * setDotListener is called. The page listener recolors whichever dots exist, so paging works with
 * or without dots.
 */
package com.torrilix.erp.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrilix.erp.R;

/**
 * 首页轮播图：pic1..pic3 in a ViewPager that moves to the next picture every few seconds. The dots
 * are handed to a DotListener, which places them, and follow the shown page.
 */
public class SlideShowView extends FrameLayout {

    /** 轮播间隔 */
    private static final long SLIDE_INTERVAL = 4000;

    /**
     * Page count, dot count and the wrap-around in slideTask all come from this array's length.
     */
    private static final int[] PICTURES = {R.drawable.pic1, R.drawable.pic2, R.drawable.pic3};

    private final ViewPager viewPager;
    /**
     * Entries stay null until setDotListener fills them.
     */
    private final ImageView[] dots = new ImageView[PICTURES.length];

    private final Runnable slideTask = new Runnable() {
        @Override
        public void run() {
            // With three pictures, page 2 goes to (2 + 1) % 3 = 0, back to the first.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % PICTURES.length);
            // Reposting itself keeps the cycle going until onDetachedFromWindow removes it.
            postDelayed(this, SLIDE_INTERVAL);
        }
    };

    /** Receives one dot per picture, in picture order. */
    public interface DotListener {
        void addImageView(ImageView imageView, LinearLayout.LayoutParams params);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.homepage_top_slideshow, this, true);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PICTURES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is its ImageView, as instantiateItem returns it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is built when a page comes into the pager's range; destroyItem
                // removes it when the page leaves.
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(PICTURES[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.length; i++) {
                    // Dots not yet created are skipped.
                    if (dots[i] != null) {
                        dots[i].setImageResource(i == position ? R.drawable.dot_focus : R.drawable.dot_blur);
                    }
                }
            }
        });
    }

    /**
     * Each call builds new dots and hands them over again; the array then holds only the newest
     * set, so only those follow the page.
     */
    public void setDotListener(DotListener dotListener) {
        for (int i = 0; i < PICTURES.length; i++) {
            dots[i] = new ImageView(getContext());
            // The dot of the page shown now starts focused; onPageSelected keeps the dots in step
            // after that.
            dots[i].setImageResource(i == viewPager.getCurrentItem() ? R.drawable.dot_focus : R.drawable.dot_blur);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are raw pixels, not scaled by screen density.
            params.setMargins(4, 0, 4, 0);
            dotListener.addImageView(dots[i], params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first step comes one full interval after attaching.
        postDelayed(slideTask, SLIDE_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task before detaching stops it from running, and reposting, on a detached
        // view.
        removeCallbacks(slideTask);
        super.onDetachedFromWindow();
    }
}
