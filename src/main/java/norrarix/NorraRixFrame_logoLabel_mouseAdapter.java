/*
 * Relays mouse clicks on the logo label to NorraRixFrame.logoLabel_mouseClicked; other mouse
 * events fall to MouseAdapter's empty methods.
 */
package norrarix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NorraRixFrame_logoLabel_mouseAdapter extends MouseAdapter {
  private NorraRixFrame adaptee;

  NorraRixFrame_logoLabel_mouseAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.logoLabel_mouseClicked(e);
  }
}
