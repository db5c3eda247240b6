/*
 * Relays action events from the change-password button to
 * NorraRixFrame.changePasswordButton_actionPerformed, using the frame given to the constructor.
 */
package norrarix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NorraRixFrame_changePasswordButton_actionAdapter implements ActionListener {
  private NorraRixFrame adaptee;

  NorraRixFrame_changePasswordButton_actionAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.changePasswordButton_actionPerformed(e);
  }
}
