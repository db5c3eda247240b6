/*
 * Relays item state changes of this radio button to
 * NorraRixFrame.directStreamRadioButton_itemStateChanged, using the frame given to the
 * constructor.
 */
package norrarix;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NorraRixFrame_directStreamRadioButton_itemAdapter implements ItemListener {
  private NorraRixFrame adaptee;

  NorraRixFrame_directStreamRadioButton_itemAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.directStreamRadioButton_itemStateChanged(e);
  }
}
