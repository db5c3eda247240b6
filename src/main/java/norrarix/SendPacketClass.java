/*
 * Builds a UDP message and sends it. Both constructors put the message id big-endian in bytes 0 to
 * 3. The first adds a SHA-1 based signature and a given or random body in a fixed 1024-byte
 * buffer; the second adds an HMAC, the nonce, ec.mac and the encrypted data in a buffer sized to
 * fit. sendPkt transmits msg as one datagram, and nuke zeroes it afterwards.
 */
package norrarix;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.security.SecureRandom;

public class SendPacketClass
{
    byte[]    msg;
    
    public SendPacketClass(int msg_id, byte[] msg_body)
    {
        SignClass                  sign;
        
        sign = new SignClass();
        msg  = new byte [1024];
        
        // A null body is replaced by 100 bytes from SecureRandom, so the packet still carries a
        // signed body.
        if ( msg_body == null )
        {
            msg_body    = new byte[100];
            SecureRandom rand = new SecureRandom();
            rand.nextBytes(msg_body);
        }
        
        msg[0] = (byte)((msg_id >> 24) & 0xFF);
        msg[1] = (byte)((msg_id >> 16) & 0xFF);
        msg[2] = (byte)((msg_id >>  8) & 0xFF);
        msg[3] = (byte)((msg_id      ) & 0xFF);
        
        // The digest goes at offset 4 and the body right after it. With SHA-1's 20-byte digest, a
        // 100-byte body fills bytes 24 to 123, and the rest of the 1024 bytes stay zero but are
        // still sent; a body over 1000 bytes would run past the buffer.
        int digest_length = sign.md.getDigestLength();
        
        for ( int ii = 0 ; ii < msg_body.length ; ii++ )
            msg[4+digest_length+ii] = msg_body[ii];
        
        byte[]                     msg_digest;
        
        msg_digest = sign.performSign(msg_body);
        
        for ( int ii = 0 ; ii < msg_digest.length ; ii++ )
            msg[4+ii] = msg_digest[ii];
    }
    
    public SendPacketClass(int msg_id, EncryptedCfgClass ec)
    {
        SignClass                  sign;
        
        sign = new SignClass();
        // With a 6-byte ec.mac and an 18-byte nonce the size is 48 plus the data length: signature
        // at 4, nonce at 24, mac at 42, data at 48. The signature slot is sized by the SHA-1
        // digest length, which matches the 20-byte HMAC-SHA1 output.
        int msg_body_size = 4 + ec.mac.length + ec.nonce.length + sign.md.getDigestLength() + ec.encryptedData.length;
        
        int msg_offset = 0;
        msg = new byte[msg_body_size];
        
        msg[0] = (byte)((msg_id >> 24) & 0xFF);
        msg[1] = (byte)((msg_id >> 16) & 0xFF);
        msg[2] = (byte)((msg_id >>  8) & 0xFF);
        msg[3] = (byte)((msg_id      ) & 0xFF);
        
        msg_offset += 4;
        
        byte[] calc_sign = sign.performSign(ec.encryptedData,ec.mac,ec.nonce);
        System.arraycopy(calc_sign,0,msg,msg_offset,calc_sign.length);
        msg_offset += calc_sign.length;
        System.arraycopy(ec.nonce,0,msg,msg_offset,ec.nonce.length);
        msg_offset += ec.nonce.length;
        System.arraycopy(ec.mac,0,msg,msg_offset,ec.mac.length);
        msg_offset += ec.mac.length;
        System.arraycopy(ec.encryptedData,0,msg,msg_offset,ec.encryptedData.length);
    }
    
    public int sendPkt()
    {
        try
        {
            InetAddress bc_addr;
            
            // The destination comes from the norrarix.gateway.address system property and defaults
            // to the limited broadcast address; port 32262 is fixed.
            bc_addr    = InetAddress.getByName(System.getProperty("norrarix.gateway.address", "255.255.255.255"));
            
            DatagramSocket sendSocket = new DatagramSocket();
            // Any failure to resolve, open or send is printed and reported as -1, while 0 means
            // the datagram was handed to the socket; finally closes the socket on both paths.
            try
            {
                DatagramPacket packet = new DatagramPacket(msg,msg.length,bc_addr,32262);
                sendSocket.send(packet);
            }
            catch ( Exception exception )
            {
                exception.printStackTrace();
                return -1;
            }
            finally
            {
                sendSocket.close();
            }
            
        }
        catch ( Exception exception2 )
        {
            exception2.printStackTrace();
            return -1;
        }
        
        return 0;
    }
    
    /**
     * Overwrites the payload with zeros before dropping it; a later sendPkt then fails on the null
     * buffer and returns -1.
     */
    public void nuke()
    {
        for ( int ii = 0 ; ii < msg.length ; ii++ )
        {
            msg[ii] = 0;
        }
        
        msg = null;
    }
}
