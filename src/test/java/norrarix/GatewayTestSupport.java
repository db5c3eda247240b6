package norrarix;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/**
 * One program, built by its main class, and one gateway stand-in, shared by every test of the run
 * (the program binds UDP 31594 and polls for ever). Each test starts from reset().
 */
public class GatewayTestSupport
{
  static final String MESH = "00:50:c2:4a:10:01";
  static final String OLDER = "00:50:c2:10:20:02";
  static final String KONA = "00:50:c2:4a:10:03";

  static GatewayStandIn standIn;
  static NorraRixFrame frame;

  interface Check
  {
    boolean ok() throws Exception;
  }

  interface Action
  {
    void run() throws Exception;
  }

  /**
   * The null check under the class lock makes start idempotent, so every reset can call it; the
   * locale and the property are set before main so the frame is built with them.
   */
  static synchronized void start() throws Exception
  {
    if (frame != null)
      return;
    // English keeps dialog button texts such as "OK", "Yes", "No" and "Cancel", which answer()
    // matches by text.
    Locale.setDefault(Locale.ENGLISH);
    System.setProperty("norrarix.gateway.address", "127.0.0.1");
    standIn = new GatewayStandIn();
    standIn.start();
    NorraRix.main(new String[0]);
    // main only queues the frame's creation, so frames are scanned on the EDT until one shows; if
    // several show, the last one found is kept.
    waitFor("the frame to show", () -> onEdt(() ->
    {
      for (Frame f : Frame.getFrames())
        if (f instanceof NorraRixFrame && f.isShowing())
          frame = (NorraRixFrame)f;
      return frame != null;
    }));
  }

  /** No dialog, no selection, every gateway at its starting settings and listed, no command waiting */
  static void reset() throws Exception
  {
    start();
    // The search runs again after each dispose, because closing one dialog can leave another
    // showing.
    for (JDialog dlg = showingDialog(); dlg != null; dlg = showingDialog())
    {
      final JDialog shown = dlg;
      onEdt(() -> shown.dispose());
    }
    // The handler is called directly with a null event, so it must not read its argument.
    onEdt(() -> frame.cancelChangesButton_actionPerformed(null));
    // A click off the logo's corners leaves service mode
    clickLogo(200, 50);
    synchronized (standIn)
    {
      for (GatewayStandIn.Gateway gw : standIn.gateways)
        gw.reset();
      standIn.acknowledge = true;
    }
    // Waiting for a new cycle makes the list checked next come from a poll answered after the
    // reset, not from state left by the last test.
    freshCycle();
    waitFor("all three gateways listed", () -> listed().equals(Arrays.asList(OLDER, MESH, KONA)));
    idle();
  }

  static void clickLogo(int x, int y) throws Exception
  {
    // A synthetic single click at (x, y) in the logo's own coordinates, sent straight to the
    // label's listeners on the EDT, so no real mouse is needed.
    onEdt(() -> frame.logoLabel.dispatchEvent(new MouseEvent(frame.logoLabel, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false)));
  }

  static void waitFor(String what, Check check) throws Exception
  {
    // A 30 s budget, checked every 100 ms; the check runs on the calling thread, so checks that
    // touch Swing wrap themselves in onEdt.
    long end = System.currentTimeMillis() + 30000;
    while (!check.ok())
    {
      if (System.currentTimeMillis() > end)
        fail("timed out waiting for " + what);
      Thread.sleep(100);
    }
  }

  static <T> T onEdt(Callable<T> task) throws Exception
  {
    // A list carries the result out of the lambda, since lambdas only capture effectively final
    // locals; it also holds a null result.
    final List<T> result = new ArrayList<T>();
    // Exceptions are kept and rethrown on the calling thread; Errors such as AssertionError aren't
    // caught and instead surface from invokeAndWait wrapped in InvocationTargetException.
    final Exception[] error = new Exception[1];
    SwingUtilities.invokeAndWait(() ->
    {
      try
      {
        result.add(task.call());
      }
      catch (Exception e)
      {
        error[0] = e;
      }
    });
    if (error[0] != null)
      throw error[0];
    return result.get(0);
  }

  static void onEdt(Action action) throws Exception
  {
    onEdt(() ->
    {
      action.run();
      return null;
    });
  }

