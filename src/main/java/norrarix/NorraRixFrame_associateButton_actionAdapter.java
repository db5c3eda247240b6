/*
 * Relays action events from the associate button to NorraRixFrame.associateButton_actionPerformed,
 * using the frame given to the constructor.
 */
package norrarix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NorraRixFrame_associateButton_actionAdapter implements ActionListener {
  private NorraRixFrame adaptee;

  NorraRixFrame_associateButton_actionAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.associateButton_actionPerformed(e);
  }
}
