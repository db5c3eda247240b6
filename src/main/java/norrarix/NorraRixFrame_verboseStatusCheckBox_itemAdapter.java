/*
 * Forwards item events from the verbose-status check box to NorraRixFrame's handler, passing each
 * event unchanged to the frame given at construction.
 */
package norrarix;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NorraRixFrame_verboseStatusCheckBox_itemAdapter implements ItemListener
{
    private NorraRixFrame adaptee;
    NorraRixFrame_verboseStatusCheckBox_itemAdapter(NorraRixFrame adaptee)
    {
        this.adaptee = adaptee;
    }
    
    public void itemStateChanged(ItemEvent e)
    {
        adaptee.verboseStatusCheckBox_itemStateChanged(e);
    }
}
