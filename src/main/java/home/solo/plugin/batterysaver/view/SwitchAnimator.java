/*
 * Moves a SwitchView's thumb by step × 33 every 33 ms toward its maximum offset (on) or toward 0
 * (off), clamps it at the end, and then sets the checked state. With step 0.1 and a maximum of 10,
 * the offset goes 3.3, 6.6, 9.9, 10, and then the view is checked.
 */
package home.solo.plugin.batterysaver.view;

final class SwitchAnimator implements Runnable {

  private final float target;

  private boolean on;

  private float step;

  final SwitchView view;

  public SwitchAnimator(SwitchView view, boolean on, float step) {
    this.view = view;
    this.target = view.getMaxThumbOffset();
    this.on = on;
    this.step = step;
  }

  @Override
  public final void run() {
    boolean end = (on && view.thumbOffset >= target) || (!on && view.thumbOffset <= 0);

    if (end) {
      view.setChecked(on);
      view.invalidate();
    } else {
      view.thumbOffset = view.thumbOffset + (step * 33.0f);

      if (on && view.thumbOffset > target) {
        view.thumbOffset = target;
      } else if (!on && view.thumbOffset < 0) {
        view.thumbOffset = 0;
      }

      view.invalidate();
      view.postDelayed(this, 33L);
    }
  }
}
