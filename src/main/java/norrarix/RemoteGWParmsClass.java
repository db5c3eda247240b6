/*
 * Holds one remote gateway's settings and reported state as package-visible fields: network
 * addressing, versions, mesh radio values, status, pod and discovery lists, security token,
 * password and SOCKS proxy options. init sets the defaults and the no-argument constructor uses
 * it. copy fills an instance from another and falls back to init when given null. Identity rests
 * only on SerialNumber, so equals treats two instances as the same gateway whenever their serial
 * strings match, whatever their other fields hold.
 */
package norrarix;

import java.util.Vector;

public class RemoteGWParmsClass
{
    String  SerialNumber;
    boolean verboseStatus;
    String  IPAddress;
    String  SubnetMask;
    String  GatewayIP;
    String  DNS1;
    String  DNS2;
    int     portNumber;
    boolean DHCPEnabled;
    String  homeAddress;
    String  URN;
    int     hardwareVersion;
    int     resetReason;
    String  customerMode;
    Vector<String>  statusHistory;
    int     statusHistoryUpdateType;
    String  firmwareVersion;
    boolean enableSSL;
    int     meshType;
    int     meshChannel;
    int     meshStatus;
    int     meshPANId;
    Vector<Integer> meshScanResults;
    boolean ackStatus;
    boolean ackStatusReceived;
    
    Vector<String>  podConfigList;
    int     podConfigListUpdateType;
    
    Vector<String>  meshDiscoveryList;
    int     meshDiscoveryListUpdateType;
    
    boolean secure;
    String  securityToken;
    
    String  password;
    
    /* Socks proxy connect parameters */
    int     socksProxyType;
    String  socksProxyHostname;
    int     socksProxyPortNumber;
    
    String  socksProxyUsername;
    String  socksProxyPassword;
    
    /**
     * Values for socksProxyType; init selects SOCKSTYPENONE, and copy carries the number over
     * without checking it against this set.
     */
    static final int SOCKSTYPENONE = 0;
    static final int SOCKSTYPE4 = 1;
    static final int SOCKSTYPE4a = 2;
    static final int SOCKSTYPE5 = 3;
    static final int SOCKSTYPE5RESOLVELOCAL = 4;
    
    public RemoteGWParmsClass()
    {
        init();
    }
    
    public RemoteGWParmsClass(RemoteGWParmsClass parms)
    {
        copy(parms);
    }
    
    /**
     * Resets every field. Most strings start null, but password and the three SOCKS strings start
     * empty, and the four lists become new empty vectors so callers can add to them straight away.
     */
    public void init()
    {
        SerialNumber = null;
        verboseStatus = false;
        IPAddress = null;
        SubnetMask = null;
        GatewayIP  = null;
        DNS1       = null;
        DNS2       = null;
        portNumber = 0;
        DHCPEnabled = false;
        homeAddress = null;
        URN         = null;
        hardwareVersion = 0;
        resetReason     = 0;
        customerMode = null;
        statusHistory = new Vector<String>();
        statusHistoryUpdateType = 0;
        firmwareVersion = null;
        enableSSL = false;
        
        meshType = 0;
        // Mesh channel, status and PAN id start at -1 while meshType starts at 0; copy transfers
        // all four unchanged.
        meshChannel = -1;
        meshStatus  = -1;
        meshPANId   = -1;
        
        meshScanResults = new Vector<Integer>();
        
        ackStatusReceived = false;
        ackStatus      = false;
        
        podConfigList = new Vector<String>();
        podConfigListUpdateType = 0;
        
        meshDiscoveryList = new Vector<String>();
        meshDiscoveryListUpdateType = 0;
        
        secure = false;
        securityToken = null;
        
        password = new String();
        
        socksProxyType = SOCKSTYPENONE;
        socksProxyHostname = new String();
        // 1080 is the usual SOCKS port, kept until a caller sets another.
        socksProxyPortNumber = 1080;
        socksProxyUsername = new String();
        socksProxyPassword = new String();
    }
    
