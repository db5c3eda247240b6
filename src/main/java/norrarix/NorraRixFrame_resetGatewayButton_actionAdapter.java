/*
 * Relays action events from the reset-gateway button to
 * NorraRixFrame.resetGatewayButton_actionPerformed, using the frame given to the constructor.
 */
package norrarix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NorraRixFrame_resetGatewayButton_actionAdapter implements ActionListener {
  private NorraRixFrame adaptee;

  NorraRixFrame_resetGatewayButton_actionAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.resetGatewayButton_actionPerformed(e);
  }
}
