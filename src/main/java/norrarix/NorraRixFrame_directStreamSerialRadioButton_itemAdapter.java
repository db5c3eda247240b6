/*
 * Relays item state changes of this radio button to
 * NorraRixFrame.directStreamSerialRadioButton_itemStateChanged, using the frame given to the
 * constructor, for both selection and deselection.
 */
package norrarix;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NorraRixFrame_directStreamSerialRadioButton_itemAdapter implements ItemListener {
  private NorraRixFrame adaptee;

  NorraRixFrame_directStreamSerialRadioButton_itemAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.directStreamSerialRadioButton_itemStateChanged(e);
  }
}
