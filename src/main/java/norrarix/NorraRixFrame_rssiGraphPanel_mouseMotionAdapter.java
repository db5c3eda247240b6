/*
 * Relays mouse moves over the RSSI graph panel to NorraRixFrame.rssiGraphPanel_mouseMoved; drags
 * fall to MouseMotionAdapter's empty method.
 */
package norrarix;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class NorraRixFrame_rssiGraphPanel_mouseMotionAdapter extends MouseMotionAdapter {
  private NorraRixFrame adaptee;

  NorraRixFrame_rssiGraphPanel_mouseMotionAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseMoved(MouseEvent e) {
    adaptee.rssiGraphPanel_mouseMoved(e);
  }
}
