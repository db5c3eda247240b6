package norrarix;

import javax.swing.SwingUtilities;

/** Starts the program: the gateway configuration frame, centred on the screen */
public class NorraRix
{
  public static void main(String[] args)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        NorraRixFrame frame = new NorraRixFrame();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
      }
    });
  }
}
