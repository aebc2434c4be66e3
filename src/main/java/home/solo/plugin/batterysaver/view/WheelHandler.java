/*
 * Drives WheelView's two animations from messages on its animHandler and redraws the view on each
 * message. WHAT_ANIMATE advances angle by step and reposts while animating is set; WHAT_FILL grows
 * fillAngle by fillStep and reposts until it passes angle, then calls stopFill.
 */
package home.solo.plugin.batterysaver.view;

import android.os.Handler;
import android.os.Message;

final class WheelHandler extends Handler {

  final WheelView wheel;

  static final int WHAT_ANIMATE = 0;

  static final int WHAT_FILL = 1;

  WheelHandler(WheelView wheel) {
    this.wheel = wheel;
  }

  @Override
  public final void handleMessage(Message msg) {
    wheel.invalidate();
    switch (msg.what) {
      case WHAT_ANIMATE:
        if (wheel.animating) {
          wheel.angle += wheel.step;
          // angle wraps by one full turn, 100 units, so the segment moves on without a jump.
          if (wheel.angle >= 100) wheel.angle -= 100;
          wheel.animHandler.sendEmptyMessageDelayed(WHAT_ANIMATE, wheel.frameDelay);
        }
        break;
      case WHAT_FILL:
        if (wheel.filling) {
          wheel.fillAngle += wheel.fillStep;
          // With fillStep 2 and angle 5, fillAngle goes 2, 4, 6, and the third message stops the
          // fill.
          if (wheel.fillAngle > wheel.angle) {
            wheel.stopFill();
          } else {
            Message m = new Message();
            m.what = WHAT_FILL;
            wheel.animHandler.sendMessageDelayed(m, wheel.frameDelay);
          }
        }
        break;
      default:
        break;
    }
  }

}
