/*
 * Relays typed keys in the primary test pattern field to
 * NorraRixFrame.primaryDataTestPatternTextField_keyTyped; key presses and releases are ignored.
 */
package norrarix;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NorraRixFrame_primaryDataTestPatternTextField_keyAdapter extends KeyAdapter {
  private NorraRixFrame adaptee;

  NorraRixFrame_primaryDataTestPatternTextField_keyAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void keyTyped(KeyEvent e) {
    adaptee.primaryDataTestPatternTextField_keyTyped(e);
  }
}
