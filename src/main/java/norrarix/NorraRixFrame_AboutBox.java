/*
 * A non-modal About dialog that shows the parent frame's title as its only text; its single OK
 * button reports to the dialog itself, which disposes on any action.
 */
package norrarix;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The Help > About dialog: names the program, OK closes it */
public class NorraRixFrame_AboutBox extends JDialog implements ActionListener
{
  static final long serialVersionUID = 0L;

  JLabel nameLabel = new JLabel();
  JPanel buttonPanel = new JPanel();
  JButton okButton = new JButton();

  public NorraRixFrame_AboutBox(Frame parent)
  {
    super(parent, "About");
    // The title is copied once, at construction, so a later title change isn't shown; a null
    // parent passes the super call but fails here.
    nameLabel.setText(parent.getTitle());
    nameLabel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    okButton.setText("OK");
    okButton.addActionListener(this);
    buttonPanel.add(okButton);
    getContentPane().add(nameLabel, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    setResizable(false);
  }

  /**
   * Only okButton registers this listener, so every event here is an OK press and closes the
   * dialog.
   */
  public void actionPerformed(ActionEvent e)
  {
    dispose();
  }
}
