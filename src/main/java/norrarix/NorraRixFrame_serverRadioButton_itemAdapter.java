/*
 * Relays item state changes of the server radio button to
 * NorraRixFrame.serverRadioButton_itemStateChanged, using the frame given to the constructor.
 */
package norrarix;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NorraRixFrame_serverRadioButton_itemAdapter implements ItemListener {
  private NorraRixFrame adaptee;

  NorraRixFrame_serverRadioButton_itemAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.serverRadioButton_itemStateChanged(e);
  }
}