    /**
     * Only serial numbers are compared. An instance whose SerialNumber is null equals nothing, not
     * even itself, and a null argument throws NullPointerException once this serial is non-null.
     */
    public boolean equals(RemoteGWParmsClass parms)
    {
        return ((SerialNumber != null) && SerialNumber.equals(parms.SerialNumber));
    }
    
    /**
     * Only RemoteGWParmsClass arguments reach the serial comparison; null and every other type
     * give false.
     */
    public boolean equals(Object obj)
    {
        if ( obj instanceof RemoteGWParmsClass )
            return equals((RemoteGWParmsClass) obj);
            
        return false;
    }
    
    /**
     * The identity and address strings are rebuilt as new String objects, and a null source
     * becomes an empty string, so a copy of a fresh instance has SerialNumber "" rather than null
     * and then equals any other copy whose serial is also empty.
     */
    public void copy(RemoteGWParmsClass parms)
    {
        if ( parms == null )
        {
            init();
            return;
        }
        
        if ( parms.SerialNumber != null )
            SerialNumber = new String(parms.SerialNumber);
        else
            SerialNumber = new String();
            
        verboseStatus = parms.verboseStatus;
        
        if ( parms.IPAddress != null )
            IPAddress = new String(parms.IPAddress);
        else
            IPAddress = new String();
            
        if ( parms.SubnetMask != null )
            SubnetMask = new String(parms.SubnetMask);
        else
            SubnetMask = new String();
            
        if ( parms.GatewayIP != null )
            GatewayIP = new String(parms.GatewayIP);
        else
            GatewayIP = new String();
            
        if ( parms.DNS1 != null )
            DNS1 = new String(parms.DNS1);
        else
            DNS1 = new String();
            
        if ( parms.DNS2 != null )
            DNS2 = new String(parms.DNS2);
        else
            DNS2 = new String();
            
        portNumber = parms.portNumber;
        DHCPEnabled= parms.DHCPEnabled;
        
        if ( parms.homeAddress != null )
            homeAddress = new String(parms.homeAddress);
        else
            homeAddress = new String();
        
        if ( parms.URN != null )
            URN = new String(parms.URN);
        else
            URN = new String();
        
        hardwareVersion = parms.hardwareVersion;
        resetReason     = parms.resetReason;
        
        // Each list is copied into a new Vector, so later adds or removes on either instance leave
        // the other alone; a null source list makes the Vector constructor throw
        // NullPointerException.
        statusHistory = new Vector<String>(parms.statusHistory);
        
        statusHistoryUpdateType = parms.statusHistoryUpdateType;
        
        if ( parms.customerMode != null )
            customerMode = parms.customerMode;
        else
            customerMode = new String();
        
        if ( parms.firmwareVersion != null )
            firmwareVersion = parms.firmwareVersion;
        else
            firmwareVersion = new String();
        
        enableSSL = parms.enableSSL;
        
        meshType = parms.meshType;
        meshChannel = parms.meshChannel;
        meshStatus  = parms.meshStatus;
        meshPANId   = parms.meshPANId;
        
        meshScanResults = new Vector<Integer>(parms.meshScanResults);
        podConfigList = new Vector<String>(parms.podConfigList);
        podConfigListUpdateType = parms.podConfigListUpdateType;
        
        meshDiscoveryList = new Vector<String>(parms.meshDiscoveryList);
        meshDiscoveryListUpdateType = parms.meshDiscoveryListUpdateType;
        
        secure = parms.secure;
        // From here on values are assigned directly, so a null token, password or SOCKS string
        // stays null in the copy instead of becoming empty.
        securityToken = parms.securityToken;
        
        password = parms.password;
        
        socksProxyType = parms.socksProxyType;
        socksProxyHostname = parms.socksProxyHostname;
        socksProxyPortNumber = parms.socksProxyPortNumber;
        socksProxyUsername = parms.socksProxyUsername;
        socksProxyPassword = parms.socksProxyPassword;
    }
}
