/*
 * Relays selection changes of the pod list to NorraRixFrame.podList_valueChanged, using the frame
 * given to the constructor.
 */
package norrarix;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class NorraRixFrame_podList_listSelectionAdapter implements ListSelectionListener {
  private NorraRixFrame adaptee;

  NorraRixFrame_podList_listSelectionAdapter(NorraRixFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void valueChanged(ListSelectionEvent e) {
    adaptee.podList_valueChanged(e);
  }
}
