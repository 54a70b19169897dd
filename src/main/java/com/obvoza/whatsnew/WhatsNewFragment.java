/*
 * Shows the paged what's-new screen. onCreateView shows and titles the action bar, inflates the
 * data-bound layout, and attaches a WhatsNewPagerAdapter and dot tabs to the ViewPager. It then
 * wires the buttons through setupNavigation. The page count comes from WhatsNewPage.values(). With
 * fewer than two pages, the next button and the dots are hidden and only OK gets a listener.
 * setupNavigation must run after the binding field is assigned, because every listener reads it.
 */
package com.obvoza.whatsnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.FragmentKt;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obvoza.components.fragments.BaseFragment;
import com.obvoza.security.fox.R;
import com.gallarix.core.common.logging.Logger2;

import app.ui.views.layout.binding.WhatsNewFragmentBinding;

public final class WhatsNewFragment extends BaseFragment {
    private WhatsNewFragmentBinding binding;

    /**
     * The anonymous listeners use this static accessor to reach the binding field.
     */
    public static final WhatsNewFragmentBinding getBinding(WhatsNewFragment fragment) {
        return fragment.binding;
    }

    private final void setupNavigation(final boolean optionalNavigation) {
        this.binding.ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Logger2.info("User pressed OK");
                FragmentKt.findNavController(WhatsNewFragment.this).t();
            }
        });
        // The next button and the page listener are wired only when there is more than one page,
        // matching the views hidden in onCreateView.
        if (optionalNavigation) {
            this.binding.next.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ViewPager viewPager = WhatsNewFragment.getBinding(WhatsNewFragment.this).viewPager;
                    String currentItem = String.valueOf(viewPager.getCurrentItem());
                    // The index wraps with modulo. With three pages, pressing next on index 2
                    // gives (2+1)%3 = 0, which returns to the first page.
                    int index = (viewPager.getCurrentItem() + 1) % WhatsNewPage.values().length;
                    Logger2.debug("User pressed next [currentItem=" + currentItem + ", nextItem=" + index + ']');
                    viewPager = WhatsNewFragment.getBinding(WhatsNewFragment.this).viewPager;
                    viewPager.setCurrentItem(index);
                }
            });

            this.binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    Logger2.debug("Page " + position + " selected");
                    // The last page shows the closing text instead of "next"
                    int buttonText = position == WhatsNewPage.values().length - 1 ? R.string.whats_new_first_button : R.string.next_button;
                    WhatsNewFragment.getBinding(WhatsNewFragment.this).next.setText(buttonText);
                }
            });
        }
    }

    private final void setupActionBar() {
        ActionBarHelper.show();
        ActionBarHelper.setTitle(R.string.whats_new_fragment_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The return value of super is ignored. The view returned comes from the binding inflated
        // below.
        super.onCreateView(inflater, container, savedInstanceState);
        Logger2.info("Creating what's new fragment");
        this.setupActionBar();
        // This is true only for two or more pages. A single page needs no next button or dots.
        boolean optionalNavigation = WhatsNewPage.values().length > 1;
        // attachToRoot is false because the container only supplies layout parameters, and the
        // fragment framework adds the returned view itself.
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.whats_new_fragment, container, false);

        this.binding = (WhatsNewFragmentBinding) inflated;
        ViewPager viewPager = this.binding.viewPager;
        FragmentManager childFragmentManager = this.getChildFragmentManager();
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        viewPager.setAdapter(new WhatsNewPagerAdapter(childFragmentManager));
        TabLayout dots = this.binding.dots;
        // Passing true for autoRefresh makes the dot tabs rebuild when the adapter's data changes.
        dots.setupWithViewPager(this.binding.viewPager, true);
        if (!optionalNavigation) {
            Button next = this.binding.next;
            // 8 is View.GONE, so the hidden next button and dots also give up their layout space.
            next.setVisibility(8);
            HorizontalScrollView dotsView = this.binding.dots;
            dotsView.setVisibility(8);
        }

        this.setupNavigation(optionalNavigation);
        return this.binding.getRoot();
    }
}
