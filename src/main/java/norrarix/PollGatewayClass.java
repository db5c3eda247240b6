package norrarix;

/**
 * Thread to handle sending a poll packet to the gateway, then waiting for a response
 */
public class PollGatewayClass extends Thread
  {


  NorraRixFrame frame;


  public PollGatewayClass( NorraRixFrame the_frame )
    {

    frame = the_frame;

    } // constructor


  public void run()
    {

    SendPacketClass sendpkt;
    boolean should_run;

    should_run = true;

    while( should_run )
      {

      frame.clearWorkingLists();

      // Send poll packet
      sendpkt = new SendPacketClass( 1, (byte[])null );
      if( sendpkt.sendPkt() == -1 )
        {
        try
          {
          sleep( 1000 );
          continue;
          } // try

        catch( Exception exception )
          {
          exception.printStackTrace();
          continue;
          } // catch
        } // if

      try
        {
        sleep( 5000 );
        frame.updateUserList();
        } // try

      catch( Exception exception )
        {
        exception.printStackTrace();
        } // catch

      } // while

    } // run

  } // PollGatewayClass
