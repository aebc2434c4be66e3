/*
 * Draws a circular progress ring: a full track circle, a coloured arc, a filled centre disc and
 * centred lines of text. Progress fields count in hundredths of a turn, so each unit is 3.6
 * degrees, and 0 starts at the top. onDraw picks one of three arc modes; setProgress, startFill,
 * stop and stopFill switch between them, and WheelHandler advances them by reading and writing
 * angle, fillAngle and the mode flags through animHandler.
 */
package home.solo.plugin.batterysaver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import home.solo.plugin.batterysaver.StyleableIds;

public class WheelView extends View {

  private int radius = 100;

  private int innerRadius = 80;

  private int sweepAngle = 60;

  private int strokeWidth = 20;

  private int ringWidth = 20;

  private int textSize = 20;

  private int topPadding = 5;

  private int bottomPadding = 5;

  private int leftPadding = 5;

  private int rightPadding = 5;

  private int arcColor = 0xaa000000;

  private int centerColor = 0x00000000;

  private int trackColor = 0xaadddddd;

  private int textColor = 0xff000000;

  private Paint arcPaint = new Paint();

  private Paint centerPaint = new Paint();

  private Paint trackPaint = new Paint();

  private Paint textPaint = new Paint();

  private RectF outerRect = new RectF();

  private RectF arcRect = new RectF();

  int step = 3;

  /**
   * Milliseconds between handler frames; the constructor clamps negative values to 0.
   */
  int frameDelay = 0;

  Handler animHandler = new WheelHandler(this);

  /**
   * Progress in hundredths of a turn; a value of 25 draws a quarter ring.
   */
  int angle = 0;

  boolean animating = false;

  int fillStep = 2;

  boolean filling = false;

  int fillAngle = 0;

  private String text = "";

  private String[] lines = {};

  public WheelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Attributes are read by index into StyleableIds.progressAttrs, so these indexes must match
    // that array's order.
    TypedArray arr = context.obtainStyledAttributes(attrs, StyleableIds.progressAttrs);
    strokeWidth = (int) arr.getDimension(10, strokeWidth);
    ringWidth = (int) arr.getDimension(6, ringWidth);
    step = (int) arr.getDimension(7, step);
    frameDelay = arr.getInteger(8, frameDelay);
    if (frameDelay < 0) frameDelay = 0;
    arcColor = arr.getColor(4, arcColor);
    sweepAngle = (int) arr.getDimension(11, sweepAngle);
    textSize = (int) arr.getDimension(3, textSize);
    textColor = arr.getColor(2, textColor);
    // setText runs only when the attribute is present; otherwise lines stays empty and no text is
    // drawn.
    if (arr.hasValue(1)) setText(arr.getString(1));
    trackColor = arr.getColor(5, trackColor);
    centerColor = arr.getColor(9, centerColor);
    arr.recycle();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The super getters are used because this class overrides them to return these cached fields.
    topPadding = super.getPaddingTop();
    bottomPadding = super.getPaddingBottom();
    leftPadding = super.getPaddingLeft();
    rightPadding = super.getPaddingRight();
    // Sizes come from the layout params rather than from measurement, so the layout must give an
    // exact width and height. For example, width 200, padding 5 and stroke 20 give radius (200 - 5
    // - 20) / 2 = 87 and innerRadius 68.
    outerRect = new RectF(leftPadding, topPadding,
            getLayoutParams().width - rightPadding, getLayoutParams().height - bottomPadding);
    arcRect = new RectF(leftPadding + strokeWidth, topPadding + strokeWidth,
            getLayoutParams().width - rightPadding - strokeWidth, getLayoutParams().height - bottomPadding - strokeWidth);
    radius = (getLayoutParams().width - rightPadding - strokeWidth) / 2;
    innerRadius = radius - strokeWidth + 1;
    arcPaint.setColor(arcColor);
    arcPaint.setAntiAlias(true);
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeWidth(strokeWidth);
    trackPaint.setColor(trackColor);
    trackPaint.setAntiAlias(true);
    trackPaint.setStyle(Paint.Style.STROKE);
    trackPaint.setStrokeWidth(ringWidth);
    centerPaint.setColor(centerColor);
    centerPaint.setAntiAlias(true);
    centerPaint.setStyle(Paint.Style.FILL);
    textPaint.setColor(textColor);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setAntiAlias(true);
    textPaint.setTextSize(textSize);
    invalidate();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawArc(arcRect, 360, 360, false, trackPaint);
    // At 20 units or less, a fifth of the ring, the arc switches to a fixed colour; above that it
    // goes back to arcColor.
    if (angle <= 20) arcPaint.setColor(0xffff0000);
    else arcPaint.setColor(arcColor);
    // When animating, a segment of sweepAngle degrees is drawn starting at angle; when filling,
    // the arc runs from the top through fillAngle; otherwise it runs from the top through angle,
    // so angle 50 gives a half ring.
    if (animating) canvas.drawArc(arcRect, angle * 3.6f - 90, sweepAngle, false, arcPaint);
    else if (filling) canvas.drawArc(arcRect, -90, fillAngle * 3.6f, false, arcPaint);
    else canvas.drawArc(arcRect, -90, angle * 3.6f, false, arcPaint);
    // This equals arcRect's centre: arcRect starts at leftPadding + strokeWidth, so adding half
    // its width lands in the middle.
    canvas.drawCircle(arcRect.width() / 2 + strokeWidth + leftPadding,
            arcRect.height() / 2 + strokeWidth + topPadding, innerRadius, centerPaint);
    // Every line is centred horizontally by subtracting half its measured width. Lines are
    // textSize apart, and the block is centred vertically.
    for (int i = 0; i < lines.length; i++) {
      String line = lines[i];
      float width = textPaint.measureText(line) / 2;
      // With two lines, textSize 20 and height 200, the baselines fall at 100 and 120.
      canvas.drawText(line, getWidth() / 2 - width,
              (getHeight() / 2) + (textSize / 2) + (2 * i - lines.length + 1) * textSize / 2f, textPaint);
    }
  }

  public final void stop() {
    animating = false;
    angle = 0;
    animHandler.removeMessages(WheelHandler.WHAT_ANIMATE);
  }

  /**
   * Sets the static arc and sends one WHAT_ANIMATE, which redraws the view but does not repost,
   * because animating is false.
   */
  public final void setProgress(int progress) {
    animating = false;
    angle = progress;
    animHandler.sendEmptyMessage(WheelHandler.WHAT_ANIMATE);
  }

  /**
   * Restarts the fill from 0; WheelHandler grows it until it passes angle and then calls stopFill.
   */
  public final void startFill() {
    animating = false;
    filling = true;
    fillAngle = 0;
    Message m = new Message();
    m.what = WheelHandler.WHAT_FILL;
    animHandler.sendMessage(m);
  }

  public final void stopFill() {
    filling = false;
    fillAngle = 0;
    animHandler.removeMessages(WheelHandler.WHAT_FILL);
    this.invalidate();
  }

  public final void setText(String text) {
    this.text = text;
    lines = text.split("\n");
  }

  /**
   * These padding getters return the view's padding as copied in onAttachedToWindow. Before attach
   * they return the field defaults of 5.
   */
  @Override
  public int getPaddingTop() {
    return topPadding;
  }

  @Override
  public int getPaddingBottom() {
    return bottomPadding;
  }

  @Override
  public int getPaddingLeft() {
    return leftPadding;
  }

  @Override
  public int getPaddingRight() {
    return rightPadding;
  }

}
