/*
 * Holds a block of data encrypted with AES-128 in CBC mode without padding, together with the six
 * address bytes and random nonce needed to rebuild its IV. The three-argument constructor
 * zero-pads and encrypts the input, and decryptData reverses it with the same key bytes, which
 * makePassphrase can derive from a password and a colon-separated address string through
 * HMAC-SHA1. copy and the copy constructor clone every non-null array so instances do not share
 * buffers, and nuke zeroes and drops them. Cryptographic exceptions are swallowed: the constructor
 * leaves encryptedData null and the other methods return null.
 */
package norrarix;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedCfgClass
  {


  /**
   * Ciphertext from AES/CBC/NoPadding; its length is a multiple of 16 because the constructor pads
   * the input, and it stays null until encryption succeeds.
   */
  byte[] encryptedData;
  /**
   * Six address bytes parsed from the constructor's string; together with nonce they rebuild the
   * IV, so they must be kept alongside encryptedData.
   */
  byte[] mac;
  /**
   * Random bytes from SecureRandom; only the first 16 are mixed into the IV.
   */
  byte[] nonce;
  long timestamp;


  /**
   * Drops the three array references without zeroing them, and leaves timestamp as it is.
   */
  public void init()
    {

    encryptedData = null;
    mac = null;
    nonce = null;

    } // init


  /**
   * Clones each non-null array, so a later nuke() on either object cannot wipe the other's
   * buffers.
   */
  public void copy(EncryptedCfgClass cfg)
    {

    encryptedData = ( cfg.encryptedData == null ) ? null : cfg.encryptedData.clone();

    mac = ( cfg.mac == null ) ? null : cfg.mac.clone();

    nonce = ( cfg.nonce == null ) ? null : cfg.nonce.clone();

    timestamp = cfg.timestamp;

    } // copy


  public EncryptedCfgClass()
    {

    Date now;

    now = new Date();

    timestamp = now.getTime();

    init();

    } // constructor



  /**
   * A null source behaves like the no-argument constructor; otherwise every field, timestamp
   * included, is copied from cfg.
   */
  public EncryptedCfgClass( EncryptedCfgClass cfg )
    {

    Date now;

    now = new Date();

    if( cfg == null )
      {
      timestamp = now.getTime();
      init();
      } // if
    else
      {
      copy( cfg );
      } // else

    } // constructor



  public EncryptedCfgClass( String mac_addr, byte[] passphrase, byte[] clear_data )
    {

    byte[] iv;
    byte[] clear_data_pad;
    IvParameterSpec ivec;
    SecretKeySpec skey;
    Cipher cipher;
    int ii;
    SecureRandom gen;

    gen = new SecureRandom();

    mac = new byte[6];

    // Expects hex pairs at offsets 0, 3, 6, 9, 12 and 15, as in 00:1a:2b:3c:4d:5e; the separator
    // characters are never checked, and a short or non-hex string throws out of the constructor.
    mac[0] = (byte)Integer.parseInt( mac_addr.substring( 0, 2 ), 16 );
    mac[1] = (byte)Integer.parseInt( mac_addr.substring( 3, 5 ), 16 );
    mac[2] = (byte)Integer.parseInt( mac_addr.substring( 6, 8 ), 16 );
    mac[3] = (byte)Integer.parseInt( mac_addr.substring( 9, 11 ), 16 );
    mac[4] = (byte)Integer.parseInt( mac_addr.substring( 12, 14 ), 16 );
    mac[5] = (byte)Integer.parseInt( mac_addr.substring( 15, 17 ), 16 );

    encryptedData = null;

    nonce = new byte[ 18 ];

    gen.nextBytes( nonce );

    iv = new byte[ 16 ];

    // Rounds the length down to a 16-byte boundary and then adds a block, so there is always at
    // least one byte of zero padding: 20 bytes become 32, and 32 become 48.
    clear_data_pad = new byte[ ( clear_data.length & 0xfffffff0 ) + 16 ];

    System.arraycopy( clear_data, 0, clear_data_pad, 0, clear_data.length );

    for( ii = clear_data.length ; ii < clear_data_pad.length ; ii++ )
      clear_data_pad[ ii ] = 0;

    // Each IV byte is a nonce byte XOR an address byte, cycling through the six address bytes, so
    // iv[6] reuses mac[0].
    for( ii = 0 ; ii < 16 ; ii++ )
      iv[ ii ] = (byte)( nonce[ ii ] ^ mac[ ii % 6 ] );

    ivec = new IvParameterSpec( iv );

    // Only the first 16 bytes of passphrase form the AES-128 key; an array shorter than 16 makes
    // SecretKeySpec throw.
    skey = new SecretKeySpec( passphrase, 0, 16, "AES" );

    try
      {
      cipher = javax.crypto.Cipher.getInstance( "AES/CBC/NoPadding" );
      } // try

    catch( NoSuchPaddingException ex1 )
      {
      // On any setup or cipher failure the constructor returns early with encryptedData still
      // null.
      return;
      } // catch

    catch( NoSuchAlgorithmException ex1 )
      {
      return;
      } // catch

    try
      {
      cipher.init( Cipher.ENCRYPT_MODE, skey, ivec );
      } // try

    catch( InvalidAlgorithmParameterException ex )
      {
      return;
      } // catch

    catch( InvalidKeyException ex )
      {
      return;
      } // catch

    try
      {
      encryptedData = cipher.doFinal( clear_data_pad );
      } // try

    catch( BadPaddingException ex3 )
      {
      return;
      } // catch

    catch( IllegalBlockSizeException ex3 )
      {
      return;
      } // catch

    // Zeroes the local IV copy once encryption is done; nonce and mac still hold everything needed
    // to rebuild it.
    for( ii = 0 ; ii < iv.length ; ii++ )
      iv[ ii ] = 0;

    } // constructor


  /**
   * Rebuilds the IV exactly as the encrypting constructor did, so nonce and mac must be non-null;
   * after init() or nuke() this throws NullPointerException. The result still carries the zero
   * padding, and a wrong key yields wrong bytes rather than null, because no padding is checked.
   */
  public synchronized byte[] decryptData( byte[] passphrase )
    {

    byte[] iv;
    byte[] clear_data;
    IvParameterSpec ivec;
    SecretKeySpec skey;
    Cipher cipher;
    int ii;

    iv = new byte[ 16 ];

    for( ii = 0 ; ii < 16 ; ii++ )
      iv[ ii ] = (byte)( nonce[ ii ] ^ mac[ ii % 6 ] );

    ivec = new IvParameterSpec( iv );

    skey = new SecretKeySpec( passphrase, 0, 16, "AES" );

    try
      {
      cipher = javax.crypto.Cipher.getInstance( "AES/CBC/NoPadding" );
      } // try

    catch( NoSuchPaddingException ex1 )
      {
      return( null );
      } // catch

    catch( NoSuchAlgorithmException ex1 )
      {
      return( null );
      } // catch


    try
      {
      cipher.init( Cipher.DECRYPT_MODE, skey, ivec );
      } // try

    catch( InvalidAlgorithmParameterException ex )
      {
      return( null );
      } // catch

    catch( InvalidKeyException ex )
      {
      return( null );
      } // catch

    try
      {
      // Returns null through the IllegalBlockSizeException catch if encryptedData is not a whole
      // number of 16-byte blocks.
      clear_data = cipher.doFinal( encryptedData );
      } // try

    catch( BadPaddingException ex3 )
      {
      return( null );
      } // catch

    catch( IllegalBlockSizeException ex3 )
      {
      return( null );
      } // catch

    return( clear_data );

    } // decryptData



  /**
   * Appends the six pairs of an address string of the same form, in reverse order, to a fixed
   * prefix, hashes the result, and uses the hashes as a 32-byte HMAC-SHA1 key over the password.
   * The result is 20 bytes, of which the cipher code uses the first 16.
   */
  public static final byte[] makePassphrase( byte[] password, String serial_number )
    {

    MessageDigest sha1_d;
    MessageDigest md5_d;
    String prekey;
    Mac mac;
    SecretKeySpec keyspec;
    byte[] key1;
    byte[] key2;
    byte[] key;

    prekey = new StringBuilder( "Copyright Samplecorp Ltd. 2008=>" ).append( serial_number.substring( 15, 17 ) ).append( ":" ).append( serial_number.substring( 12, 14 ) ).append( ":" ).append( serial_number.substring( 9, 11 ) ).append( ":" ).append( serial_number.substring( 6, 8 ) ).append( ":" ).append( serial_number.substring( 3, 5 ) ).append( ":" ).append( serial_number.substring( 0, 2 ) ).toString();

    try
      {
      sha1_d = MessageDigest.getInstance( "SHA-1" );
      } // try
    catch( NoSuchAlgorithmException ex )
      {
      return( null );
      } // catch

    try
      {
      md5_d = MessageDigest.getInstance( "MD5" );
      } // try
    catch( NoSuchAlgorithmException ex1 )
      {
      return( null );
      } // catch

    // Both digests hash the same bytes, encoded with the platform default charset.
    sha1_d.update( prekey.getBytes() );

    md5_d.update( prekey.getBytes() );

    key1 = md5_d.digest();
    key2 = sha1_d.digest();

    key = new byte[ 32 ];

    // MD5's 16 bytes fill positions 0 to 15, then SHA-1's 20 bytes fill 12 to 31, overwriting the
    // last four MD5 bytes.
    System.arraycopy( key1, 0, key, 0, key1.length );
    System.arraycopy( key2, 0, key, 12, key2.length );

    try
      {
      mac = Mac.getInstance( "HmacSHA1" );
      }
    catch( NoSuchAlgorithmException ex2 )
      {
      return( null );
      } // catch

    keyspec = new SecretKeySpec( key, "HmacSha1" );

    try
      {
      mac.init( keyspec );
      } // try
    catch( InvalidKeyException ex3 )
      {
      return( null );
      } // catch

    return( mac.doFinal( password ) );

    } // makePassphrase


  /**
   * Zeroes each array in place before dropping it; because copy() clones, only this object's
   * buffers are cleared.
   */
  public void nuke()
    {

    int ii;

    for( ii = 0 ; ( encryptedData != null ) && ( ii < encryptedData.length ) ; ii++ )
      encryptedData[ ii ] = 0;

    encryptedData = null;

    for( ii = 0 ; ( mac != null ) && ( ii < mac.length ) ; ii++ )
      mac[ ii ] = 0;

    mac = null;

    for( ii = 0 ; ( nonce != null ) && ( ii < nonce.length ) ; ii++ )
      nonce[ ii ] = 0;

    nonce = null;

    } // nuke

  } // EncryptedCfgClass
