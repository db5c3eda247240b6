/*
 * Relays action events from the scan-repeat check box to
 * NorraRixFrame.scanRepeatCheckBox_actionPerformed, using the frame given to the constructor.
 */
package norrarix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NorraRixFrame_scanRepeatCheckBox_actionAdapter implements ActionListener {
  private NorraRixFrame adaptee;

  NorraRixFrame_scanRepeatCheckBox_actionAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.scanRepeatCheckBox_actionPerformed(e);
  }
}
