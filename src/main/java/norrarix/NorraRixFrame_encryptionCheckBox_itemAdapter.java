/*
 * Relays item state changes of the encryption check box to
 * NorraRixFrame.encryptionCheckBox_itemStateChanged, using the frame given to the constructor.
 */
package norrarix;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NorraRixFrame_encryptionCheckBox_itemAdapter implements ItemListener {
  private NorraRixFrame adaptee;

  NorraRixFrame_encryptionCheckBox_itemAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.encryptionCheckBox_itemStateChanged(e);
  }
}
