/*
 * Abstract movable sticker: a FrameLayout that wraps a main view supplied by a subclass, adds a
 * white border and three 30 dp corner buttons (scale, delete, flip), and lets the user drag,
 * resize and rotate it by touch. init builds every child during construction and tags them, so the
 * single DragTouchListener can tell the sticker body from the scale handle. Dragging the body
 * moves the sticker by raw screen deltas. Dragging the scale handle grows or shrinks the sticker
 * along the line to its centre and rotates it to follow the finger. The static checkValue is
 * shared by all instances: the flip button sets it to true and a touch-down on any sticker body
 * clears it.
 */
package com.ixnenor.penaflex.maker.pti.frames;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class PTIpenaFlex_StParent extends FrameLayout {
	/**
	 * Buttons are this size; half of it is used as the inset of the main view and the border, so
	 * each button straddles the sticker's edge.
	 */
	private static final int BUTTON_SIZE_DP = 30;

	/**
	 * This is the starting side length of the square sticker, and half of it in pixels is the
	 * limit below which shrinking stops.
	 */
	private static final int SELF_SIZE_DP = 100;
	/**
	 * Static, so one value is shared by every sticker instance.
	 */
	public static boolean checkValue = false;
	public static final String TAG = "photo_frames";
	private BorderView iv_border;
	private ImageView iv_scale, iv_delete, iv_flip;



	View.OnClickListener clickListener = new ControlShowListener(this);

	/**
	 * True only when the main view's rotationY is exactly -180; any other angle counts as not
	 * flipped.
	 */
	public boolean isFlip(){
		if(getMainView().getRotationY()== -180){
			return true;
		}else {
			return false;
		}
	}


	/**
	 * One listener serves both the body and the scale handle and dispatches on the view's tag.
	 */
	private View.OnTouchListener mTouchListener = new DragTouchListener(this);
	/**
	 * These stay at -1 until the first ACTION_DOWN fills them in.
	 */
	private float move_orgX = -1, move_orgY = -1, rotate_newX = -1,
			rotate_newY = -1, rotate_orgX = -1, rotate_orgY = -1;
	/**
	 * centerX and centerY hold the sticker's centre in screen coordinates, captured on the scale
	 * handle's touch-down.
	 */
	private double scale_orgHeight = -1.0f, scale_orgWidth = -1, centerX, centerY;

	private float scale_orgX = -1, scale_orgY = -1;
	private float this_orgX = -1, this_orgY = -1;

	/**
	 * Draws a 6 px white outline. Inside this FrameLayout, getLeft() equals leftMargin, so the
	 * rect becomes (0, 0, width, height) in the view's own canvas; with a 30 px margin on a 200 px
	 * sticker, for example, that is 0 to 140 on each axis.
	 */
	private class BorderView extends View {

		final PTIpenaFlex_StParent parent;

		public BorderView(PTIpenaFlex_StParent stickerImagViewParent,
				Context context) {
			super(context);
			parent = stickerImagViewParent;
		}

		public BorderView(PTIpenaFlex_StParent stickerImagViewParent,
				Context context, AttributeSet attributeset) {
			super(context, attributeset);
			parent = stickerImagViewParent;
		}

		public BorderView(PTIpenaFlex_StParent stickerImagViewParent,
				Context context, AttributeSet attributeset, int i) {
			super(context, attributeset, i);
			parent = stickerImagViewParent;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			android.widget.FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams) getLayoutParams();

			Log.v("photo_frames",
					(new StringBuilder()).append("params.leftMargin: ").append(layoutparams.leftMargin)
							.toString());
			Rect rect = new Rect();
			rect.left = getLeft() - layoutparams.leftMargin;
			rect.top = getTop() - layoutparams.topMargin;
			rect.right = getRight() - layoutparams.rightMargin;
			rect.bottom = getBottom() - layoutparams.bottomMargin;
			Paint paint = new Paint();
			paint.setStrokeWidth(6F);
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(rect, paint);
		}
	}

	/**
	 * Euclidean distance from (d, d1) to (d2, d3); for example, (0, 0, 3, 4) gives 5.
	 */
	private double getLength(double d, double d1, double d2, double d3) {
		return Math.sqrt(Math.pow(d3 - d1, 2D) + Math.pow(d2 - d, 2D));
	}

	/**
	 * Turns absolute coordinates into coordinates relative to the parent view by subtracting the
	 * parent's X and Y, logging both values along the way.
	 */
	private float[] getRelativePos(float f, float f1) {
		Log.v("photo_frames",
				(new StringBuilder()).append("getRelativePos getX:")
						.append(((View) getParent()).getX()).toString());
		Log.v("photo_frames",
				(new StringBuilder()).append("getRelativePos getY:")
						.append(((View) getParent()).getY()).toString());
		float af[] = { f - ((View) getParent()).getX(),
				f1 - ((View) getParent()).getY() };
		Log.v("photo_frames",
				(new StringBuilder()).append("getRelativePos absY:").append(f1)
						.toString());
		Log.v("photo_frames",
				(new StringBuilder()).append("getRelativePos relativeY:")
						.append(af[1]).toString());
		return af;
	}

	/**
	 * getMainView is called here from the constructor, so a subclass must be able to return its
	 * view before its own constructor body has run.
	 */
	private void init(Context context) {
		iv_border = new BorderView(this, context);
		iv_scale = new ImageView(context);
		iv_delete = new ImageView(context);
		iv_flip = new ImageView(context);
		iv_scale.setImageResource(R.drawable.snowfall_btn_expand);
		iv_delete.setImageResource(R.drawable.snowfall_btn_delete);
		iv_flip.setImageResource(R.drawable.closesticker);
		setTag("DraggableViewGroup");
		iv_border.setTag("iv_border");
		iv_scale.setTag("iv_scale");
		iv_delete.setTag("iv_delete");
		iv_flip.setTag("iv_flip");
		// Half the button size in pixels; for example, 30 dp at 320 dpi gives 60 px, so i is 30.
		int i = convertDpToPixel(BUTTON_SIZE_DP, getContext()) / 2;
		int j = convertDpToPixel(SELF_SIZE_DP, getContext());
		// The sticker starts as a centred square of SELF_SIZE_DP, for example 200 px at 320 dpi.
		LayoutParams layoutparams = new LayoutParams(j, j);
		layoutparams.gravity = Gravity.CENTER;
		LayoutParams layoutparams1 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutparams1.setMargins(i, i, i, i);
		android.widget.FrameLayout.LayoutParams layoutparams2 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutparams2.setMargins(i, i, i, i);
		android.widget.FrameLayout.LayoutParams layoutparams3 = new LayoutParams(
				convertDpToPixel(BUTTON_SIZE_DP, getContext()), convertDpToPixel(BUTTON_SIZE_DP,
						getContext()));
		// Scale goes bottom right, delete top right and flip top left.
		layoutparams3.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		android.widget.FrameLayout.LayoutParams layoutparams4 = new LayoutParams(
				convertDpToPixel(BUTTON_SIZE_DP, getContext()), convertDpToPixel(BUTTON_SIZE_DP,
						getContext()));
		layoutparams4.gravity = Gravity.TOP | Gravity.RIGHT;

		android.widget.FrameLayout.LayoutParams layoutparams5 = new LayoutParams(
				convertDpToPixel(BUTTON_SIZE_DP, getContext()), convertDpToPixel(BUTTON_SIZE_DP,
				getContext()));
		layoutparams5.gravity = Gravity.TOP | Gravity.LEFT;
		// Width and height are later changed in place through these FrameLayout params by the
		// scale gesture.
		setLayoutParams(layoutparams);
		addView(getMainView(), layoutparams1);
		addView(iv_border, layoutparams2);
		addView(iv_scale, layoutparams3);
		addView(iv_delete, layoutparams4);
		addView(iv_flip, layoutparams5);
		// A tap on the body shows the controls again. The body's touch handler returns false,
		// which leaves the click free to fire.
		setOnClickListener(clickListener);
		setOnTouchListener(mTouchListener);
		// The scale handle shares the drag listener and is told apart by its "iv_scale" tag.
		iv_scale.setOnTouchListener(mTouchListener);
		iv_delete.setOnClickListener(new DeleteClickListener(this));
		iv_flip.setOnClickListener(new FlipClickListener(this));
	}

	public PTIpenaFlex_StParent(Context context, AttributeSet attributeset,
			int i) {
		super(context, attributeset, i);
		init(context);
	}

	public PTIpenaFlex_StParent(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		init(context);
	}

	public PTIpenaFlex_StParent(Context context) {
		super(context);
		init(context);
	}

	private static int convertDpToPixel(float f, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics displaymetrics = resources.getDisplayMetrics();
		// The value is truncated toward zero after scaling by densityDpi / 160; for example, 30 dp
		// at 480 dpi gives 90.
		int i = (int) (f * ((float) displaymetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
		return i;
	}

	/**
	 * Supplies the content this container wraps; it is added as the first child, under the border
	 * and the buttons.
	 */
	protected abstract View getMainView();

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Gives subclasses access to the flip button.
	 */
	protected View getImageViewFlip() {
		return iv_flip;
	}

	/**
	 * Hook for subclasses, called after every rotation step; it does nothing here.
	 */
	protected void onRotated() {
	}

	/**
	 * Hook for subclasses, called with true after a grow step and false after a shrink step.
	 */
	protected void onScaled(boolean flag) {
	}

	/**
	 * INVISIBLE, not GONE, so the controls keep their layout space and the main view does not
	 * shift.
	 */
	public void setControlItemsHidden(boolean flag) {
		if (flag) {
			iv_border.setVisibility(View.INVISIBLE);
			iv_scale.setVisibility(View.INVISIBLE);
			iv_delete.setVisibility(View.INVISIBLE);
			iv_flip.setVisibility(View.INVISIBLE);
		} else {
			iv_border.setVisibility(View.VISIBLE);
			iv_scale.setVisibility(View.VISIBLE);
			iv_delete.setVisibility(View.VISIBLE);
			iv_flip.setVisibility(View.VISIBLE);
		}
	}

	class DeleteClickListener implements OnClickListener {

		final PTIpenaFlex_StParent parent;

		DeleteClickListener(PTIpenaFlex_StParent stickerImagViewParent) {
			parent = stickerImagViewParent;
		}

		@Override
		public void onClick(View view) {
			// Removes the sticker only when it is attached to a parent.
			if (parent.getParent() != null)
				((ViewGroup) parent.getParent()).removeView(parent);
		}
	}

	class ControlShowListener implements OnClickListener {

		final PTIpenaFlex_StParent parent;

		ControlShowListener(PTIpenaFlex_StParent stickerImagViewParent) {
			parent = stickerImagViewParent;
		}

		@Override
		public void onClick(View view) {
			parent.setControlItemsHidden(false);
		}
	}

	/**
	 * This listener hides the controls and raises the shared checkValue flag; it changes no
	 * rotation itself.
	 */
	class FlipClickListener implements OnClickListener {

		final PTIpenaFlex_StParent parent;

		FlipClickListener(PTIpenaFlex_StParent stickerImagViewParent) {
			parent = stickerImagViewParent;
		}

		@Override
		public void onClick(View view) {
			Log.v("photo_frames", "flip the view");
			parent.setControlItemsHidden(true);
			PTIpenaFlex_StParent.checkValue = true;
		}
	}

	class DragTouchListener implements OnTouchListener {

		final PTIpenaFlex_StParent parent;

		DragTouchListener(PTIpenaFlex_StParent stickerImagViewParent) {
			parent = stickerImagViewParent;
		}

		@Override
		public boolean onTouch(View view, MotionEvent motionevent) {
			// Only the container and iv_scale get this listener, and both carry tags set in init.
			if (view.getTag().equals("DraggableViewGroup")) {
				switch (motionevent.getAction()) {
				default:
					break;
				case MotionEvent.ACTION_DOWN: {
						Log.v("photo_frames", "sticker view action down");
						// Raw screen coordinates are used so the deltas do not change as the view
						// moves under the finger.
						move_orgX = motionevent.getRawX();
						move_orgY = motionevent.getRawY();
					PTIpenaFlex_StParent.checkValue = false;

						break;
					}

				case MotionEvent.ACTION_MOVE: {
					Log.v("photo_frames", "sticker view action move");

					// Each move shifts the sticker by the delta since the last event, then
					// rebases. For example, a down at rawX 100 followed by a move to 112 adds 12
					// to X, and move_orgX becomes 112.
					float f3 = motionevent.getRawY() - move_orgY;
					parent.setX((motionevent.getRawX() - move_orgX) + parent.getX());
					parent.setY(parent.getY() + f3);
					move_orgX = motionevent.getRawX();
					move_orgY = motionevent.getRawY();
					break;
				}

				case MotionEvent.ACTION_UP:
					Log.v("photo_frames", "sticker view action up");

					break;
				}
				// Dragging the sticker itself does not consume the event
				return false;
			} else if (view.getTag().equals("iv_scale")) {
				switch (motionevent.getAction()) {
				default:
					break;

				case MotionEvent.ACTION_DOWN: {
						Log.v("photo_frames", "iv_scale action down");

						// The scale gesture snapshots its starting finger point, size and position
						// before any move.
						this_orgX = parent.getX();
						this_orgY = parent.getY();
						scale_orgX = motionevent.getRawX();
						scale_orgY = motionevent.getRawY();
						scale_orgWidth = parent.getLayoutParams().width;
						scale_orgHeight = parent.getLayoutParams().height;

						rotate_orgX = motionevent.getRawX();
						rotate_orgY = motionevent.getRawY();
						// The centre is in screen terms: the container's X plus the sticker's X
						// plus half its width.
						centerX = ((View) parent.getParent()).getX() + parent.getX() + parent.getWidth() / 2.0f;

					// Raw Y includes the status bar, so its height is added to centerY; it stays 0
					// if the system dimen is not found.
					int statusBarHeight = 0;
					int resourceId = parent
							.getResources()
							.getIdentifier(
									"status_bar_height",
									"dimen",
									"android");
							if (resourceId > 0)
							statusBarHeight = parent
										.getResources()
										.getDimensionPixelSize(resourceId);
				centerY = ((View) parent.getParent()).getY() + parent.getY() + (double) statusBarHeight + parent.getHeight() / 2.0f;
						break;
					}

				case MotionEvent.ACTION_MOVE: {
					Log.v("photo_frames", "iv_scale action move");
					rotate_newX = motionevent.getRawX();
					rotate_newY = motionevent.getRawY();
					// This is the angle between the finger's movement since the last event and the
					// radial direction from the centre to the last point.
					double angleDiff = Math.abs(Math.atan2(
									motionevent.getRawY() - scale_orgY,
									motionevent.getRawX() - scale_orgX)
									- Math.atan2(scale_orgY - centerY,
											scale_orgX - centerX)) * 180D / Math.PI;
					// The two angles wrap at 180°, so a difference over 180° is taken the short way.
					if (angleDiff > 180D)
						angleDiff = 360D - angleDiff;
					Log.v("photo_frames", "angle_diff: " + angleDiff);

					double lastDistance = getLength(centerX, centerY, scale_orgX, scale_orgY);
					double newDistance = getLength(centerX, centerY, motionevent.getRawX(), motionevent.getRawY());
					int i = convertDpToPixel(SELF_SIZE_DP, parent.getContext());
					// Growth needs outward movement within 25° of the radius, in either direction.
					// The step is the larger of |dx| and |dy|, added to both width and height; for
					// example, dx 8 and dy -5 add 8 to each.
					if (newDistance > lastDistance && (angleDiff < 25D || Math.abs(angleDiff - 180D) < 25D)) {
							long l1 = Math.round(Math.max((double) Math.abs(motionevent.getRawX() - scale_orgX),
											(double) Math.abs(motionevent.getRawY() - scale_orgY)));
							android.widget.FrameLayout.LayoutParams layoutparams1 = (android.widget.FrameLayout.LayoutParams) parent
									.getLayoutParams();
							layoutparams1.width = (int) ((double) layoutparams1.width + (double) l1);
							android.widget.FrameLayout.LayoutParams layoutparams2 = (android.widget.FrameLayout.LayoutParams) parent
									.getLayoutParams();
							layoutparams2.height = (int) ((double) layoutparams2.height + (double) l1);
							onScaled(true);
					} else if (newDistance < lastDistance && (angleDiff < 25D || Math.abs(angleDiff - 180D) < 25D)
							&& parent.getLayoutParams().width > i / 2
							&& parent.getLayoutParams().height > i / 2) {
							// A shrink step is taken only while both sides exceed half of
							// SELF_SIZE_DP in pixels, for example 100 px at 320 dpi, so the last
							// step can still end below that.
							long l2 = Math.round(Math.max((double) Math.abs(motionevent.getRawX() - scale_orgX),
									(double) Math.abs(motionevent.getRawY() - scale_orgY)));
							android.widget.FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams) parent
									.getLayoutParams();
							layoutparams.width = (int) ((double) layoutparams.width - (double) l2);
							android.widget.FrameLayout.LayoutParams layoutparams4 = (android.widget.FrameLayout.LayoutParams) parent
									.getLayoutParams();
							layoutparams4.height = (int) ((double) layoutparams4.height - (double) l2);
							onScaled(false);
					}
						// The handle sits bottom right, 45° from the centre with y pointing down,
						// so 45° is subtracted. A finger straight down and to the right gives
						// atan2 of 45°, which means rotation 0.
						double degree = (180D * Math.atan2(motionevent.getRawY() - centerY, motionevent.getRawX() - centerX)) / Math.PI;
						Log.v("photo_frames", (new StringBuilder()).append("log angle: ").append(degree).toString());
						parent.setRotation((float) degree - 45F);
						Log.v("photo_frames", (new StringBuilder())
								.append("getRotation(): ")
								.append(parent.getRotation()).toString());
						onRotated();
						rotate_orgX = rotate_newX;
						rotate_orgY = rotate_newY;
				// The origin is rebased on every move, so each step measures only the movement
				// since the previous event.
				scale_orgX = motionevent.getRawX();
				scale_orgY = motionevent.getRawY();
						// requestLayout applies the width and height just changed in the
						// LayoutParams.
						parent.postInvalidate();
						parent.requestLayout();
						break;
				}
			}
			}

			// Any view that reaches this point, in practice the scale handle, consumes the event,
			// so the rest of its gesture keeps coming to this listener.
			return true;
		}
	}
}
