/*
 * Receives UDP datagrams on port 31594 in an endless loop, checks each one's signature, and feeds
 * the XML body to a SAX parser that fills a fresh RemoteGWParmsClass. Each datagram starts with a
 * 4-byte big-endian message ID and a signature as long as sign.md's digest; ID 0x8001 is followed
 * by plain XML, ID 0x8002 by an 18-byte nonce, a 6-byte MAC address and encrypted data. Parsed
 * results go back to the frame through one of its update methods, chosen by which fields the parse
 * set.
 */
package norrarix;

import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class ReadThreadClass extends Thread {

  NorraRixFrame frame;
  DatagramSocket rcvSocket;

  public ReadThreadClass(NorraRixFrame the_frame) {
    frame = the_frame;
  }

  /**
   * Returns false for a null body or when parsing or a frame update throws; on success exactly one
   * frame method in the chain below receives the result.
   */
  synchronized public boolean parseCfgMsg(RemoteGWParmsClass gw_parms, byte[] msg_body) {
    DefaultHandler handler = new GWParserClass(gw_parms);
    SAXParserFactory factory = SAXParserFactory.newInstance();
    if (msg_body == null) return(false);
    try {
      /* Received XML comes from the network: do not resolve external entities or DTDs */
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      SAXParser parser = factory.newSAXParser();
      String mb_str = new String(msg_body);
      // Only the bytes before the first NUL character are parsed, so zero padding after the XML is
      // dropped; the string is built with the platform default charset.
      int nul_index = mb_str.indexOf(0);
      if (nul_index != -1) msg_body = mb_str.substring(0,nul_index).getBytes();
      ByteArrayInputStream is = new ByteArrayInputStream(msg_body);
      parser.parse(is, handler);
      // Checked in this order and only the first match is reported, so a message carrying scan
      // results is not passed on as an ack even if ack status was also set.
      if (gw_parms.meshScanResults.size() != 0) {
        frame.updateScanResults(gw_parms);
      }
      else if (gw_parms.ackStatusReceived == true) {
        frame.updateAckStatus(gw_parms.ackStatus);
      }
      else if (gw_parms.podConfigListUpdateType != 0) {
        frame.updatePodConfigList(gw_parms);
      }
      else if (gw_parms.statusHistoryUpdateType != 0) {
        frame.updateGatewayStatus(gw_parms);
      }
      else if (gw_parms.meshDiscoveryListUpdateType != 0) {
          frame.updateMeshDiscoveryList(gw_parms);
      }
      else {
        // When none of the fields above was set, the parsed parameters are passed on as a new
        // serial number entry.
        frame.addNewSerialNumber(gw_parms);
      }
      return(true);
    } catch (Exception e) {
      String rx_xml=new String(msg_body);
      // The stack trace and the raw body are both printed so the rejected XML can be inspected.
      e.printStackTrace();
      System.out.println("Bad Rx XML = \n" + rx_xml);
      return(false);
    }
  }

  public void run() {
    // Datagrams longer than 2048 bytes are cut to the buffer size by DatagramPacket.
    byte [] msg_buff = new byte[2048];
    int msg_offset;
    DatagramPacket rcv_pkt = new DatagramPacket(msg_buff, msg_buff.length);
    SignClass sign = new SignClass();

    try {
      // Created unbound so address reuse can be turned on before binding, which is when
      // setReuseAddress takes effect.
      rcvSocket = new DatagramSocket(null);
      rcvSocket.setReuseAddress(true);
      rcvSocket.bind(new InetSocketAddress(31594));
    }
    catch (Exception e) {
      e.printStackTrace();
      try {
        sleep(1000);
      } catch (Exception sleep_e) {
        sleep_e.printStackTrace();
      }
    }

    while (true) {
      try {
        rcvSocket.receive(rcv_pkt);
      } catch (Exception e) {
        e.printStackTrace();
        // A receive failure is logged and the loop waits for the next datagram.
        continue;
      }

      // Builds the big-endian ID from bytes 0 to 3; masking each term with a long constant stops
      // negative bytes from sign-extending, e.g. bytes 00 00 80 01 give 0x8001.
      long msg_id = (msg_buff[0] << 24) & 0xff000000L;
      msg_id += (msg_buff[1] << 16) & 0x00ff0000L;
      msg_id += (msg_buff[2] << 8) & 0x0000ff00L;
      msg_id  += msg_buff[3]  & 0x000000ffL;

      // IDs without bit 0x8000 are skipped here, and IDs with it set that match no case below fall
      // through the switch unhandled.
      if ((msg_id & 0x8000) == 0) continue;
      // Data starts after the ID and the signature, e.g. at byte 24 for a 20-byte digest.
      msg_offset = 4 + sign.md.getDigestLength();
      int ii;
      switch ((int)msg_id) {
        case 0x8001: /* Unencrypted gateway configuration/status message */
          if (rcv_pkt.getLength() < msg_offset) {
            System.out.println("Received message too short");
            break;
          }
          byte [] msg_body = new byte[rcv_pkt.getLength() - msg_offset];
          for (ii=0; ii<msg_body.length; ii++) {
            msg_body[ii] = msg_buff[msg_offset + ii];
          }
          byte [] msg_digest = sign.performSign(msg_body);
          ii=0;
          // Counts leading bytes where the computed digest matches the signature stored from byte
          // 4; only a full-length match accepts the message.
          while (ii < msg_digest.length && msg_digest[ii] == msg_buff[4 + ii]) {
            ii++;
          }
          if (ii == msg_digest.length) {
            RemoteGWParmsClass gw_parms = new RemoteGWParmsClass();
            parseCfgMsg(gw_parms,msg_body);
          }
          else {
            System.out.println("Message digest did not validate");
          }
          break;
        case 0x8002: /* Encrypted gateway configuration/status message */
          // The datagram must hold the ID, the signature, the 18-byte nonce and the 6-byte MAC; an
          // empty encrypted body still passes this check.
          if (rcv_pkt.getLength() < msg_offset + 18 + 6) {
            System.out.println("Received message too short");
            break;
          }
          byte [] nonce = new byte[18];
          System.arraycopy(msg_buff, msg_offset,nonce,0,nonce.length);
          msg_offset += nonce.length;
          byte [] mac_addr = new byte[6];
          System.arraycopy(msg_buff, msg_offset,mac_addr,0,mac_addr.length);
          msg_offset += mac_addr.length;

          msg_body = new byte[rcv_pkt.getLength() - msg_offset];
          System.arraycopy(msg_buff, msg_offset,msg_body,0,msg_body.length);

          // This signature covers the MAC and nonce as well as the encrypted body.
          byte[] calc_sign = sign.performSign(msg_body, mac_addr, nonce);
          ii=0;
          while (ii < calc_sign.length && calc_sign[ii] == msg_buff[4 + ii]) {
            ii++;
          }
          if (ii == calc_sign.length) {
            RemoteGWParmsClass gw_parms = new RemoteGWParmsClass();
            // Formats the MAC as colon-separated two-digit lowercase hex; OR-ing 0x100 forces
            // three digits so substring(1) keeps a leading zero, e.g. 0x0a becomes 10a and then
            // 0a.
            gw_parms.SerialNumber = new String(
                Integer.toHexString((mac_addr[0]&0xff) | 0x100).substring(1) + ":" +
                Integer.toHexString((mac_addr[1]&0xff) | 0x100).substring(1) + ":" +
                Integer.toHexString((mac_addr[2]&0xff) | 0x100).substring(1) + ":" +
                Integer.toHexString((mac_addr[3]&0xff) | 0x100).substring(1) + ":" +
                Integer.toHexString((mac_addr[4]&0xff) | 0x100).substring(1) + ":" +
                Integer.toHexString((mac_addr[5]&0xff) | 0x100).substring(1)
              );
            gw_parms.secure = true;
            EncryptedCfgClass ec = new EncryptedCfgClass();
            ec.mac = mac_addr;
            ec.nonce = nonce;
            ec.encryptedData = msg_body;
            // With a stored passphrase the data is decrypted and parsed now; without one, or for a
            // gateway with no security parameters, the encrypted config is stored in the
            // parameters and the gateway is still listed.
            SecureParmsClass sp = frame.getSecurityParms(gw_parms.SerialNumber);
            if (sp != null) {
              if (sp.passphrase != null) {
                byte[] decrypted_data = ec.decryptData(sp.passphrase);
                // When the decrypted data does not parse, the passphrase bytes are overwritten
                // with zeros and the reference dropped, and the encrypted config is stored with
                // the parameters handed back to the frame.
                if (parseCfgMsg(gw_parms,decrypted_data) == false) {
                  for (ii = 0; ii<sp.passphrase.length; ii++) {
                    sp.passphrase[ii] = 0;
                  }
                  sp.passphrase = null;
                  sp.addEncryptedConfig(ec);
                  frame.updateSecureParameters(sp);
                }
                else {
                  frame.addNewSerialNumber(gw_parms);
                }
              }
              else {
                sp.addEncryptedConfig(ec);
                frame.updateSecureParameters(sp);
                frame.addNewSerialNumber(gw_parms);
              }
            }
            else {
              sp = new SecureParmsClass();
              sp.addEncryptedConfig(ec);
              sp.serialNumber = new String(gw_parms.SerialNumber);
              frame.updateSecureParameters(sp);
              frame.addNewSerialNumber(gw_parms);
            }
          }
          else {
            System.out.println("Message digest did not validate");
          }
          break;
      }
    }

    /* Should not get here, but ... */
  }
}