  /** For what opens a modal dialog: answer it with answer() */
  static void later(Action action)
  {
    // invokeLater returns at once, which leaves the EDT inside the modal dialog's loop while the
    // test thread calls answer(); checked exceptions are wrapped because a Runnable can't throw
    // them.
    SwingUtilities.invokeLater(() ->
    {
      try
      {
        action.run();
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
    });
  }

  /** A private field of the frame */
  @SuppressWarnings("unchecked")
  static <T> T field(String name) throws Exception
  {
    // getDeclaredField looks only at NorraRixFrame itself, not its superclasses, and throws
    // NoSuchFieldException for a name it lacks.
    java.lang.reflect.Field fld = NorraRixFrame.class.getDeclaredField(name);
    fld.setAccessible(true);
    // T comes from the caller's target type, so a wrong type fails with ClassCastException at the
    // caller's assignment, not here.
    return (T)fld.get(frame);
  }

  static List<Object> items(ListModel<?> model)
  {
    List<Object> items = new ArrayList<Object>();
    for (int ii = 0; ii < model.getSize(); ii++)
      items.add(model.getElementAt(ii));
    return items;
  }

  /** The Gateway List as shown */
  static List<Object> listed() throws Exception
  {
    return onEdt(() -> items(frame.GWSerialNumList.getModel()));
  }

  /** What the frame shows for a gateway this cycle */
  static RemoteGWParmsClass displayed(String serial_num)
  {
    // The index and the element are read under the frame's monitor, the same one whileShown holds
    // while replacing both vectors, so the two parallel vectors are read as one pair.
    synchronized (frame)
    {
      int index = frame.displayedSerialNumList.indexOf(serial_num);
      return index == -1 ? null : frame.displayedRemoteParmsList.get(index);
    }
  }

  static GatewayStandIn.Gateway gateway(String serial_num)
  {
    return standIn.findGateway(serial_num);
  }

  static String cfg(String serial_num, String tag)
  {
    synchronized (standIn)
    {
      return gateway(serial_num).cfg.get(tag);
    }
  }

  /**
   * The log's size now; received(mark, ...) then reads only what comes later, which holds only
   * while the list just grows.
   */
  static int mark()
  {
    return standIn.requests.size();
  }

  /** The requests the stand-in received since mark that contain text */
  static List<String> received(int mark, String text)
  {
    List<String> found = new ArrayList<String>();
    // subList is a view of the live list, so it is walked while holding the list's monitor.
    synchronized (standIn.requests)
    {
      for (String request : standIn.requests.subList(mark, standIn.requests.size()))
        if (request.contains(text))
          found.add(request);
    }
    return found;
  }

  static String waitReceived(int mark, String text) throws Exception
  {
    waitFor(text, () -> received(mark, text).size() > 0);
    return received(mark, text).get(0);
  }

  /** Waits for a poll sent from now on, and for the frame to show its answers */
  static void freshCycle() throws Exception
  {
    // Polls sent before this call are counted first, so only a later poll ends the wait.
    int polls = received(0, "1 poll").size();
    waitFor("a poll", () -> received(0, "1 poll").size() > polls);
    // Compared by reference: the wait ends only when the frame has put a new vector object in
    // place.
    Object shown = frame.displayedRemoteParmsList;
    waitFor("the poll's answers shown", () -> frame.displayedRemoteParmsList != shown);
    // An empty EDT task runs after every event queued before it, so the new cycle's screen updates
    // are done on return.
    onEdt(() -> null);
  }

  static void idle() throws Exception
  {
    waitFor("no command in progress", () -> onEdt(() -> !frame.commandInProgress));
  }

  static void pick(String serial_num) throws Exception
  {
    waitFor(serial_num + " listed", () -> listed().contains(serial_num));
    // Queued with later rather than onEdt, because selecting a secure gateway can open a modal
    // password prompt that would block invokeAndWait.
    later(() -> frame.GWSerialNumList.setSelectedValue(serial_num, false));
  }

  static void select(String serial_num) throws Exception
  {
    pick(serial_num);
    waitFor(serial_num + " selected", () -> onEdt(() -> serial_num.equals(frame.selectedSerialNum)));
    idle();
  }

  static JDialog showingDialog()
  {
    // getWindows also returns disposed windows that still exist, hence the isShowing filter; if
    // several dialogs show, the first in that array is returned.
    for (Window window : Window.getWindows())
      if (window instanceof JDialog && window.isShowing())
        return (JDialog)window;
    return null;
  }

  static JDialog dialog() throws Exception
  {
    final JDialog[] found = new JDialog[1];
    // The assignment inside the check keeps the dialog that the passing check found.
    waitFor("a dialog", () -> (found[0] = showingDialog()) != null);
    return found[0];
  }

  /**
   * A depth-first walk: each label's text goes on its own line after the title, and buttons
   * include check boxes and radio buttons, since both are AbstractButtons.
   */
  static void collect(Container container, StringBuilder text, List<JPasswordField> fields, List<AbstractButton> buttons)
  {
    for (Component comp : container.getComponents())
    {
      if (comp instanceof JLabel && ((JLabel)comp).getText() != null)
        text.append("\n").append(((JLabel)comp).getText());
      if (comp instanceof JPasswordField)
        fields.add((JPasswordField)comp);
      if (comp instanceof AbstractButton)
        buttons.add((AbstractButton)comp);
      if (comp instanceof Container)
        collect((Container)comp, text, fields, buttons);
    }
  }

  /** Fills the showing dialog's password fields in order, presses its button; returns its title and text */
  static String answer(String button, String... passwords) throws Exception
  {
    JDialog dlg = dialog();
    String text = onEdt(() ->
    {
      StringBuilder shown = new StringBuilder(dlg.getTitle());
      List<JPasswordField> fields = new ArrayList<JPasswordField>();
      List<AbstractButton> buttons = new ArrayList<AbstractButton>();
      collect(dlg.getContentPane(), shown, fields, buttons);
      // Fields are filled in walk order; more passwords than fields throws
      // IndexOutOfBoundsException on the EDT, which onEdt rethrows.
      for (int ii = 0; ii < passwords.length; ii++)
        fields.get(ii).setText(passwords[ii]);
      for (AbstractButton btn : buttons)
        if (button.equals(btn.getText()))
        {
          // The text is gathered before the click, because the click closes the dialog.
          btn.doClick();
          return shown.toString();
        }
      // An AssertionError isn't an Exception, so it escapes onEdt's catch and comes out of
      // invokeAndWait wrapped.
      throw new AssertionError("no " + button + " button in " + shown);
    });
    // Waiting for the close keeps the next answer() from finding this same dialog again.
    waitFor("the dialog to close", () -> !dlg.isShowing());
    return text;
  }
}
