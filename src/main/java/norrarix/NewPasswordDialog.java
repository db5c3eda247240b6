package norrarix;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.WindowConstants;

/** Dialog used to enter a new User Password  */
public class NewPasswordDialog extends JDialog
  {


  /** Standard serialVersionUID for Serializable classes.*/
  static final long serialVersionUID = 0;

  /** Possible return values from showDialog() */
  static final int OK = 0;
  static final int CANCEL = 1;
  static final int CONFIRM_FAILURE = 2;
  static final int EXISTING_PWD_NULL_ENTRY_FAILURE = 3;
  static final int NEW_PWD_FAILURE = 4;
  static final int NEW_PWD_WARN = 5;

  private int status = CANCEL;

  /** Existing password */
  String existingPwd = null;

  /** New password */
  String newPwd = null;

  /** Confirmed password */
  String confirmedPwd = null;

  // Swing components
  JPanel panel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  XYLayout xYLayout1 = new XYLayout();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JPasswordField existingPasswordField = new JPasswordField();
  JPasswordField newPasswordField = new JPasswordField();
  JPasswordField confirmPasswordField = new JPasswordField();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  XYLayout xYLayout2 = new XYLayout();

  /** Create a NewPasswordDialog with option's panel */
  public NewPasswordDialog(Frame owner, String title, boolean modal)
    {
    super( owner, title, modal );
    try
      {
      this.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
      jbInit();
      pack();
      }
    catch ( Exception exception )
      {
      exception.printStackTrace();
      }
    }

  public NewPasswordDialog() {
    this(new Frame(), "NewPasswordDialog", false);
  }

  // initialize components of dialog
  private void jbInit() throws Exception {
    panel1.setLayout(xYLayout2);
    jLabel1.setText("Enter Existing Password");
    getContentPane().setLayout(xYLayout1);
    okButton.setText("OK");
    okButton.addActionListener(new NewPasswordDialog_okButton_actionAdapter(this));
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new NewPasswordDialog_cancelButton_actionAdapter(this));
    xYLayout1.setWidth(400);
    xYLayout1.setHeight(244);
    panel1.setBorder(BorderFactory.createEtchedBorder());
    panel1.add(existingPasswordField, new XYConstraints(162, 35, 138, -1));
    panel1.add(jLabel1, new XYConstraints(20, 35, -1, -1));
    panel1.add(jLabel2, new XYConstraints(20, 94, -1, -1));
    panel1.add(newPasswordField, new XYConstraints(162, 94, 138, -1));
    panel1.add(confirmPasswordField, new XYConstraints(162, 131, 138, -1));
    panel1.add(jLabel3, new XYConstraints(20, 131, -1, -1));
    panel1.add(okButton, new XYConstraints(20, 185, -1, -1));
    panel1.add(cancelButton, new XYConstraints(93, 185, -1, -1));
    getContentPane().add(panel1, new XYConstraints(0, 0, 394, 235));
    jLabel3.setText("Confirm New Password");
    jLabel2.setText("Enter New Password");
  }

  /** Show the dialog.  Returns the status of dialog which can be: 
      OK (the OK button was selected)
      CANCEL (the CANCEL button was selected)
      CONFIRM_FAILURE (the new password and confirmation password don't match
      EXISTING_PWD_NULL_ENTRY_FAILURE (user did not enter the existing password)
      NEW_PWD_FAILURE (user did not enter the new password, or it contains whitespace)
      NEW_PWD_WARN (the new password lacks a lower case letter, an upper case letter or a digit) */

  public int showDialog() {
    status = CANCEL;
    setVisible(true);
    if (status == CANCEL)
      return status;

    existingPwd = new String( existingPasswordField.getPassword() );
    newPwd = new String( newPasswordField.getPassword() );
    confirmedPwd = new String( confirmPasswordField.getPassword() );

    if( ( existingPwd == null ) || ( existingPwd.length() == 0 ) )
      {
      // User did not enter an existing password
      existingPwd = null;
      newPwd = null;
      confirmedPwd = null;
      return( EXISTING_PWD_NULL_ENTRY_FAILURE );
      } // if

    if( ( newPwd == null ) || ( newPwd.length() == 0 ) )
      {
      // User did not enter a new password
      existingPwd = null;
      newPwd = null;
      confirmedPwd = null;
      return( NEW_PWD_FAILURE );
      } // if

    if( ( confirmedPwd == null ) || ( confirmedPwd.length() == 0 ) || ( confirmedPwd.equals( newPwd ) == false ) )
      {
      // Confirmed password is null or does not match new password
      existingPwd = null;
      newPwd = null;
      confirmedPwd = null;
      return( CONFIRM_FAILURE );
      } // if

    if( newPwd.matches( ".*\\s.*" ) == true )
      {
      // New password contains whitespace
      existingPwd = null;
      newPwd = null;
      confirmedPwd = null;
      return( NEW_PWD_FAILURE );
      } // if

    if( ( newPwd.matches( ".*[a-z].*" ) == false ) || ( newPwd.matches( ".*[A-Z].*" ) == false ) || ( newPwd.matches( ".*[0-9].*" ) == false ) )
      {
      // New password does not contain 1 or more lower case letters, 1 or more upper case letters, and 1 or more
      // numbers
      return( NEW_PWD_WARN );
      } // if

    // Password is OK
    return( status );

    } // showDialog

  public void okButton_actionPerformed(ActionEvent e) {
    status = OK;
    existingPwd = new String( existingPasswordField.getPassword() );
    newPwd = new String( newPasswordField.getPassword() );
    confirmedPwd = new String( confirmPasswordField.getPassword() );
    dispose();
  }

  public void cancelButton_actionPerformed(ActionEvent e) {
    status = CANCEL;
    dispose();
  }

} // NewPasswordDialog
