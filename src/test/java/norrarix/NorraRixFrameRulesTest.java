/*
 * Tests the frame's version rules, name tables, password checks, config parser and message digest
 * check against made-up input. whileShown puts one made-up gateway into the frame's displayed
 * vectors on the EDT, selects it, runs a read and then cancels even if the read throws, so each
 * probe leaves the form clear. Other tests call the listener's parser directly or send raw
 * datagrams to the program's port.
 */
package norrarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JTabbedPane;

import org.junit.Before;
import org.junit.Test;

/** The rules, branches and error paths that the jobs rest on */
public class NorraRixFrameRulesTest extends GatewayTestSupport
{
  @Before
  public void fresh() throws Exception
  {
    reset();
  }

  /** Shows made-up gateway settings as a poll cycle would, selects them, reads the form, then clears it */
  static <T> T whileShown(int hardware_version, String firmware_version, int reset_reason, Callable<T> read) throws Exception
  {
    RemoteGWParmsClass parms = new RemoteGWParmsClass();
    parms.SerialNumber = "00:50:c2:99:00:01";
    parms.hardwareVersion = hardware_version;
    parms.firmwareVersion = firmware_version;
    parms.resetReason = reset_reason;
    parms.customerMode = "Server";
    return onEdt(() ->
    {
      // The monitor displayed() also uses, held through the swap, the selection and the read so
      // both vectors change and are read as one pair.
      synchronized (frame)
      {
        frame.displayedSerialNumList = new Vector<String>(Arrays.asList(parms.SerialNumber));
        frame.displayedRemoteParmsList = new Vector<RemoteGWParmsClass>(Arrays.asList(parms));
        frame.setDisplayedSerialNumList();
        frame.GWSerialNumList.setSelectedIndex(0);
        try
        {
          return read.call();
        }
        finally
        {
          // In finally, so the made-up selection is cleared even when the read fails.
          frame.cancelChangesButton_actionPerformed(null);
        }
      }
    });
  }

  static boolean ackAwaited(int hardware_version, String firmware_version) throws Exception
  {
    // idle first so an earlier command doesn't leave commandInProgress set.
    idle();
    return whileShown(hardware_version, firmware_version, 0, () ->
    {
      // The toggle sends a command; commandInProgress right afterwards tells whether the frame is
      // waiting for an acknowledgement.
      frame.verboseStatusCheckBox.doClick();
      return frame.commandInProgress;
    });
  }

  @Test
  public void firmwareVersionOpensMeshControlProxyAndAckWait() throws Exception
  {
    JTabbedPane tabs = field("gwCfgTabbedPane");
    Callable<Boolean> mesh_control = () -> frame.mainTabbedPane.isEnabledAt(1);
    Callable<Boolean> proxy = () -> tabs.isEnabledAt(2);
    // Hardware 9 gets mesh control from 0.9.0-0 but not at 0.8.9-9, nor for "0.9", which lacks the
    // a.b.c-d form; hardware 1536 doesn't get it even at 1.2.0-0.
    assertTrue(whileShown(9, "0.9.0-0", 0, mesh_control));
    assertFalse(whileShown(9, "0.8.9-9", 0, mesh_control));
    assertFalse(whileShown(9, "0.9", 0, mesh_control));
    assertFalse(whileShown(1536, "1.2.0-0", 0, mesh_control));
    // "a.b.c-d" counts as a<<24 | b<<16 | d<<8 | c, so 1.1.2-2 comes before 1.1.1-3
    assertTrue(whileShown(1536, "1.1.1-3", 0, proxy));
    // 1.1.1-3 counts 16777216 + 65536 + 768 + 1 = 16843521, and 1.1.2-2 counts 16777216 + 65536 +
    // 512 + 2 = 16843266, the smaller.
    assertFalse(whileShown(1536, "1.1.2-2", 0, proxy));
    assertFalse(whileShown(9, "2.0.0-0", 0, proxy));
    assertTrue(ackAwaited(9, "0.9.0-0"));
    assertFalse(ackAwaited(9, "0.8.9-9"));
    // Hardware 1536 awaits an acknowledgement even at 0.1.0-0.
    assertTrue(ackAwaited(1536, "0.1.0-0"));
  }

  @Test
  public void hardwareVersionAndResetReasonNames() throws Exception
  {
    Callable<List<String>> names = () -> Arrays.asList(frame.hardwareVersion.getText(), frame.resetReason.getText());
    assertEquals(Arrays.asList("B1-01 rev B", "Brownout/Power Switch"), whileShown(8, "0.9.0-0", 50, names));
    assertEquals(Arrays.asList("A2-06", "Unavailable"), whileShown(1541, "1.2.0-0", 0, names));
    // Unknown codes are shown with their numbers.
    assertEquals(Arrays.asList("Unknown type 77", "Unknown 99"), whileShown(77, "0.9.0-0", 99, names));
  }

