package norrarix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adapter to go from button action event to method call
 */
class NewPasswordDialog_okButton_actionAdapter implements ActionListener
  {


  private NewPasswordDialog adaptee;


  NewPasswordDialog_okButton_actionAdapter(NewPasswordDialog adaptee)
    {
    this.adaptee = adaptee;
    } // constructor


  public void actionPerformed(ActionEvent e)
    {
    adaptee.okButton_actionPerformed(e);
    } // actionPerformed

  } // NewPasswordDialog_okButton_actionAdapter
