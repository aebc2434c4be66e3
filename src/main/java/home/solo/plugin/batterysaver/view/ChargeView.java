/*
 * Draws a round gauge: a full track circle, a progress arc, a filled centre disc with
 * newline-split text, a pointer bitmap rotated to match the progress, and a small hub circle on
 * top. The constructor reads the styled attributes and decodes the pointer. onAttachedToWindow
 * caches the padding, builds both rectangles from the layout params and sets up the four paints,
 * so drawing relies on it having run. Progress is a 0–100 scale that becomes degrees when
 * multiplied by 1.8, so 100 gives a half circle. setProgress, startRotating and stopRotating
 * change the drawing state and work through the handler field.
 */
package home.solo.plugin.batterysaver.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import home.solo.plugin.batterysaver.R;
import home.solo.plugin.batterysaver.StyleableIds;

public class ChargeView extends View {

	private int radius = 100;
	private int innerRadius = 80;

	private int sweepAngle = 60;
	private int strokeWidth = 20;
	private int borderWidth = 20;
	private int textSize = 20;
	private int paddingTop = 5;
	private int paddingBottom = 5;
	private int paddingLeft = 5;
	private int paddingRight = 5;
	private int ringColor = 0xaa000000;
	private int fillColor = 0x000000;
	private int trackColor = 0xaadddddd;
	private int textColor = 0xff000000;

	private Paint ringPaint = new Paint();
	private Paint fillPaint = new Paint();
	private Paint trackPaint = new Paint();
	private Paint textPaint = new Paint();

	private RectF outerBounds = new RectF();
	private RectF arcBounds = new RectF();

	int pointerWidth = 2;
	int frameDelay = 0;

	int progress = 0;

	boolean sweepMode = false;

	int animationStep = 2;

	boolean rotating = false;

	int rotateProgress = 0;

	private String text = "";

	private String[] lines = new String[0];

	private Bitmap pointerBitmap;

	private float pointerCenterX, pointerCenterY;

