/*
 * Relays the window-closing event to NorraRixFrame.this_windowClosing; other window events fall to
 * WindowAdapter's empty methods.
 */
package norrarix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class NorraRixFrame_this_windowAdapter extends WindowAdapter {
  private NorraRixFrame adaptee;

  NorraRixFrame_this_windowAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
