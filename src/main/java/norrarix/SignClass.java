/*
 * Produces the signatures that SendPacketClass puts into packets. The one-argument performSign
 * XORs the start of the data with a fixed text and hashes the result with SHA-1. The
 * three-argument form derives an HMAC-SHA1 key from a fixed notice string, a MAC address and a
 * nonce, then returns the HMAC of the data. Both reuse the md and mac objects the constructor
 * creates once.
 */
package norrarix;

import java.security.InvalidKeyException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignClass
{
    public MessageDigest      md;
    public Mac                mac;
    String                    signBase;
    byte[]                    tempSign;
    
    public SignClass()
    {
        signBase = new String("InformITool is cool!!!");
        tempSign = new byte[signBase.length()];
        // If either algorithm lookup fails, the exception is only printed, leaving md or mac null
        // for later calls.
        try
        {
            md = MessageDigest.getInstance("SHA-1");
            mac = Mac.getInstance("HmacSHA1");
        }
        catch ( Exception exception )
        {
            exception.printStackTrace();
            return;
        }
    }
    
    //obfuscation thru xor
    public byte[] performSign(byte[] data)
    {
        int length;
        
        if ( data.length < signBase.length() )
            length = data.length;
        else
            length = signBase.length();
            
        // tempSign is reused across calls, so it is cleared first and bytes past the data length
        // stay zero. A 5-byte input XORs only the first five positions, yet the hash still covers
        // the whole signBase-length buffer, and digest() resets md for the next call.
        for ( int ii = 0 ; ii < tempSign.length ; ii++ )
            tempSign[ii] = 0;
            
        for ( int ii = 0 ; ii < length ; ii++ )
        {
            int result = data[ii];
            int sb     = signBase.charAt(ii);
            result     = result ^ sb;
            tempSign[ii] = (byte)result;
        }
        
        md.update(tempSign);
        byte[] digest = md.digest();
        return digest;
    }
    
    //rotates the byte right by one bit, used to build the hmac key
    private byte rotateByteRight(byte data)
    {
        int temp;
        
        // Saves bit 0, shifts right, clears the bit 7 that the sign-extending shift may have set,
        // then moves the saved bit into bit 7; 0x81 becomes 0xC0.
        temp   = data & 0x01;
        data   = (byte) (data >> 1);
        data   = (byte) (data & ~(1 << 7));
        
        if ( temp != 0 )
            data   = (byte) (data | (1 << 7));
            
        return data;
    }
    
    //hashed mac key (hmac)
    public byte[] performSign(byte[] data, byte[] mac_addr, byte[] nonce)
    {
        String copyright_notice = "Copyright Examplecorp, inc. 2008";
        
        byte[] hmac_key = new byte[copyright_notice.length()];
        
        for ( int ii = 0 ; ii < hmac_key.length ; ii++ )
        {
            byte cb = copyright_notice.getBytes()[ii];
            
            // Needs mac_addr of at least 6 bytes and nonce of at least 18, since the indexes cycle
            // through those lengths. Each key byte is the complemented, rotated notice byte XORed
            // with them.
            hmac_key[ii] = (byte) ( ~rotateByteRight(cb) ^ mac_addr[ii%6] ^ nonce[ii%18]);
        }
        
        try
        {
            SecretKeySpec keyspec = new SecretKeySpec(hmac_key, "HmacSha1");
            // The Mac is re-keyed on every call; an InvalidKeyException yields null instead of a
            // signature.
            mac.init(keyspec);
        }
        catch (InvalidKeyException ike)
        {
            return null;
        }
        
        return mac.doFinal(data);
    }
}
