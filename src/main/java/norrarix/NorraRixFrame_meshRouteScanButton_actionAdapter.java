/*
 * Relays action events from the mesh route scan button to
 * NorraRixFrame.meshRouteScanButton_actionPerformed, using the frame given to the constructor.
 */
package norrarix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NorraRixFrame_meshRouteScanButton_actionAdapter implements ActionListener {
  private NorraRixFrame adaptee;

  NorraRixFrame_meshRouteScanButton_actionAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.meshRouteScanButton_actionPerformed(e);
  }
}
