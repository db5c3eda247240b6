/*
 * Relays action events from the submit button to NorraRixFrame.submitButton_actionPerformed, using
 * the frame given to the constructor.
 */
package norrarix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NorraRixFrame_submitButton_actionAdapter implements ActionListener {
  private NorraRixFrame adaptee;

  NorraRixFrame_submitButton_actionAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.submitButton_actionPerformed(e);
  }
}
