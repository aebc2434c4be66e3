package home.solo.plugin.batterysaver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round thumb at thumbOffset; a click slides the
 * thumb with SwitchAnimator, which sets the new state when the thumb arrives.
 */
public class SwitchView extends CompoundButton {

	/** Left edge of the thumb in pixels, from 0 (off) to getMaxThumbOffset() (on). */
	float thumbOffset;

	/**
	 * Drawing state is kept in fields so onDraw allocates nothing per frame.
	 */
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF trackBounds = new RectF();

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		trackPaint.setColor(0xffcccccc);
	}

	/** The thumb is as wide as the view is high, so it travels the rest of the width. */
	public float getMaxThumbOffset() {
		return getWidth() - getHeight();
	}

	@Override
	public void setChecked(boolean checked) {
		// The offset is set before super.setChecked so a change listener already sees the matching
		// thumb. Before layout the width is 0 and this gives 0; onSizeChanged corrects it.
		thumbOffset = checked ? getMaxThumbOffset() : 0;
		super.setChecked(checked);
		invalidate();
	}

	@Override
	public void toggle() {
		boolean on = !isChecked();
		// The state does not flip here; SwitchAnimator sets it when the thumb arrives. The sign of
		// the last argument follows the target state.
		post(new SwitchAnimator(this, on, on ? 0.5f : -0.5f));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size is 52 by 28 dp. At density 2 that is 104 by 56 px, so the thumb travels
		// 48 px.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// This places the thumb again for the real size, since setChecked may have run while the
		// width was still 0.
		thumbOffset = isChecked() ? getMaxThumbOffset() : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		trackBounds.set(0, 0, getWidth(), h);
		canvas.drawRoundRect(trackBounds, h / 2, h / 2, trackPaint);
		thumbPaint.setColor(isChecked() ? 0xff388e3c : 0xffffffff);
		// A radius of h / 2 - 2 leaves a 2 px ring of track around the thumb.
		canvas.drawCircle(thumbOffset + h / 2, h / 2, h / 2 - 2, thumbPaint);
	}

}
