/*
 * Relays action events from the about menu item to NorraRixFrame.jMenuHelpAbout_actionPerformed,
 * using the frame given to the constructor.
 */
package norrarix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NorraRixFrame_jMenuHelpAbout_ActionAdapter implements ActionListener {
  NorraRixFrame adaptee;

  NorraRixFrame_jMenuHelpAbout_ActionAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    adaptee.jMenuHelpAbout_actionPerformed(actionEvent);
  }
}