  @Test
  public void changePasswordAnswersEachWrongEntry() throws Exception
  {
    select(KONA);
    int mark = mark();
    later(() -> frame.changePasswordButton.doClick());
    // Each wrong entry gets a notice, answered next, after which the dialog opens again for the
    // next try.
    answer("OK", "", "Abc12345", "Abc12345");
    assertTrue(answer("OK").endsWith("Invalid entry for existing password"));
    answer("OK", "Admin", "Abc12345", "Abc12346");
    assertTrue(answer("OK").contains("does not match the confirmed password"));
    answer("OK", "Admin", "Abc 12345", "Abc 12345");
    assertTrue(answer("OK").contains("must not have any whitespaces"));
    answer("OK", "Wrong1", "Abc12345", "Abc12345");
    assertTrue(answer("OK").contains("does not match the actual password"));
    answer("OK", "Admin", "weakpass", "weakpass");
    // A weak password asks whether to keep it; No leads back to the dialog, and Cancel ends the
    // test with no cfgpassword sent and the password unchanged.
    assertTrue(answer("No").contains("is not secure"));
    answer("Cancel");
    assertTrue(received(mark, "<cfgpassword>").isEmpty());
    assertEquals("Admin", gateway(KONA).password);
  }

  static RemoteGWParmsClass parse(String elements)
  {
    RemoteGWParmsClass parms = new RemoteGWParmsClass();
    // Wraps the given elements in a minimal config document with a fixed MAC.
    String xml = "<?xml version=\"1.0\"?><remotegw_config><cfgmac>00:50:c2:99:00:02</cfgmac>" + elements + "</remotegw_config>";
    assertTrue(frame.listenSocketThread.parseCfgMsg(parms, xml.getBytes()));
    return parms;
  }

  @Test
  public void parserNamesPodTypesAndTakesStatusLinesApart() throws Exception
  {
    // Each line gives pod id, type code, hardware version and firmware version; codes 110, 401 and
    // 215 have names, and 5 shows as unknown.
    RemoteGWParmsClass pods = parse("<cfgnetcfg>0013a20040a1b2c4 110 1 1.0\n0013a20040a1b2c5 401 2 1.1\n0013a20040a1b2c6 215 1 1.2\n0013a20040a1b2c7 5 1 1.3</cfgnetcfg>");
    assertEquals(1, pods.podConfigListUpdateType);
    assertEquals(Arrays.asList("0013a20040a1b2c4, A1-02a RTD Pod, H/W ver = 1, F/W ver = 1.0",
      "0013a20040a1b2c5, A1-14 2 RTD Pod, H/W ver = 2, F/W ver = 1.1", "0013a20040a1b2c6, Apex Analog Input Pod, H/W ver = 1, F/W ver = 1.2",
      "0013a20040a1b2c7, Unknown Pod Type (5), H/W ver = 1, F/W ver = 1.3"), pods.podConfigList);
    // "(empty)" still marks a pod-list update, but with no entries.
    RemoteGWParmsClass none = parse("<cfgnetcfg>(empty)</cfgnetcfg>");
    assertEquals(1, none.podConfigListUpdateType);
    assertTrue(none.podConfigList.isEmpty());
    // Text up to the first ")" and a "(42)" id are dropped, leaving a double space, and &amp;
    // becomes &.
    RemoteGWParmsClass status = parse("<cfgGWStatusAppend>boot) Dec 17 10:00:00 (42) Started\nnote) no pid &amp; no date</cfgGWStatusAppend>");
    assertEquals(2, status.statusHistoryUpdateType);
    assertEquals(Arrays.asList(" Dec 17 10:00:00  Started", " no pid & no date"), status.statusHistory);
  }

  static byte[] configMessage(String serial_num)
  {
    String xml = "<?xml version=\"1.0\"?><remotegw_config><cfgmac>" + serial_num + "</cfgmac><cfghwver>9</cfghwver></remotegw_config>";
    // msg holds the complete bytes the class would send for type 0x8001 with this payload.
    return new SendPacketClass(0x8001, xml.getBytes()).msg;
  }

  @Test
  public void messageWhoseDigestDoesNotValidateIsDropped() throws Exception
  {
    byte[] good = configMessage("00:50:c2:99:00:03");
    byte[] bad = configMessage("00:50:c2:99:00:04");
    // One bit is flipped after the message is built, so its digest no longer matches while the
    // first message stays intact.
    bad[4] ^= 1;
    try (DatagramSocket socket = new DatagramSocket())
    {
      // Both messages go out each round until the good one is listed, so the bad one reaches the
      // port at least as often; if it were accepted it would be listed by then too.
      waitFor("the valid message's gateway listed", () ->
      {
        for (byte[] msg : new byte[][] { good, bad })
          socket.send(new DatagramPacket(msg, msg.length, InetAddress.getByName("127.0.0.1"), 31594));
        Thread.sleep(400);
        return listed().contains("00:50:c2:99:00:03");
      });
    }
    assertFalse(listed().contains("00:50:c2:99:00:04"));
  }
}
