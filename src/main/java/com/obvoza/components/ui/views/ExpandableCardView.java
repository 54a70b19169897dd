package com.obvoza.components.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.obvoza.security.fox.R;

import app.resources2.StyleableRes;
import app.util3.UiUtils;

import java.util.Locale;

/**
 * Card with a title row, an arrow and an optional icon. Its content layout is inflated into a
 * ViewStub. Expanding animates the card height up to the measured content height, and collapsing
 * animates it back to the height recorded before expanding.
 */
public class ExpandableCardView extends LinearLayout {
	private CardView cardView;
	private ViewGroup contentContainer;
	private View contentView;

	private ImageButton arrowButton;
	private ImageButton iconButton;
	private TextView titleView;

	// animation duration as ms
	private long animDuration;

	private boolean expanded;
	/**
	 * expanding and collapsing are true only while an animation runs. expanded changes as soon as
	 * an animation starts.
	 */
	private boolean expanding;
	private boolean collapsing;
	private boolean clickable;
	private boolean animateOnInflate;
	private boolean htmlTitle;

	/**
	 * Card height recorded by expand when no animation is running. collapse animates back to this
	 * height.
	 */
	private int collapsedHeight;

	private String titleText;
	private Drawable iconDrawable;
	private int layoutResId;

	private OnExpandedListener expandedListener;

	private TypedArray styledAttributes;

	public interface OnExpandedListener {
		void onExpandedChanged(View v, boolean isExpanded);
	}

	/**
	 * This constructor neither reads attributes nor inflates the layout, so the child view fields
	 * stay null and the null-checking setters do nothing.
	 */
	public ExpandableCardView(Context context) {
		super(context);

		this.animDuration = 350;
		this.expanded = false;
		this.expanding = false;
		this.collapsing = false;
		this.clickable = false;
		this.animateOnInflate = false;
		this.htmlTitle = false;

		this.collapsedHeight = 0;
	}

	public ExpandableCardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.animDuration = 350;
		this.expanded = false;
		this.expanding = false;
		this.collapsing = false;
		this.clickable = false;
		this.animateOnInflate = false;
		this.htmlTitle = false;

		this.collapsedHeight = 0;

