/*
 * Relays action events from the remove-pod button to
 * NorraRixFrame.removePodButton_actionPerformed, using the frame given to the constructor.
 */
package norrarix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NorraRixFrame_removePodButton_actionAdapter implements ActionListener {
  private NorraRixFrame adaptee;

  NorraRixFrame_removePodButton_actionAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.removePodButton_actionPerformed(e);
  }
}
