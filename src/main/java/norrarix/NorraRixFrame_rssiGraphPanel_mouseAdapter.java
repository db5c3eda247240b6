/*
 * Relays mouse exit and mouse press events on the RSSI graph panel to the matching NorraRixFrame
 * methods; other mouse events fall to MouseAdapter's empty methods.
 */
package norrarix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NorraRixFrame_rssiGraphPanel_mouseAdapter extends MouseAdapter {
  private NorraRixFrame adaptee;

  NorraRixFrame_rssiGraphPanel_mouseAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseExited(MouseEvent e) {
    adaptee.rssiGraphPanel_mouseExited(e);
  }

  public void mousePressed(MouseEvent e) {
    adaptee.rssiGraphPanel_mousePressed(e);
  }
}
