/*
 * Relays typed keys in the secondary test pattern field to
 * NorraRixFrame.secondaryDataTestPatternTextField_keyTyped; key presses and releases are ignored.
 */
package norrarix;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NorraRixFrame_secondaryDataTestPatternTextField_keyAdapter extends KeyAdapter {
  private NorraRixFrame adaptee;

  NorraRixFrame_secondaryDataTestPatternTextField_keyAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void keyTyped(KeyEvent e) {
    adaptee.secondaryDataTestPatternTextField_keyTyped(e);
  }
}
