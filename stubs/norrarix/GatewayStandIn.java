// Stand-in for the Kestrel remote gateway devices that this program configures (no device is here).
// It plays the gateways of one table of starting settings on 127.0.0.1: requests come to UDP port
// 32262, replies go to the sender's port 31594, signed and encrypted with the program's own
// SignClass and EncryptedCfgClass. Each reply is worked out from the gateway's state and the request.
package norrarix;

import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GatewayStandIn extends Thread
{
  static final int REQUEST_PORT = 32262;
  static final int REPLY_PORT = 31594;

  // One gateway a row: the settings it reports, tag=value; "password" makes it secure, "pods" is its
  // mesh ("EUI type hw fw" entries), "log" its status log (entries in "notifier) date (pid) text" form)
  static final String[][] STARTING_SETTINGS =
  {
    { "cfgmac=00:50:c2:4a:10:01", "cfghwver=9", "cfgfwver=0.9.2-0", "cfgreset=44", "cfgdhcp=off", "cfgipaddr=192.0.2.21",
      "cfgnetmask=255.255.255.0", "cfggateway=192.0.2.1", "cfgdns=192.0.2.1 192.0.2.2", "cfgcustmode=Server", "cfgssl=on",
      "cfghostname=collector.region1.example", "cfgportnum=443", "cfgurn=/listener/Response", "cfgNwkType=0", "cfgPANID=1a2b",
      "cfgChannel=4", "cfgNwkStatus=1",
      "pods=0013a20040a1b201 100 2 1.4;0013a20040a1b202 202 3 2.0;0013a20040a1b203 777 1 0.9",
      "log=boot) Dec 17 08:00:01 (101) Gateway started;mesh) Dec 17 08:00:05 (102) Mesh up on channel 15" },
    { "cfgmac=00:50:c2:10:20:02", "cfghwver=0", "cfgfwver=0.8.0-0", "cfgreset=42", "cfgdhcp=on", "cfgipaddr=192.0.2.22",
      "cfgnetmask=255.255.255.0", "cfggateway=192.0.2.1", "cfgdns=192.0.2.1", "cfgcustmode=Server", "cfgssl=on",
      "cfghostname=collector.region2.example", "cfgportnum=443", "cfgurn=/listener/Response",
      "log=boot) Dec 17 07:30:12 (77) Gateway started;net) Dec 17 07:30:15 (78) DHCP lease 192.0.2.22" },
    { "cfgmac=00:50:c2:4a:10:03", "cfghwver=1536", "cfgfwver=1.2.0-0", "cfgreset=48", "cfgdhcp=off", "cfgipaddr=192.0.2.23",
      "cfgnetmask=255.255.255.0", "cfggateway=192.0.2.1", "cfgdns=192.0.2.1 192.0.2.3", "cfgcustmode=Server", "cfgssl=on",
      "cfghostname=collector.region1.example", "cfgportnum=443", "cfgurn=/listener/Response", "cfgverbosestatus=off",
      "cfgsockshosttype=0", "cfgsockshostname=", "cfgsockshostport=1080", "cfgsocksusername=", "cfgsockspwd=",
      "password=Admin", "log=boot) Dec 17 06:45:00 (12) Gateway started;fw) Dec 17 06:45:02 (13) Firmware 1.2.0-0 installed" },
  };

  // One gateway's state
  class Gateway
  {
    String[] startingSettings;
    LinkedHashMap<String, String> cfg;
    String password;
    Vector<String> pods;
    Vector<String> statusLog;
    String securityToken;
    boolean restarting = false;
    boolean routeScan = false;
    int scanCount = 0;

    Gateway(String[] starting_settings)
    {
      startingSettings = starting_settings;
      securityToken = Long.toHexString(random.nextLong());
      reset();
    }

    void reset()
    {
      cfg = new LinkedHashMap<String, String>();
      password = null;
      pods = new Vector<String>();
      statusLog = new Vector<String>();
      restarting = false;
      routeScan = false;
      for (String setting : startingSettings)
      {
        String[] tag_value = setting.split("=", 2);
        if (tag_value[0].equals("password"))
          password = tag_value[1];
        else if (tag_value[0].equals("pods"))
          Collections.addAll(pods, tag_value[1].split(";"));
        else if (tag_value[0].equals("log"))
          Collections.addAll(statusLog, tag_value[1].split(";"));
        else
          cfg.put(tag_value[0], tag_value[1]);
      }
    }

    String serial()
    {
      return cfg.get("cfgmac");
    }

    boolean isMesh()
    {
      return cfg.containsKey("cfgNwkStatus");
    }

    void log(String text)
    {
      statusLog.add("cmd) " + new SimpleDateFormat("MMM dd HH:mm:ss").format(new Date()) + " (200) " + text);
      // The gateway keeps its last eight lines
      while (statusLog.size() > 8)
        statusLog.remove(0);
    }

    // A reply: the XML declaration, then the elements, with this gateway's cfgmac first
    String message(String elements)
    {
      return "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<remotegw_config>\n<cfgmac>" + serial() + "</cfgmac>\n" + elements + "</remotegw_config>\n";
    }

    String configMessage()
    {
      StringBuilder xml = new StringBuilder();
      for (String tag : cfg.keySet())
      {
        if (tag.equals("cfgmac"))
          continue;
        for (String value : tag.equals("cfgdns") ? cfg.get(tag).split(" ") : new String[] { cfg.get(tag) })
          xml.append("<" + tag + ">" + value + "</" + tag + ">\n");
      }
      if (password != null)
        xml.append("<cfgsecuritytoken>" + securityToken + "</cfgsecuritytoken>\n");
      return message(xml.toString());
    }

    String podListMessage()
    {
      return message("<cfgnetcfg>" + (pods.isEmpty() ? "(empty)" : String.join("\n", pods)) + "</cfgnetcfg>\n");
    }

    // One route line a pod
    String routeScanMessage()
    {
      Vector<String> routes = new Vector<String>();
      for (String pod : pods)
        routes.add(pod.split(" ")[0] + " -> " + serial() + " hops 1");
      return message("<cfgnetrtscan>" + (routes.isEmpty() ? "(no routes)" : String.join("\n", routes)) + "</cfgnetrtscan>\n");
    }

    // Noise on each of the 16 channels, varying from scan to scan; quietest five channels above the
    // current one
    String scanResultsMessage()
    {
      int channel = Integer.parseInt(cfg.get("cfgChannel"));
      // The scan figures are computed here rather than measured by any radio: the Random is seeded
      // with the scan count, so the Nth scan after start always gives the same sixteen values, and
      // the channel five above the current one (wrapping past 15) is always the quietest, at 10 to
      // 19.
      Random noise = new Random(scanCount++);
      StringBuilder values = new StringBuilder();
      for (int ii = 0; ii < 16; ii++)
      {
        int value = (ii == (channel + 5) % 16) ? 10 + noise.nextInt(10) : 60 + 8 * ((ii * 7) % 16) + noise.nextInt(16);
        values.append(ii == 0 ? "" : " ").append(value);
      }
      return message("<cfgScanRes>" + values + "</cfgScanRes>\n");
    }

    // Applies a command's elements; returns the extra replies it calls for at once
    Vector<String> apply(Vector<String[]> elements, InetAddress from)
    {
      Vector<String> replies = new Vector<String>();
      Vector<String> dns = new Vector<String>();
      String command = "remotegw_config";
      for (String[] element : elements)
      {
        String tag = element[0];
        String value = element[1];
        if (elements.size() <= 3 && !tag.equals("cfgmac") && !tag.equals("cfgsecuritytoken"))
          command = (tag + " " + value).trim();
        if (tag.equals("cfgmac") || tag.equals("cfgsecuritytoken"))
          continue;
        else if (tag.equals("cfgdns"))
          dns.add(value);
        else if (cfg.containsKey(tag))
          cfg.put(tag, value);
        else if (tag.equals("cfgpassword"))
          password = value;
        else if (tag.equals("startAcquire"))
          cfg.put("cfgNwkStatus", "2");
        else if (tag.equals("stopAcquire"))
          cfg.put("cfgNwkStatus", "1");
        else if (tag.equals("doMeshChannelScanRcfg"))
          sendLater(this, scanResultsMessage(), from, (long)(Math.pow(2, Integer.parseInt(value)) * 106.496));
        else if (tag.equals("setMeshChannelRcfg"))
          cfg.put("cfgChannel", value);
        else if (tag.equals("removePod"))
          pods.removeIf(pod -> pod.startsWith(value + " "));
        else if (tag.equals("startNetCfg"))
        {
          routeScan = true;
          replies.add(routeScanMessage());
        }
        else if (tag.equals("stopNetCfg"))
          routeScan = false;
        else if (tag.equals("doFactoryReset"))
        {
          // A factory reset here returns the gateway to its row of STARTING_SETTINGS, including
          // that row's password, pods and log, rather than to blank settings.
          reset();
          restarting = true;
        }
        else if (tag.equals("resetGateway"))
          restarting = true;
      }
      if (!dns.isEmpty())
        cfg.put("cfgdns", String.join(" ", dns));
      log("Command " + command);
      return replies;
    }
  }

  Random random = new Random();
  DatagramSocket socket;
  Vector<Gateway> gateways = new Vector<Gateway>();
  SignClass sign = new SignClass();
  // Every request received, as printed: id, gateway serial number, XML body
  Vector<String> requests = new Vector<String>();
  // False plays a gateway whose acknowledgements are lost
  boolean acknowledge = true;

  public GatewayStandIn() throws Exception
  {
    setDaemon(true);
    for (String[] starting_settings : STARTING_SETTINGS)
      gateways.add(new Gateway(starting_settings));
    socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), REQUEST_PORT));
  }

  Gateway findGateway(String serial_num)
  {
    for (Gateway gw : gateways)
      if (gw.serial().equals(serial_num))
        return gw;
    return null;
  }

  void send(Gateway gw, String xml, InetAddress to) throws Exception
  {
    byte[] msg;
    if (gw.password == null)
    {
      msg = new SendPacketClass(0x8001, xml.getBytes()).msg;
    }
    else
    {
      byte[] passphrase = EncryptedCfgClass.makePassphrase(gw.password.getBytes(), gw.serial());
      msg = new SendPacketClass(0x8002, new EncryptedCfgClass(gw.serial(), passphrase, xml.getBytes())).msg;
    }
    socket.send(new DatagramPacket(msg, msg.length, to, REPLY_PORT));
  }

  // A scan's results come when the scan is over: 2^N periods of 106.496 ms
  void sendLater(final Gateway gw, final String xml, final InetAddress to, final long delay)
  {
    new Thread()
    {
      public void run()
      {
        try
        {
          sleep(delay);
          send(gw, xml, to);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }.start();
  }

  void record(String line)
  {
    System.out.println("gateway stand-in: " + line);
    requests.add(line);
  }

  // The XML body up to its first NUL, or null
  static String cutAtNul(byte[] body)
  {
    if (body == null)
      return null;
    String text = new String(body);
    int nul = text.indexOf(0);
    return nul == -1 ? text : text.substring(0, nul);
  }

  void poll(InetAddress from) throws Exception
  {
    record("1 poll");
    for (Gateway gw : gateways)
    {
      if (gw.restarting)
      {
        // Misses this poll while it restarts, then reports a software reset
        gw.restarting = false;
        gw.cfg.put("cfgreset", "54");
        continue;
      }
      send(gw, gw.configMessage(), from);
      send(gw, gw.message("<cfgGWStatus>" + String.join("\n", gw.statusLog) + "</cfgGWStatus>\n"), from);
      if (gw.isMesh())
        send(gw, gw.podListMessage(), from);
      if (gw.routeScan)
        send(gw, gw.routeScanMessage(), from);
    }
  }

  void command(int id, Gateway gw, String xml, InetAddress from) throws Exception
  {
    record(id + " " + (gw == null ? "?" : gw.serial()) + " " + (xml == null ? "(undecodable)" : xml.replace("\n", "")));
    if (gw == null || xml == null || !xml.startsWith("<?xml version="))
      return;
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement();
    Vector<String[]> elements = new Vector<String[]>();
    for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
      if (node instanceof Element)
        elements.add(new String[] { node.getNodeName(), node.getTextContent().trim() });
    // Only a command naming this gateway is carried out
    if (elements.isEmpty() || !elements.get(0)[1].equals(gw.serial()))
      return;
    if (acknowledge)
      send(gw, gw.message("<cfgcmdstatus>ACK</cfgcmdstatus>\n"), from);
    for (String reply : gw.apply(elements, from))
      send(gw, reply, from);
  }

  void handle(DatagramPacket pkt) throws Exception
  {
    byte[] msg = new byte[pkt.getLength()];
    System.arraycopy(pkt.getData(), 0, msg, 0, msg.length);
    int id = ((msg[0] & 0xff) << 24) | ((msg[1] & 0xff) << 16) | ((msg[2] & 0xff) << 8) | (msg[3] & 0xff);
    int offset = 4 + sign.md.getDigestLength();
    if (msg.length < offset)
      return;
    byte[] digest = new byte[offset - 4];
    System.arraycopy(msg, 4, digest, 0, digest.length);
    if (id == 1 || id == 2)
    {
      byte[] body = new byte[msg.length - offset];
      System.arraycopy(msg, offset, body, 0, body.length);
      if (!java.util.Arrays.equals(digest, sign.performSign(body)))
      {
        record(id + " digest did not validate");
        return;
      }
      if (id == 1)
        poll(pkt.getAddress());
      else
      {
        String xml = cutAtNul(body);
        int mac_start = xml.indexOf("<cfgmac>");
        int mac_end = xml.indexOf("</cfgmac>");
        Gateway gw = (mac_start == -1 || mac_end == -1) ? null : findGateway(xml.substring(mac_start + 8, mac_end).trim());
        command(id, gw != null && gw.password == null ? gw : null, xml, pkt.getAddress());
      }
    }
    else if (id == 4 && msg.length > offset + 24)
    {
      EncryptedCfgClass ec = new EncryptedCfgClass();
      ec.nonce = new byte[18];
      ec.mac = new byte[6];
      ec.encryptedData = new byte[msg.length - offset - 24];
      System.arraycopy(msg, offset, ec.nonce, 0, 18);
      System.arraycopy(msg, offset + 18, ec.mac, 0, 6);
      System.arraycopy(msg, offset + 24, ec.encryptedData, 0, ec.encryptedData.length);
      if (!java.util.Arrays.equals(digest, sign.performSign(ec.encryptedData, ec.mac, ec.nonce)))
      {
        record(id + " digest did not validate");
        return;
      }
      String serial_num = String.format("%02x:%02x:%02x:%02x:%02x:%02x", ec.mac[0], ec.mac[1], ec.mac[2], ec.mac[3], ec.mac[4], ec.mac[5]);
      Gateway gw = findGateway(serial_num);
      String xml = null;
      if (gw != null && gw.password != null)
        xml = cutAtNul(ec.decryptData(EncryptedCfgClass.makePassphrase(gw.password.getBytes(), serial_num)));
      command(id, gw, xml, pkt.getAddress());
    }
    else
    {
      record(id + " unknown request");
    }
  }

  public void run()
  {
    byte[] buffer = new byte[4096];
    while (true)
    {
      DatagramPacket pkt = new DatagramPacket(buffer, buffer.length);
      try
      {
        socket.receive(pkt);
        synchronized (this)
        {
          handle(pkt);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public static void main(String[] args) throws Exception
  {
    GatewayStandIn stand_in = new GatewayStandIn();
    stand_in.setDaemon(false);
    stand_in.start();
    System.out.println("gateway stand-in: " + stand_in.gateways.size() + " gateways on 127.0.0.1 port " + REQUEST_PORT);
  }
}
