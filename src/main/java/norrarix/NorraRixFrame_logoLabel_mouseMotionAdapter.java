/*
 * Relays mouse moves over the logo label to NorraRixFrame.logoLabel_mouseMoved; drags fall to
 * MouseMotionAdapter's empty method.
 */
package norrarix;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class NorraRixFrame_logoLabel_mouseMotionAdapter extends MouseMotionAdapter {
  private NorraRixFrame adaptee;

  NorraRixFrame_logoLabel_mouseMotionAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseMoved(MouseEvent e) {
    adaptee.logoLabel_mouseMoved(e);
  }
}
