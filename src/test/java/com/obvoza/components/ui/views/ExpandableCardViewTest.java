package com.obvoza.components.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.obvoza.security.fox.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpandableCardViewTest {
	/** A card that starts expanded keeps its title row in sight and its animation when it collapses. */
	@Test
	public void aCardExpandedOnInflateCollapsesToItsTitleRowAndContent() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExpandableCardView card = new ExpandableCardView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.inner_view, "@layout/dialog_clear_events")
				.addAttribute(R.attr.startExpanded, "true")
				.build());
		// As a layout holding the card would inflate it.
		card.onFinishInflate();
		activity.setContentView(card);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View cardView = card.findViewById(R.id.card);
		int titleRowHeight = ((View) card.findViewById(R.id.title).getParent()).getHeight();

		card.collapse();
		assertEquals(350, card.getAnimation().getDuration());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(titleRowHeight > 0 && cardView.getHeight() >= titleRowHeight);
	}
}