	public ChargeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Attribute positions index into StyleableIds.progressAttrs; getDimension returns pixels
		// as a float, which the casts truncate.
		TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.progressAttrs);

		strokeWidth = (int) array.getDimension(10, strokeWidth);

		borderWidth = (int) array.getDimension(6, borderWidth);

		pointerWidth = (int) array.getDimension(7, pointerWidth);

		frameDelay = array.getInteger(8, frameDelay);

		// Negative frame delays from layout XML are clamped to zero.
		if (frameDelay < 0) {
			frameDelay = 0;
		}
		if (array.hasValue(4)) {
			ringColor = array.getColor(4, ringColor);
		}
		sweepAngle = (int) array.getDimension(11, sweepAngle);

		textSize = (int) array.getDimension(3, textSize);

		textColor = array.getColor(2, textColor);

		if (array.hasValue(1)) {
			text = array.getString(1);
			// Each newline-separated part is drawn on its own line in onDraw.
			lines = text.split("\n");
		}
		trackColor = array.getColor(5, trackColor);
		fillColor = array.getColor(9, fillColor);
		array.recycle();
		final Resources res = context.getResources();

		pointerBitmap = BitmapFactory.decodeResource(res, R.drawable.pointer);
		pointerCenterX = pointerBitmap.getWidth() / 2;
		pointerCenterY = pointerBitmap.getHeight() / 2;

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reads through super because this class overrides the padding getters to return these
		// very fields.
		paddingTop = super.getPaddingTop();
		paddingBottom = super.getPaddingBottom();
		paddingLeft = super.getPaddingLeft();
		paddingRight = super.getPaddingRight();

		// Both rectangles come from the layout params, so the view needs exact pixel sizes there;
		// the match-parent and wrap-content constants are negative. The arc rectangle is inset by
		// strokeWidth on every side.
		outerBounds = new RectF(paddingLeft, paddingTop, getLayoutParams().width - paddingRight, getLayoutParams().height - paddingBottom);
		arcBounds = new RectF(paddingLeft + strokeWidth, paddingTop + strokeWidth, getLayoutParams().width - paddingRight - strokeWidth,
				getLayoutParams().height - paddingBottom - strokeWidth);

		// For width 200, right padding 5 and stroke 20, radius is (200 - 5 - 20) / 2 = 87 and
		// innerRadius is 87 - 20 + 1 = 68.
		radius = (getLayoutParams().width - paddingRight - strokeWidth) / 2;

		innerRadius = radius - strokeWidth + 1;

		ringPaint.setColor(ringColor);
		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(strokeWidth);

		trackPaint.setColor(trackColor);
		trackPaint.setAntiAlias(true);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(borderWidth);

		fillPaint.setColor(fillColor);
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		textPaint.setColor(textColor);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);

		invalidate();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// draw track circle
		canvas.drawArc(arcBounds, 360, 360, false, trackPaint);

		// draw progress
		if (progress <= 20) {
			ringPaint.setColor(0xffff0000);
		} else {
			ringPaint.setColor(ringColor);
		}

		if (sweepMode) {
			// Draws a fixed-length arc whose start follows progress; at 50 it starts at 0 degrees,
			// the three o'clock position.
			canvas.drawArc(arcBounds, progress * 1.8f - 90f, sweepAngle, false, ringPaint);
		} else {
			if (rotating) {
				// Sweeps clockwise from nine o'clock: progress 50 gives 90 degrees and ends at
				// twelve, and 100 gives 180 degrees and ends at three.
				canvas.drawArc(arcBounds, -180f, rotateProgress * 1.8f, false, ringPaint);
			} else {
				canvas.drawArc(arcBounds, -180f, progress * 1.8f, false, ringPaint);
			}
		}

		// draw center circle and text
		canvas.drawCircle(arcBounds.width() / 2 + strokeWidth + paddingLeft, arcBounds.height() / 2 + strokeWidth + paddingTop, innerRadius, fillPaint);
		// Lines are textSize apart, and the block is centred vertically.
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			float lineWidth = textPaint.measureText(line);
			// Half the measured width, so each line is centred horizontally.
			float startLeft = lineWidth / 2;
			// With two lines, textSize 20 and height 200, the baselines fall at 100 + 10 - 10 =
			// 100 and 100 + 10 + 10 = 120; textSize / 2 uses integer division.
			canvas.drawText(line, getWidth() / 2 - startLeft, getHeight() / 2 + textSize / 2 + (2 * i - lines.length + 1) * textSize / 2f, textPaint);
		}

		// draw pointer
		canvas.save();

		if (rotating) {
			// Progress 50 leaves the bitmap as decoded, 0 turns it 90 degrees anticlockwise and
			// 100 turns it 90 degrees clockwise, all about the view centre.
			canvas.rotate(rotateProgress * 1.8f + -90f, getWidth() / 2, getHeight() / 2);
		} else {
			canvas.rotate(progress * 1.8f + -90f, getWidth() / 2, getHeight() / 2);
		}
		canvas.drawBitmap(pointerBitmap, getWidth() / 2 - pointerCenterX, getHeight() / 2 - pointerCenterY, null);
		canvas.restore();
		canvas.drawCircle(arcBounds.width() / 2 + strokeWidth + paddingLeft, arcBounds.height() / 2 + strokeWidth + paddingTop, 8f, trackPaint);
	}

	/**
	 * Clears sweep mode so the arc grows from nine o'clock; percent is not clamped, so values
	 * above 100 sweep past a half circle.
	 */
	public final void setProgress(int percent) {
		this.sweepMode = false;
		this.progress = percent;
		handler.sendEmptyMessage(0);
	}

	public final void startRotating() {
		this.sweepMode = false;
		// While rotating is set, rotateProgress rather than progress drives both the arc and the
		// pointer; it restarts at 0 here.
		rotating = true;
		rotateProgress = 0;
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	public final void stopRotating() {
		rotating = false;
		rotateProgress = 0;
		// Drops any still-queued message whose what is 1, the kind startRotating sends, then
		// redraws from progress.
		handler.removeMessages(1);
		invalidate();
	}

	/**
	 * Created during field initialisation, before the constructor body runs; the package-private
	 * fields here can be reached from its class in the same package.
	 */
	Handler handler = new ChargeViewHandler(this);

	/**
	 * Padding getters return the view's padding as cached in onAttachedToWindow, which start at 5
	 * before attachment.
	 */
	@Override
	public int getPaddingTop() {
		return paddingTop;
	}

	@Override
	public int getPaddingBottom() {
		return paddingBottom;
	}

	@Override
	public int getPaddingLeft() {
		return paddingLeft;
	}

	@Override
	public int getPaddingRight() {
		return paddingRight;
	}

}
