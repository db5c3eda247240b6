/*
 * Fills a RemoteGWParmsClass from a SAX parse of gateway configuration XML, one element at a time.
 * startElement records the element name and empties the text buffer, characters only buffers text
 * while parmEnded is false, and endElement raises the flag and feeds the whole buffered text back
 * into characters. At that point characters trims the text and dispatches on the element name.
 * Scalar settings overwrite fields, while status, scan, pod and discovery elements append to lists
 * and record whether the list is to be replaced or extended.
 */
package norrarix;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GWParserClass extends DefaultHandler
  {


  // Parser results structure
  String  parmName;
  /**
   * Receives every parsed value; the no-argument constructor leaves it null, so only the other
   * constructor gives characters() somewhere to store results.
   */
  RemoteGWParmsClass parms;

  // The parser may hand on one element's text in several pieces: they are gathered here, and
  // the whole text is taken when the element ends
  StringBuilder parmText = new StringBuilder();
  /**
   * True only while endElement() replays the buffered text, telling characters() to process that
   * text instead of appending it again.
   */
  boolean parmEnded = false;


  /**
   * jbInit() has an empty body, so this constructor only runs an empty try block and leaves parms
   * null.
   */
  public GWParserClass()
    {
    try {
      jbInit();
      }
    catch (Exception ex) {
      ex.printStackTrace();
      }

    } // constructor


  public GWParserClass( RemoteGWParmsClass rgwp )
    {

    parms = rgwp;

    } // constructor


  public void startElement
    (
    String namespaceURI,
    String localname,
    String qualifiedname,
    Attributes attr
    )
  throws SAXException
    {

    // Keep track of parameter name for use by characters function...
    parmName = qualifiedname.trim();
    // Clears text left from an enclosing element, so any text a parent holds before a child
    // element is dropped.
    parmText.setLength( 0 );

    } // startElement


  public void endElement( String namespaceURI, String localname, String qualifiedname )
    {

    parmEnded = true;
    // Passes the whole accumulated text through characters(), so each field is parsed from
    // complete text rather than from a fragment the parser delivered.
    characters( parmText.toString().toCharArray(), 0, parmText.length() );
    // Reset so that text for the next element is buffered again instead of being processed
    // piecemeal.
    parmEnded = false;
    parmText.setLength( 0 );

    } // endElement


  public void characters( char[] chars, int start_index, int length )
    {

    String data;
    String[] plines;
    String[] values;
    String[] params;
    int ii;
    String the_line;
    int notifier_end;
    int pid_start;
    int pid_end;
    String date_str;
    String msg_str;


    if( parmEnded == false )
      {
      parmText.append( chars, start_index, length );
      return;
      } // if

    // Extract data associated with this parameter
    data = new String( chars, start_index, length );

    // Remove whitespace
    data = data.trim();

    // Whitespace-only text is ignored; this also covers a parent's end tag, where parmName still
    // holds the last child's name.
    if( data.length() == 0 )
      return;

    // Names are compared exactly and case-sensitively, and an unmatched name changes nothing. For
    // the boolean settings, only the exact lowercase text on gives true; On or yes give false.
    if( parmName.compareTo( "cfgmac" ) == 0 )
      {
      parms.SerialNumber = data;
      } // if


    else if( parmName.compareTo( "cfgverbosestatus" ) == 0 )
      {
      // Convert to boolean
      if( data.compareTo( "on" ) == 0 )
        parms.verboseStatus = true;
      else
        parms.verboseStatus = false;
      } // if

    else if( parmName.compareTo( "cfgdhcp" ) == 0 )
      {
      // Convert to boolean
      if( data.compareTo( "on" ) == 0 )
        parms.DHCPEnabled = true;
      else
        parms.DHCPEnabled = false;
      } // if

    else if( parmName.compareTo( "cfgipaddr" ) == 0 )
      {
      parms.IPAddress = data;
      } // if

    else if( parmName.compareTo( "cfgnetmask" ) == 0 )
      {
      parms.SubnetMask = data;
      } // if

    else if( parmName.compareTo( "cfggateway" ) == 0 )
      {
      parms.GatewayIP = data;
      } // if

    else if( parmName.compareTo( "cfgdns" ) == 0 )
      {
      // If DNS1 already has data, save this data as DNS2
      if( ( parms.DNS1 == null ) || ( parms.DNS1.length() == 0 ) )
        {
        // The first cfgdns value goes to DNS1 and blanks DNS2; later ones overwrite DNS2, so a
        // third value replaces the second. If parms already held a DNS1 before parsing, even the
        // first value lands in DNS2.
        parms.DNS1 = data;
        parms.DNS2 = new String();
        } // if
      else
        parms.DNS2 = data;
      } // if



    else if( parmName.compareTo( "cfgsockshosttype" ) == 0 )
      {
      // new Integer throws NumberFormatException on non-decimal text, and that exception escapes
      // characters() and endElement(); the same holds for every Integer field below.
      parms.socksProxyType = new Integer( data );
      } // if

    else if( parmName.compareTo( "cfgsockshostname" ) == 0 )
      {
      parms.socksProxyHostname = data;
      } // if

    else if( parmName.compareTo( "cfgsockshostport" ) == 0 )
      {
      parms.socksProxyPortNumber = new Integer( data );
      } // if

    else if( parmName.compareTo( "cfgsocksusername" ) == 0 )
      {
      parms.socksProxyUsername = data;
      } // if

    else if( parmName.compareTo( "cfgsockspwd" ) == 0 )
      {
      parms.socksProxyPassword = data;
      } // if


    else if( parmName.compareTo( "cfghostname" ) == 0 )
      {
      parms.homeAddress = data;
      } // if

    else if( parmName.compareTo( "cfgportnum" ) == 0 )
      {
      parms.portNumber = new Integer( data );
      } // if

    else if( parmName.compareTo( "cfgurn" ) == 0 )
      {
      parms.URN = data;
      } // if

    else if( parmName.compareTo( "cfghwver" ) == 0 )
      {
      parms.hardwareVersion = new Integer( data );
      } // if

    else if( parmName.compareTo( "cfgreset" ) == 0 )
      {
      parms.resetReason = new Integer( data );
      } // if

    else if( parmName.compareTo( "cfgcustmode" ) == 0 )
      {
      parms.customerMode = data;
      } // if

    else if( parmName.compareTo( "cfgssl" ) == 0 )
      {
      // Convert to boolean
      if( data.compareTo( "on" ) == 0 )
        parms.enableSSL = true;
      else
        parms.enableSSL = false;
      } // if

    else if( parmName.compareTo( "lasterror" ) == 0 )
      {
      // Appends without touching statusHistoryUpdateType, unlike the cfgGWStatus branches.
      parms.statusHistory.add( data );
      } // if

    else if( parmName.compareTo( "cfgfwver" ) == 0 )
      {
      parms.firmwareVersion = data;
      } // if

    else if( parmName.compareTo( "cfgNwkType" ) == 0 )
      {
      parms.meshType = new Integer( data );
      } // if

    else if( parmName.compareTo( "cfgPANID" ) == 0 )
      {
      // Parsed as hexadecimal, unlike the other numbers: the text 1A2B gives 6699.
      parms.meshPANId = Integer.valueOf( data, 16 );
      } // if

    else if( parmName.compareTo( "cfgChannel" ) == 0 )
      {
      parms.meshChannel = new Integer( data );
      } // if

    else if( parmName.compareTo( "cfgNwkStatus" ) == 0 )
      {
      parms.meshStatus = new Integer( data );
      } // if

    else if( parmName.compareTo( "cfgScanRes" ) == 0 )
      {
      // data is already trimmed, so the split yields no empty leading token: the text 11 15 20
      // adds three Integers.
      values = data.split( "[\\s]+" );

       for( ii = 0 ; ii < values.length ; ii++ )
        parms.meshScanResults.add( new Integer( values[ ii ] ) );
      } // if

    else if( parmName.compareTo( "cfgcmdstatus" ) == 0 )
      {
      // Set for any non-empty reply; ackStatus is true only for the exact text ACK.
      parms.ackStatusReceived = true;

      if( data.compareTo( "ACK" ) == 0 )
        parms.ackStatus = true;
      else
        parms.ackStatus = false;
      } // if

    else if( parmName.equals( "cfgGWStatus" ) || parmName.equals( "cfgGWStatusAppend" ) )
      {
      // 1 = reset the history, 2 = append to it
      if( parmName.equals( "cfgGWStatus" ) )
        parms.statusHistoryUpdateType = 1;
      else
        parms.statusHistoryUpdateType = 2;

      plines = data.split( "[\\n]" );

      for( ii = 0 ; ii < plines.length ; ii++ )
        {

        // Parse pre-digested messages here
        the_line = plines[ ii ];

        // For the line (N1)12:00 (42)msg, notifier_end is 3, pid_start is 10 and pid_end is 13, so
        // date_str is "12:00 " and msg_str is "msg", which are stored as "12:00 msg".
        notifier_end = the_line.indexOf( ")" );
        pid_start = the_line.indexOf( "(", notifier_end );
        pid_end = the_line.indexOf( ")", pid_start );

        // With no later bracket pair, everything after the first ')' is kept; a line with no ')'
        // at all has notifier_end -1 and is kept whole.
        if( ( pid_start < 0 ) || ( pid_end < 0 ) )
          {
          // If the string does not contain a PID, keep everything after the notifier
          parms.statusHistory.add( the_line.substring( notifier_end + 1 ) );
          } // if
        else
          {
          date_str = the_line.substring( notifier_end + 1, pid_start );
          msg_str = the_line.substring( pid_end + 1 );
          parms.statusHistory.add( date_str + msg_str );
          } // else

        } // for
      } // else if

    else if( parmName.equals( "cfgnetcfg" ) || parmName.equals( "cfgnetcfgAppend" ) )
      {
      // 1 = reset the list, 2 = append to it
      if( data.equals( "(empty)" ) )
        {
        // The text (empty) only sets the replace mode and adds no entries, for both element names.
        parms.podConfigListUpdateType = 1;
        } // if

      else
        {
        values = data.split( "[\\n]" );
    
        for( ii = 0 ; ii < values.length ; ii++ )
          {
          // Each line needs at least four whitespace-separated fields: an id, a type code, a
          // hardware version and a firmware version; fewer throw ArrayIndexOutOfBoundsException.
          params = values[ ii ].split( "[\\s]+" );

          if( params[ 1 ].compareTo( "100" ) == 0 )
            params[ 1 ] = "A1-02 Temperature Pod";
          else if( params[ 1 ].compareTo( "103" ) == 0 )
            params[ 1 ] = "A1-06 RTD Pod";
          else if( params[ 1 ].compareTo( "110" ) == 0 )
            params[ 1 ] = "A1-02a RTD Pod";
          else if( params[ 1 ].compareTo( "114" ) == 0 )
            params[ 1 ] = "A1-02b RTD Pod";
          else if( params[ 1 ].compareTo( "113" ) == 0 )
            params[ 1 ] = "A1-06a RTD Pod";
          else if( params[ 1 ].compareTo( "115" ) == 0 )
            params[ 1 ] = "A1-06b RTD Pod";
          else if( params[ 1 ].compareTo( "200" ) == 0 )
            params[ 1 ] = "A1-01 General Purpose Pod";
          else if( params[ 1 ].compareTo( "201" ) == 0 )
            params[ 1 ] = "A1-04 Analog Input Pod";
          else if( params[ 1 ].compareTo( "202" ) == 0 )
            params[ 1 ] = "A1-03 Environmental Pod";
          else if( params[ 1 ].compareTo( "203" ) == 0 )
            params[ 1 ] = "A1-05 Atmospheric Pod";
          else if( params[ 1 ].compareTo( "204" ) == 0 )
            params[ 1 ] = "A1-07 Digital Input Pod";
          else if( params[ 1 ].compareTo( "210" ) == 0 )
            params[ 1 ] = "A1-01a General Purpose Pod";
          else if( params[ 1 ].compareTo( "211" ) == 0 )
            params[ 1 ] = "A1-04a Analog Input Pod";
          else if( params[ 1 ].compareTo( "212" ) == 0 )
            params[ 1 ] = "A1-03a Environmental Pod";
          else if( params[ 1 ].compareTo( "213" ) == 0 )
            params[ 1 ] = "A1-05a Atmospheric Pod";
          else if( params[ 1 ].compareTo( "214" ) == 0 )
            params[ 1 ] = "A1-07a Digital Input Pod";
          else if( params[ 1 ].compareTo( "215" ) == 0 )
            params[ 1 ] = "Apex Analog Input Pod";
          else if( params[ 1 ].compareTo( "300" ) == 0 )
            params[ 1 ] = "A1-08 6 Input Thermistor Pod";
          else if( params[ 1 ].compareTo( "301" ) == 0 )
            params[ 1 ] = "A1-09 6 Input Analog Pod";
          else if( params[ 1 ].compareTo( "302" ) == 0 )
            params[ 1 ] = "A1-10 6 Input 4-20mA Pod";
          else if( params[ 1 ].compareTo( "303" ) == 0 )
            params[ 1 ] = "A1-11 8 Input Analog Pod";
          else if( params[ 1 ].compareTo( "304" ) == 0 )
            params[ 1 ] = "A1-12 4 Input Analog Pod";
          else if( params[ 1 ].compareTo( "400" ) == 0 )
            params[ 1 ] = "A1-13 3 RTD Pod";
          else if( params[ 1 ].compareTo( "401" ) == 0 )
            params[ 1 ] = "A1-14 2 RTD Pod";
          else
            params[ 1 ] = new StringBuilder( "Unknown Pod Type (" ).append( params[ 1 ] ).append( ")" ).toString();
  
          String pod_list_item = new String();

          pod_list_item = params[ 0 ] + ", " + params[ 1 ];
          pod_list_item = pod_list_item + ", H/W ver = " + params[ 2 ] + ", F/W ver = " + params[ 3 ];
  
          parms.podConfigList.add( pod_list_item );

          // The mode is set again for each line, always to the same value for a given element;
          // this handler only records it and appends, never clearing a list itself.
          if( parmName.equals( "cfgnetcfg" ) )
            parms.podConfigListUpdateType = 1;
          else
            parms.podConfigListUpdateType = 2;
          } // for
        } // else
      } // else

    else if( parmName.equals( "cfgnetrtscan" ) || parmName.equals( "cfgnetrtscanAppend" ) )
      {
      params = data.split( "[\\n]" );
  
      // 1 = reset the list, 2 = append to it
      if( parmName.equals( "cfgnetrtscan" ) )
        parms.meshDiscoveryListUpdateType = 1;
      else
        parms.meshDiscoveryListUpdateType = 2;

      for( ii = 0 ; ii < params.length ; ii++ )
        {
        // Lines are stored verbatim, without trimming or parsing.
        parms.meshDiscoveryList.add( params[ ii ] );
        } // for
      } // else if

    else if( parmName.equals( "cfgsecuritytoken" ) )
      {
      // Replaces any earlier token with the trimmed text.
      parms.securityToken = data;
      } // else if

    } // characters


  /**
   * Has an empty body, so the no-argument constructor's catch block never runs.
   */
  private void jbInit() throws Exception
    {
    }

    } // GWParserClass
