/*
 * Relays action events from the channel scan button to
 * NorraRixFrame.channelScanButton_actionPerformed, using the frame given to the constructor.
 */
package norrarix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NorraRixFrame_channelScanButton_actionAdapter implements ActionListener {
  private NorraRixFrame adaptee;

  NorraRixFrame_channelScanButton_actionAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.channelScanButton_actionPerformed(e);
  }
}
