/*
 * Relays action events from the cancel-changes button to
 * NorraRixFrame.cancelChangesButton_actionPerformed, using the frame given to the constructor.
 */
package norrarix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NorraRixFrame_cancelChangesButton_actionAdapter implements ActionListener {
  private NorraRixFrame adaptee;

  NorraRixFrame_cancelChangesButton_actionAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.cancelChangesButton_actionPerformed(e);
  }
}
