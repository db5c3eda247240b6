/*
 * Keeps the credentials for one gateway serial number: a passphrase and a time-limited list of
 * encrypted configuration entries. equals accepts a bare serial string or another instance, so
 * collections of these can be searched by serial. addEncryptedConfig is the only synchronized
 * method and prunes stale entries before appending.
 */
package norrarix;

import java.util.Date;
import java.util.Vector;

public class SecureParmsClass
{
    String  serialNumber;
    byte[]  passphrase;
    Vector<EncryptedCfgClass> encryptedCfg;
    
    public SecureParmsClass()
    {
        init();
    }
    
    public SecureParmsClass(SecureParmsClass parms)
    {
        copy(parms);
    }
    
    public boolean equals(SecureParmsClass parms)
    {
        return ((serialNumber != null) && serialNumber.equals(parms.serialNumber));
    }
    
    public boolean equals(String serial_num)
    {
        return ((serialNumber != null) && serialNumber.equals(serial_num));
    }
    
    public boolean equals(Object obj)
    {
        if ( obj instanceof String )
            return equals((String) obj);
        else if ( obj instanceof SecureParmsClass )
            return equals((SecureParmsClass) obj);
            
        return false;
    }
    
    public void init()
    {
        serialNumber = null;
        passphrase   = null;
        encryptedCfg = new Vector<EncryptedCfgClass>();
    }
    
    public void copy(SecureParmsClass parms)
    {
        if ( parms == null )
        {
            init();
            return;
        }
        
        // The serial string and passphrase array are shared with parms, not duplicated, while each
        // list entry is replaced by a new EncryptedCfgClass built from it.
        serialNumber = parms.serialNumber;
        passphrase   = parms.passphrase;
        encryptedCfg = new Vector<EncryptedCfgClass>();
        
        for ( int ii = 0 ; ii < parms.encryptedCfg.size() ; ii++ )
        {
            encryptedCfg.add(new EncryptedCfgClass(parms.encryptedCfg.get(ii)));
        }
    }
    
    public synchronized void addEncryptedConfig(EncryptedCfgClass cfg)
    {
        Date now = new Date();
        long cur_ts = now.getTime();
        
        boolean done = false;
        
        // Removes entries whose timestamp is 3000 or more below the current millisecond clock,
        // restarting the scan after each removal because remove shifts later indices. With now at
        // 10000, an entry at 6500 goes (gap 3500) and one at 8000 stays (gap 2000); a timestamp
        // ahead of now gives a negative gap and stays.
        while ( false == done )
        {
            done = true;
            
            for ( int ii = 0 ; ii < encryptedCfg.size() ; ii++ )
            {
                EncryptedCfgClass ec = encryptedCfg.get(ii);
                
                if ( (cur_ts - ec.timestamp) >= 3000 )
                {
                    done = false;
                    encryptedCfg.remove(ii);
                    break;
                }
            }
        }
        
        encryptedCfg.add(cfg);
    }
}
