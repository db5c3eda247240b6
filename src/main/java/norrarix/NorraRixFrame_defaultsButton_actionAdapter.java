/*
 * Relays action events from the defaults button to NorraRixFrame.defaultsButton_actionPerformed,
 * using the frame given to the constructor.
 */
package norrarix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NorraRixFrame_defaultsButton_actionAdapter implements ActionListener {
  private NorraRixFrame adaptee;

  NorraRixFrame_defaultsButton_actionAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.defaultsButton_actionPerformed(e);
  }
}