		readAttributes(context, attrs);
		inflateLayout(context);
	}

	public ExpandableCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.animDuration = 350;
		this.expanded = false;
		this.expanding = false;
		this.collapsing = false;
		this.clickable = false;
		this.animateOnInflate = false;
		this.htmlTitle = false;

		this.collapsedHeight = 0;

		readAttributes(context, attrs);
		inflateLayout(context);
	}

	/**
	 * Direction 1 grows the height from initialHeight by delta; any other value shrinks it. For
	 * example, with initial 100 and delta 300, an expand at interpolatedTime 0.5 gives 250.
	 */
	private void animateToHeight(final int initialHeight, final int delta, final int direction) {
		Animation expandCollapseAnimation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// On the last frame the flags are cleared and the listener is told the final
				// state. The height below is still applied for this frame.
				if (interpolatedTime == 1) {
					expanding = false;
					collapsing = false;

					if (expandedListener != null) {
						if (direction == 1) {
							expandedListener.onExpandedChanged(cardView, true);
						} else {
							expandedListener.onExpandedChanged(cardView, false);
						}
					}
				}

				// The cast truncates the fractional pixel.
				int newHeight = (int) (direction == 1 ? initialHeight + (delta * interpolatedTime) : initialHeight - (delta * interpolatedTime));

				cardView.getLayoutParams().height = newHeight;
				cardView.findViewById(R.id.viewContainer).requestLayout();
				contentContainer.getLayoutParams().height = newHeight;
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		Animation rotationAnimation;
		if (direction == 1) {
			rotationAnimation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		} else {
			rotationAnimation = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}

		// Keeps the arrow at its end angle after the rotation finishes, turned 180 degrees while
		// expanded.
		rotationAnimation.setFillAfter(true);
		rotationAnimation.setDuration(this.animDuration);
		expandCollapseAnimation.setDuration(this.animDuration);

		expanding = direction == 1;
		collapsing = direction == 0;

		startAnimation(expandCollapseAnimation);
		Log.d("SO", "Started animation: " + (direction == 1 ? "Expanding" : "Collapsing"));
		arrowButton.startAnimation(rotationAnimation);
		// Set at the start, so a tap during the animation reverses the direction.
		expanded = direction == 1;
	}

	private void appendViewInfo(@NonNull StringBuilder builder, final int indentLevel, @NonNull View view, int height, int margin, int padding) {
		// Converted to dp only for the debug text. The heights returned by measureHierarchy stay
		// in px.
		height = UiUtils.INSTANCE.pxToDp(height);
		margin = UiUtils.INSTANCE.pxToDp(margin);
		padding = UiUtils.INSTANCE.pxToDp(padding);

		builder.append('\n');

		for (int i = 0; i < indentLevel; i++) {
			builder.append('\t');
		}

		builder.append(String.format(Locale.getDefault(), "%s(%s) [height=%d] [margin=%d] [padding=%d]",
				view.getClass().getSimpleName(),
				view.getTag(),
				height,
				margin,
				padding));
	}

	private boolean isCollapsing() {
		return collapsing;
	}

	private boolean isExpanding() {
		return expanding;
	}

	/**
	 * Reads styled attributes from the provided attribute set.
	 * Unless acquired, the TypedArray should be recycled after being read.
	 *
	 * @param context The Context the view is running in, through which it can
	 *                access the current theme, resources, etc.
	 * @param attrs   The AttributeSet from which to read the styled attributes.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		// The numeric indices below follow the attribute order of StyleableRes.ExpandableCardView.
		// Reordering that array changes what each read returns.
		styledAttributes = context.obtainStyledAttributes(attrs, StyleableRes.ExpandableCardView);

		titleText = styledAttributes.getString(6);
		iconDrawable = styledAttributes.getDrawable(2);
		layoutResId = styledAttributes.getResourceId(3, -1);

		clickable = styledAttributes.getBoolean(1, false);
		htmlTitle = styledAttributes.getBoolean(4, false);
		animDuration = styledAttributes.getInteger(0, 350);
		animateOnInflate = styledAttributes.getBoolean(5, false);

		// Recycled here, so styledAttributes must not be read after this method.
		styledAttributes.recycle();
	}

	/**
	 * Inflates the layout resource for the view.
	 *
	 * @param context The Context the view is running in, through which it can
	 *                access the current theme, resources, etc.
	 */
	private void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.expandable_cardview, this);
	}

	/**
	 * Returns the height in px of a group: the sum of its children, or the tallest child for a
	 * horizontal LinearLayout, plus the group's own vertical margin and padding. A GONE group
	 * counts 0. For example, children of 40 and 60 with margin 8 and padding 4 give 112 when
	 * vertical and 72 when horizontal.
	 */
	private int measureHierarchy(ViewGroup viewGroup, final int depth, StringBuilder builder) {
		int height = 0;
		int endHeight = 0;

		StringBuilder subBuilder = new StringBuilder();
		int visibility = viewGroup.getVisibility();
		if (visibility != View.GONE) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View currentView = viewGroup.getChildAt(i);

				if (currentView instanceof ViewGroup) {
					ViewGroup currentViewGroup = (ViewGroup) currentView;
					int currentViewGroupHeight = measureHierarchy(currentViewGroup, depth + 1, subBuilder);

					height += currentViewGroupHeight;
					endHeight = Math.max(endHeight, currentViewGroupHeight);
				} else if (currentView.getVisibility() != View.GONE) {
					// Every visible non-group child must have MarginLayoutParams, or this cast
					// throws.
					MarginLayoutParams currentLayoutParams = ((MarginLayoutParams) currentView.getLayoutParams());
					int margin = currentLayoutParams.bottomMargin + currentLayoutParams.topMargin;
					int padding = currentView.getPaddingBottom() + currentView.getPaddingTop();

					if (currentView instanceof ImageView) {
						// images are counted with a fixed height
						int sizePx = UiUtils.INSTANCE.dp(20);
						sizePx += (margin + padding);

						appendViewInfo(subBuilder, depth + 1, currentView, sizePx, margin, padding);

						height += sizePx;
						endHeight = Math.max(endHeight, sizePx);
					} else {
						// Measured with no size limits, so the result ignores the card's actual
						// width.
						currentView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
						int sizePx = currentView.getMeasuredHeight();
						sizePx += (margin + padding);

						appendViewInfo(subBuilder, depth + 1, currentView, sizePx, margin, padding);

						height += sizePx;
						endHeight = Math.max(endHeight, sizePx);
					}
				}
			}

			boolean horizontal = false;
			if (viewGroup instanceof LinearLayout) {
				horizontal = ((LinearLayout) viewGroup).getOrientation() == LinearLayout.HORIZONTAL;
			}

			MarginLayoutParams currentLayoutParams = ((MarginLayoutParams) viewGroup.getLayoutParams());
			int margin = currentLayoutParams.topMargin + currentLayoutParams.bottomMargin;
			int padding = viewGroup.getPaddingBottom() + viewGroup.getPaddingTop();

			if (horizontal) {
				height = endHeight;
			}

			height += (margin + padding);

			appendViewInfo(builder, depth, viewGroup, height, margin, padding);
			// The group's line comes before its children's lines, so the text reads top-down with
			// deeper indents.
			builder.append(subBuilder.toString());
		}

		return height;
	}

	private void inflateContent(@LayoutRes int layoutResourceId) {
		ViewStub stub = findViewById(R.id.viewStub);
		stub.setLayoutResource(layoutResourceId);
		contentView = stub.inflate();
	}

	/**
	 * Triggers collapsing animation to hide the content
	 */
	public void collapse() {
		// Does nothing when the card is already at the recorded collapsed height.
		int finalHeight = cardView.getMeasuredHeight();
		int deltaHeight = finalHeight - collapsedHeight;

		if (deltaHeight != 0) {
			animateToHeight(finalHeight, deltaHeight, 0);
		}
	}


	/**
	 * Triggers expand animation to show the content
	 */
	public void expand() {
		int finalHeight = cardView.getHeight();

		if (!isAnimating()) {
			// Skipped during an animation, so a mid-animation height is never recorded as the
			// collapsed height.
			collapsedHeight = finalHeight;
		}

		// Delta from the current height to the content height, which includes an extra 50dp. For
		// example, a card at 60 px and content measuring 300 px give a delta of 240.
		finalHeight = measureContentHeight() - finalHeight;

		if (finalHeight != 0) {
			animateToHeight(cardView.getHeight(), finalHeight, 1);
		}
	}

	int measureContentHeight() {
		StringBuilder contentSizeBuilder = new StringBuilder();
		int contentSize = measureHierarchy((ViewGroup) contentView, 0, contentSizeBuilder);
		// A fixed 50dp is always added on top of the measured content.
		int blankSize = UiUtils.INSTANCE.dp(50);

		contentSize += blankSize;

		return contentSize;
	}

	/**
	 * Returns whether or not content is expanded.
	 *
	 * @return expanded flag
	 */
	public boolean isExpanded() {
		return expanded;
	}

	private boolean isAnimating() {
		return isExpanding() || isCollapsing();
	}

	// Called after inflation.
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// look up child views
		arrowButton = findViewById(R.id.arrow);
		titleView = findViewById(R.id.title);
		iconButton = findViewById(R.id.icon);

		if (!TextUtils.isEmpty(titleText)) {
			if (htmlTitle) {
				titleView.setText(Html.fromHtml(titleText));
			} else {
				titleView.setText(titleText);
			}
		}

		if (iconDrawable != null) {
			iconButton.setVisibility(View.VISIBLE);
			iconButton.setBackground(iconDrawable);
		}

		cardView = findViewById(R.id.card);

		// The ViewStub replaces itself on inflate, so this can run only once. The container lookup
		// comes after it.
		inflateContent(layoutResId);

		contentContainer = findViewById(R.id.viewContainer);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			setElevation(UiUtils.INSTANCE.dp(4));
		}

		// Expanded after the first layout pass, so expand records the laid-out card height (title
		// row included) as the collapsed height, not the 0 of a card not yet laid out.
		if (animateOnInflate) {
			post(() -> {
				long duration = animDuration;
				setAnimDuration(0);
				expand();
				setAnimDuration(duration);
			});
		}

		if (clickable) {
			// Tap-to-toggle is wired only when the clickable attribute is true.
			cardView.setOnClickListener(toogleClickListener);
			arrowButton.setOnClickListener(toogleClickListener);
		}
	}

	private OnClickListener toogleClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if (isExpanded()) {
				collapse();
			} else {
				expand();
			}
		}
	};

	public void setAnimDuration(long mills) {
		this.animDuration = mills;
	}

	public void setIcon(int resource) {
		// Before onFinishInflate the icon button is null and the call does nothing.
		if (iconButton != null) {
			iconDrawable = ContextCompat.getDrawable(getContext(), resource);
			iconButton.setBackground(iconDrawable);
		}
	}

	public void setIcon(Drawable drawable) {
		if (iconButton != null) {
			iconButton.setBackground(drawable);
			iconDrawable = drawable;
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The arrow gets the same listener, so taps on it reach l as well.
		if (arrowButton != null) {
			arrowButton.setOnClickListener(l);
		}

		super.setOnClickListener(l);
	}

	public void setOnExpandedListener(OnExpandedListener l) {
		this.expandedListener = l;
	}

	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setTitle(@StringRes int title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}
}
