/*
 * Relays item state changes of the test pattern toggle button to
 * NorraRixFrame.dataTestPatternToggleButton_itemStateChanged, using the frame given to the
 * constructor.
 */
package norrarix;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NorraRixFrame_dataTestPatternToggleButton_itemAdapter implements ItemListener {
  private NorraRixFrame adaptee;

  NorraRixFrame_dataTestPatternToggleButton_itemAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.dataTestPatternToggleButton_itemStateChanged(e);
  }
}
