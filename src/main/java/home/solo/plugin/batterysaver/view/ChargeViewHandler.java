package home.solo.plugin.batterysaver.view;

import android.os.Handler;
import android.os.Message;

/**
 * Every message invalidates the view. INDETERMINATE advances progress by pointerWidth and wraps
 * past 360. ROTATE advances rotateProgress by animationStep until it passes progress. Both repost
 * after frameDelay ms.
 */
final class ChargeViewHandler extends Handler {

  final ChargeView view;

  static final int INDETERMINATE = 0;

  static final int ROTATE = 1;

  ChargeViewHandler(ChargeView view) {
    this.view = view;
  }

  @Override
  public final void handleMessage(Message msg) {
    view.invalidate();
    switch (msg.what) {
      case INDETERMINATE:
        if (view.sweepMode) {
          view.progress += view.pointerWidth;
          if (view.progress > 360) {
            view.progress = 0;
          }
          view.handler.sendEmptyMessageDelayed(INDETERMINATE, view.frameDelay);
        }
        break;
      case ROTATE:
        if (view.rotating) {
          view.rotateProgress += view.animationStep;
          // Once rotateProgress passes progress, stopRotating ends the loop instead of reposting.
          if (view.rotateProgress > view.progress) {
            view.stopRotating();
          } else {
            Message m = new Message();
            m.what = ROTATE;
            view.handler.sendMessageDelayed(m, view.frameDelay);
          }
        }
        break;
      default:
        break;
    }
  }

}
