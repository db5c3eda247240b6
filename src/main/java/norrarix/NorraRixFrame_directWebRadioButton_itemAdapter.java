/*
 * Relays item state changes of this radio button to
 * NorraRixFrame.directWebRadioButton_itemStateChanged, using the frame given to the constructor.
 */
package norrarix;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NorraRixFrame_directWebRadioButton_itemAdapter implements ItemListener {
  private NorraRixFrame adaptee;

  NorraRixFrame_directWebRadioButton_itemAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.directWebRadioButton_itemStateChanged(e);
  }
}
