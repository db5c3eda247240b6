/*
 * Relays action events from the exit menu item to NorraRixFrame.jMenuFileExit_actionPerformed,
 * using the frame given to the constructor.
 */
package norrarix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NorraRixFrame_jMenuFileExit_ActionAdapter implements ActionListener {
  NorraRixFrame adaptee;

  NorraRixFrame_jMenuFileExit_ActionAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    adaptee.jMenuFileExit_actionPerformed(actionEvent);
  }
}
