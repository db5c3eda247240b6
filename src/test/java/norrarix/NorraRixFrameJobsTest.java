package norrarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One test a job of shared/JOBS.md, through the frame that the main class builds */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NorraRixFrameJobsTest extends GatewayTestSupport
{
  @Before
  public void fresh() throws Exception
  {
    reset();
  }

  @Test
  public void job01Start() throws Exception
  {
    assertEquals("Kestrel Remote Gateway Configuration", frame.getTitle());
    // The listening thread and at least one live PollGatewayClass thread must both exist after
    // start.
    assertTrue(frame.listenSocketThread.isAlive());
    assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof PollGatewayClass && t.isAlive()));
    JMenuBar bar = frame.getJMenuBar();
    assertEquals("File", bar.getMenu(0).getText());
    assertEquals("Help", bar.getMenu(1).getText());
    assertEquals("Gateway Configuration", frame.mainTabbedPane.getTitleAt(0));
  }

  @Test
  public void job02DiscoverAndLoseAGateway() throws Exception
  {
    // Each poll's socket is closed once the poll is sent
    int polls = received(0, "1 poll").size();
    // Counts this process's open file descriptors through /proc, which only Linux offers; after 20
    // sends, fewer than 10 new descriptors shows the sockets aren't left open.
    int open = new File("/proc/self/fd").list().length;
    for (int ii = 0; ii < 20; ii++)
      new SendPacketClass(1, (byte[])null).sendPkt();
    assertTrue(new File("/proc/self/fd").list().length < open + 10);
    waitFor("the polls answered", () -> received(0, "1 poll").size() >= polls + 20);

    // reset() waited for the three gateways, sorted
    select(MESH);
    synchronized (standIn)
    {
      gateway(MESH).restarting = true;
    }
    // With no passwords given, answer just presses OK and returns the dialog's title and label
    // text.
    String msg = answer("OK");
    assertTrue(msg, msg.contains("(" + MESH + ") seems to have lost communication"));
    assertEquals("", onEdt(() -> frame.selectedSerialNum));
    assertEquals("", onEdt(() -> frame.hardwareVersion.getText()));
  }

  @Test
  public void job03View() throws Exception
  {
    select(MESH);
    // Read by reflection because the inner tab pane is private.
    JTabbedPane tabs = field("gwCfgTabbedPane");
    onEdt(() ->
    {
      assertEquals("B1-02 rev B", frame.hardwareVersion.getText());
      assertEquals("0.9.2-0", frame.firmwareVersion.getText());
      assertEquals("Power Switch", frame.resetReason.getText());
      // The history entry keeps a leading space and a double space where the parser drops the
      // process id, as the rules test shows.
      assertEquals(" Dec 17 08:00:01  Gateway started", frame.statusHistoryText.getModel().getElementAt(0));
      assertEquals("192.0.2.21", ((JTextField)field("IPAddressValue")).getText());
      assertEquals("192.0.2.2", ((JTextField)field("dns2Value")).getText());
      // For this gateway, tab 3 is enabled and tab 2, the proxy tab, is not.
      assertTrue(tabs.isEnabledAt(3));
      assertTrue(frame.serverRadioButton.isSelected());
      assertEquals("collector.region1.example", frame.homeURLValue.getText());
      assertFalse(tabs.isEnabledAt(2));
    });
  }

  @Test
  public void job04IpSettings() throws Exception
  {
    select(MESH);
    JCheckBox dhcp = field("DHCPCheckBox");
    JTextField address = field("IPAddressValue");
    onEdt(() ->
    {
      assertFalse(frame.submitButton.isEnabled());
      assertTrue(address.isEditable());
      // DHCP makes the address read-only and a change enables Submit; the second click turns DHCP
      // back off before the address is edited, and Cancel then throws both edits away.
      dhcp.doClick();
      assertFalse(address.isEditable());
      assertTrue(frame.submitButton.isEnabled());
      dhcp.doClick();
      address.setText("192.0.2.99");
      assertTrue(frame.submitButton.isEnabled());
      frame.cancelChangesButton.doClick();
    });
    // The original address after reselecting shows that Cancel sent nothing.
    select(MESH);
    assertEquals("192.0.2.21", onEdt(() -> address.getText()));
    onEdt(() ->
    {
      address.setText("192.0.2.99");
      frame.submitButton.doClick();
    });
    waitFor("the gateway to take the address", () -> "192.0.2.99".equals(cfg(MESH, "cfgipaddr")));
    freshCycle();
    select(MESH);
    assertEquals("192.0.2.99", onEdt(() -> address.getText()));
  }

  @Test
  public void job05SocksProxy() throws Exception
  {
    select(KONA);
    int mark = mark();
    onEdt(() ->
    {
      ((JCheckBox)field("useSOCKSProxyCheckBox")).doClick();
      // Turning the proxy on selects SOCKS5 first; SOCKS4a then makes the password field
      // read-only.
      assertTrue(((JRadioButton)field("enableSOCKS5RadioButton")).isSelected());
      ((JRadioButton)field("enableSOCKS4aRadioButton")).doClick();
      assertFalse(((JPasswordField)field("socksProxyPasswordPasswordField")).isEditable());
      ((JRadioButton)field("enableSOCKS5RadioButton")).doClick();
      ((JTextField)field("socksProxyHostnameTextField")).setText("proxy.example");
      ((JTextField)field("socksProxyPortNumberTextField")).setText("1081");
      ((JTextField)field("socksProxyUsernameTextField")).setText("user1");
      ((JPasswordField)field("socksProxyPasswordPasswordField")).setText("pw1");
      ((JCheckBox)field("localSOCKS5DNSCheckBox")).doClick();
      frame.submitButton.doClick();
    });
    waitFor("the proxy settings", () -> "4".equals(cfg(KONA, "cfgsockshosttype")));
    assertEquals(Arrays.asList("proxy.example", "1081", "user1", "pw1"), Arrays.asList(cfg(KONA, "cfgsockshostname"),
      cfg(KONA, "cfgsockshostport"), cfg(KONA, "cfgsocksusername"), cfg(KONA, "cfgsockspwd")));
    // The first request with the proxy tag starts with "4 " and the serial, the form this test
    // expects for commands to KONA.
    assertTrue(waitReceived(mark, "<cfgsockshosttype>").startsWith("4 " + KONA));

    // Unchecked and checked again, the gateway's own proxy type is kept
    freshCycle();
    select(KONA);
    onEdt(() ->
    {
      ((JCheckBox)field("useSOCKSProxyCheckBox")).doClick();
      ((JCheckBox)field("useSOCKSProxyCheckBox")).doClick();
      ((JTextField)field("socksProxyPortNumberTextField")).setText("1082");
      frame.submitButton.doClick();
    });
    waitFor("the new port", () -> "1082".equals(cfg(KONA, "cfgsockshostport")));
    // Unchecking and rechecking the proxy box left the stored type at "4" while only the port
    // changed.
    assertEquals("4", cfg(KONA, "cfgsockshosttype"));
  }

  @Test
  public void job06StreamType() throws Exception
  {
    select(MESH);
    onEdt(() ->
    {
      // Direct stream hides the path and fills port 41234; direct serial hides the advanced panel;
      // direct web shows it with encryption and fills its default host, port and path.
      frame.directStreamRadioButton.doClick();
      assertFalse(frame.pathValue.isVisible());
      assertEquals("41234", frame.portNumberValue.getText());
      frame.directStreamSerialRadioButton.doClick();
      assertFalse(frame.advancedPanel.isVisible());
      frame.directWebRadioButton.doClick();
      assertTrue(frame.advancedPanel.isVisible());
      assertTrue(frame.encryptionCheckBox.isVisible());
      assertEquals("192.168.1.1", frame.homeURLValue.getText());
      assertEquals("80", frame.portNumberValue.getText());
      assertEquals("/index.html", frame.pathValue.getText());
    });
    // Submit is queued with later because changing the stream mode raises a modal notice.
    later(() -> frame.submitButton.doClick());
    String msg = answer("OK");
    assertTrue(msg, msg.contains("changed from Server to DirectWeb.  You may be required to power-cycle"));
    waitFor("the stream settings", () -> "DirectWeb".equals(cfg(MESH, "cfgcustmode")));
    // "off" for cfgssl follows from the encryption box being left unchecked.
    assertEquals(Arrays.asList("192.168.1.1", "80", "/index.html", "off"), Arrays.asList(cfg(MESH, "cfghostname"),
      cfg(MESH, "cfgportnum"), cfg(MESH, "cfgurn"), cfg(MESH, "cfgssl")));
  }

  @Test
  public void job07FactoryDefaults() throws Exception
  {
    select(MESH);
    int mark = mark();
    // Queued with later because factory defaults first asks Yes or No.
    later(() -> frame.defaultsButton.doClick());
    assertTrue(answer("Yes").contains("factory defaults"));
    waitReceived(mark, "<doFactoryReset>");
    // Reset reason 54 is what job08 shows as "Software Reset", so this waits for a poll answered
    // after the restart.
    waitFor("the gateway back after its restart", () -> displayed(MESH) != null && displayed(MESH).resetReason == 54);
    assertNull(showingDialog());

    // Older firmware: DHCP on and the stream mode's default address, submitted
    synchronized (standIn)
    {
      // DHCP off on the older gateway lets the test see factory defaults turn it back on.
      gateway(OLDER).cfg.put("cfgdhcp", "off");
    }
    freshCycle();
    select(OLDER);
    later(() -> frame.defaultsButton.doClick());
    answer("Yes");
    waitFor("DHCP on", () -> "on".equals(cfg(OLDER, "cfgdhcp")));
    // The host name goes back to the older gateway's default address for its stream mode.
    assertEquals("collector.region2.example", cfg(OLDER, "cfghostname"));
  }

  @Test
  public void job08ResetGateway() throws Exception
  {
    select(MESH);
    int mark = mark();
    // onEdt suffices here, since a reset asks for no confirmation.
    onEdt(() -> frame.resetGatewayButton.doClick());
    waitReceived(mark, "<resetGateway>");
    waitFor("the gateway back after its restart", () -> displayed(MESH) != null && displayed(MESH).resetReason == 54);
    assertNull(showingDialog());
    select(MESH);
    assertEquals("Software Reset", onEdt(() -> frame.resetReason.getText()));
  }

  @Test
  public void job09SecureGateway() throws Exception
  {
    // The secure flag is already set from polling before any selection.
    assertTrue(displayed(KONA).secure);
    select(KONA);
    assertEquals("A2-01", onEdt(() -> frame.hardwareVersion.getText()));
    assertTrue(onEdt(() -> frame.changePasswordButton.isEnabled()));
    int mark = mark();
    onEdt(() -> frame.resetGatewayButton.doClick());
    assertTrue(waitReceived(mark, "<resetGateway>").startsWith("4 " + KONA));
    // After the reset command the form is cleared, so no serial stays selected.
    waitFor("the form reset", () -> onEdt(() -> frame.selectedSerialNum.isEmpty()));

    // Not the default password: the prompt, a wrong password, then the right one
    synchronized (standIn)
    {
      gateway(KONA).password = "Other42x";
    }
    // The frame must drop the cached passphrase and list KONA again before a new pick will prompt.
    waitFor("the old passphrase dropped", () -> frame.getSecurityParms(KONA).passphrase == null && listed().contains(KONA));
    pick(KONA);
    // The prompt's text starts with "Enter Password"; a wrong entry is followed by an "Invalid
    // password" notice, after which KONA is picked again.
    assertTrue(answer("OK", "Wrong1").startsWith("Enter Password"));
    assertTrue(answer("OK").contains("Invalid password"));
    pick(KONA);
    answer("OK", "Other42x");
    waitFor("the secure gateway shown", () -> onEdt(() -> "A2-01".equals(frame.hardwareVersion.getText())));
  }

  @Test
  public void job10ChangePassword() throws Exception
  {
    select(KONA);
    int mark = mark();
    later(() -> frame.changePasswordButton.doClick());
    // The change dialog's three fields are filled in order: current, new, confirm.
    answer("OK", "Admin", "Secret77", "Secret77");
    waitFor("the new password", () -> "Secret77".equals(gateway(KONA).password));
    assertTrue(waitReceived(mark, "<cfgpassword> Secret77 </cfgpassword>").startsWith("4 " + KONA));
    // After a change the frame again needs the password, entered at the next pick.
    waitFor("the old passphrase dropped", () -> frame.getSecurityParms(KONA).passphrase == null && listed().contains(KONA));
    pick(KONA);
    answer("OK", "Secret77");
    waitFor("the secure gateway shown", () -> onEdt(() -> "A2-01".equals(frame.hardwareVersion.getText())));
  }

  @Test
  public void job11MeshControl() throws Exception
  {
    select(MESH);
    onEdt(() ->
    {
      // Tab 1 is the mesh control tab, which opens for MESH but not for OLDER.
      assertTrue(frame.mainTabbedPane.isEnabledAt(1));
      assertEquals(MESH, frame.gatewaySerialNumberTextField.getText());
      assertEquals("KestrelNet 1.0, 2.4GHz", frame.meshTypeTextField.getText());
      assertEquals("Up", frame.meshStatusTextField.getText());
      assertEquals("15", frame.channelTextField.getText());
    });
    select(OLDER);
    assertFalse(onEdt(() -> frame.mainTabbedPane.isEnabledAt(1)));
  }

  @Test
  public void job12Association() throws Exception
  {
    select(MESH);
    // The cycle after a selection shows the mesh state afresh
    freshCycle();
    int mark = mark();
    onEdt(() -> frame.associateButton.doClick());
    waitReceived(mark, "<startAcquire>");
    // The association notice comes after startAcquire is sent, and the status and button text
    // follow it.
    assertTrue(answer("OK").contains("now in \"Association\" mode"));
    onEdt(() ->
    {
      assertEquals("Associating", frame.meshStatusTextField.getText());
      assertEquals(frame.associateButtonStopText, frame.associateButton.getText());
    });
    idle();
    // idle first, so the stop click doesn't land while a command is pending.
    onEdt(() -> frame.associateButton.doClick());
    waitReceived(mark, "<stopAcquire>");
    waitFor("the mesh up again", () -> onEdt(() -> "Up".equals(frame.meshStatusTextField.getText())));
  }

  /**
   * Splits the panel into 16 equal columns and returns the centre of one; for a width of 320 and
   * column 9, x = (2880 + 160) / 16 = 190, the middle of 180 to 200.
   */
  static MouseEvent graphEvent(int id, int channel)
  {
    int x = (channel * frame.rssiGraphPanel.getWidth() + frame.rssiGraphPanel.getWidth() / 2) / 16;
    return new MouseEvent(frame.rssiGraphPanel, id, System.currentTimeMillis(), 0, x, 20, 1, false);
  }

  @Test
  public void job13ChannelScan() throws Exception
  {
    select(MESH);
    onEdt(() -> frame.mainTabbedPane.setSelectedIndex(1));
    onEdt(() -> frame.channelScanButton.doClick());
    // The scan shows recommended channel 20 against current channel 15, with 16 values, one for
    // each column.
    waitFor("the scan results", () -> onEdt(() -> frame.recommendedChannelLabel.getText().startsWith("Recommended Channel 20 RSSI = ")));
    assertTrue(onEdt(() -> frame.currentChannelLabel.getText().startsWith("Current Channel 15 RSSI = ")));
    assertEquals(16, (int)onEdt(() -> frame.yAccValues.size()));

    // Continuous
    int mark = mark();
    onEdt(() ->
    {
      // With repeat checked, the button shows its continuous stop text and keeps scanning until
      // clicked again; two scan requests since the mark prove it repeats.
      frame.scanRepeatCheckBox.doClick();
      frame.channelScanButton.doClick();
      assertEquals(frame.scanButtonContinuousStopText, frame.channelScanButton.getText());
    });
    waitFor("two scans", () -> received(mark, "<doMeshChannelScanRcfg>").size() >= 2);
    onEdt(() -> frame.channelScanButton.doClick());
    assertEquals(frame.scanButtonContinuousStartText, onEdt(() -> frame.channelScanButton.getText()));
    idle();

    // A click after the mouse has left the graph selects no channel
    onEdt(() ->
    {
      // A move and then an exit; the press that follows must open no dialog, which the 500 ms
      // sleep gives time to appear.
      frame.rssiGraphPanel.dispatchEvent(graphEvent(MouseEvent.MOUSE_MOVED, 9));
      frame.rssiGraphPanel.dispatchEvent(graphEvent(MouseEvent.MOUSE_EXITED, 9));
    });
    later(() -> frame.rssiGraphPanel.dispatchEvent(graphEvent(MouseEvent.MOUSE_PRESSED, 9)));
    Thread.sleep(500);
    assertNull(showingDialog());

    // Hover on channel 20, click it, Yes
    onEdt(() -> frame.rssiGraphPanel.dispatchEvent(graphEvent(MouseEvent.MOUSE_MOVED, 9)));
    // Column 9 is labelled channel 20 here and is stored in cfgChannel as "9" below.
    assertTrue(onEdt(() -> frame.selectedChannelLabel.getText().startsWith("Selected Channel 20 RSSI = ")));
    later(() -> frame.rssiGraphPanel.dispatchEvent(graphEvent(MouseEvent.MOUSE_PRESSED, 9)));
    assertTrue(answer("Yes").contains("from channel 15 to channel 20"));
    waitFor("the new channel", () -> "9".equals(cfg(MESH, "cfgChannel")));
  }

  @Test
  public void job14PodList() throws Exception
  {
    select(MESH);
    List<Object> pods = onEdt(() -> items(frame.podList.getModel()));
    // A type code with no name is shown as its number in parentheses.
    assertEquals(Arrays.asList("0013a20040a1b201, A1-02 Temperature Pod, H/W ver = 2, F/W ver = 1.4",
      "0013a20040a1b202, A1-03 Environmental Pod, H/W ver = 3, F/W ver = 2.0",
      "0013a20040a1b203, Unknown Pod Type (777), H/W ver = 1, F/W ver = 0.9"), pods);
    // Selecting the third pod enables Remove; the confirmation names that pod, and the list then
    // drops to 2.
    onEdt(() -> frame.podList.setSelectedIndex(2));
    assertTrue(onEdt(() -> frame.removePodButton.isEnabled()));
    later(() -> frame.removePodButton.doClick());
    assertTrue(answer("Yes").contains("0013a20040a1b203"));
    waitFor("the pod gone from the list", () -> onEdt(() -> frame.podList.getModel().getSize() == 2));
  }

  @Test
  public void job15MeshRouteScan() throws Exception
  {
    select(MESH);
    int mark = mark();
    onEdt(() -> frame.meshRouteScanButton.doClick());
    waitReceived(mark, "<startNetCfg>");
    waitFor("the routes", () -> onEdt(() -> frame.meshDiscoveryList.getModel().getSize() == 3));
    // Each route line reads "pod -> gateway hops n".
    assertEquals("0013a20040a1b201 -> " + MESH + " hops 1", onEdt(() -> frame.meshDiscoveryList.getModel().getElementAt(0)));
    assertEquals(frame.meshDiscoveryButtonStopText, onEdt(() -> frame.meshRouteScanButton.getText()));
    idle();
    // A second click on the same button sends stopNetCfg.
    onEdt(() -> frame.meshRouteScanButton.doClick());
    waitReceived(mark, "<stopNetCfg>");
  }

  @Test
  public void job16DetailedStatus() throws Exception
  {
    select(KONA);
    assertTrue(onEdt(() -> frame.verboseStatusCheckBox.isVisible()));
    // Each click sends the setting at once; idle between the clicks keeps the second from meeting
    // a pending command.
    onEdt(() -> frame.verboseStatusCheckBox.doClick());
    waitFor("detailed status on", () -> "on".equals(cfg(KONA, "cfgverbosestatus")));
    idle();
    onEdt(() -> frame.verboseStatusCheckBox.doClick());
    waitFor("detailed status off", () -> "off".equals(cfg(KONA, "cfgverbosestatus")));
  }

  @Test
  public void job17ServiceMode() throws Exception
  {
    select(KONA);
    // Click points 2 px in from the left and top edges and 3 px in from the right and bottom
    // edges.
    int right = frame.logoLabel.getWidth() - 3;
    int bottom = frame.logoLabel.getHeight() - 3;
    // Seven clicks: top-left, bottom-right, bottom-left, top-right, then bottom-right three more
    // times, which the test expects to enter service mode.
    int[][] corners = { { 2, 2 }, { right, bottom }, { 2, bottom }, { right, 2 }, { right, bottom }, { right, bottom }, { right, bottom } };
    for (int[] corner : corners)
      clickLogo(corner[0], corner[1]);
    onEdt(() ->
    {
      assertTrue(frame.secretMode);
      assertTrue(frame.advancedPanel.isVisible());
      assertTrue(frame.dataTestPatternToggleButton.isVisible());
      frame.dataTestPatternToggleButton.doClick();
    });
    waitFor("the test pattern on", () -> gateway(KONA).statusLog.lastElement().endsWith("Command cfgsensortestmode on,0,0"));
    idle();
    onEdt(() -> frame.dataTestPatternToggleButton.doClick());
    idle();
    select(MESH);
    onEdt(() ->
    {
      // In service mode MESH also shows its PAN id.
      assertTrue(frame.PANIdTextField.isVisible());
      assertEquals("1a2b", frame.PANIdTextField.getText());
    });
    // A click off the corners leaves service mode, as reset does.
    clickLogo(200, 50);
    assertFalse(onEdt(() -> frame.secretMode));
  }

  @Test
  public void job18CommandAcknowledgement() throws Exception
  {
    select(MESH);
    synchronized (standIn)
    {
      // With acknowledgements withheld, the frame is expected to send the command four times in
      // all, three resends, and then stop.
      standIn.acknowledge = false;
    }
    int mark = mark();
    onEdt(() -> frame.submitButton_actionPerformed(null));
    waitFor("three resends", () -> received(mark, "<cfgdhcp>").size() == 4);
    idle();
    // A second after idle, still four sends, so there are no further resends.
    Thread.sleep(1000);
    assertEquals(4, received(mark, "<cfgdhcp>").size());

    synchronized (standIn)
    {
      standIn.acknowledge = true;
    }
    select(MESH);
    // With acknowledgements on, the same submit is sent once.
    int acked = mark();
    onEdt(() -> frame.submitButton_actionPerformed(null));
    idle();
    Thread.sleep(1000);
    assertEquals(1, received(acked, "<cfgdhcp>").size());
  }

  @Test
  public void job19About() throws Exception
  {
    // Queued with later so the test thread stays free to find the dialog and answer it.
    later(() -> frame.jMenuHelpAbout.doClick());
    JDialog about = dialog();
    assertTrue(about instanceof NorraRixFrame_AboutBox);
    // The About text is the frame's title, copied into its label.
    assertTrue(answer("OK").contains("Kestrel Remote Gateway Configuration"));
    assertNull(showingDialog());
  }

  @Test
  public void job20Closing() throws Exception
  {
    assertTrue(frame.jMenuFileExit.getActionListeners()[0] instanceof NorraRixFrame_jMenuFileExit_ActionAdapter);
    assertEquals(frame.jMenuFileExit, frame.jMenuFile.getItem(0));
    select(MESH);
    // A route scan is left running; closing must stop it and send no stopAcquire, since
    // association isn't running.
    onEdt(() -> frame.meshRouteScanButton.doClick());
    idle();
    int mark = mark();
    onEdt(() -> frame.this_windowClosing(null));
    waitReceived(mark, "<stopNetCfg>");
    assertTrue(received(mark, "<stopAcquire>").isEmpty());
    idle();
    // Now association runs, so closing sends stopAcquire.
    onEdt(() -> frame.associateButton.doClick());
    idle();
    int closing = mark();
    onEdt(() -> frame.this_windowClosing(null));
    waitReceived(closing, "<stopAcquire>");
  }
}
