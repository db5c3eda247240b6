package norrarix;

/**
 * Thread to handle sending a poll packet to the gateway, then waiting for a response
 */
public class PollGatewayClass extends Thread
  {


  NorraRixFrame rwg;


  public PollGatewayClass( NorraRixFrame therwg )
    {

    rwg = therwg;

    } // constructor


  public void run()
    {

    SendPacketClass sendpkt;
    boolean should_run;

    should_run = true;

    while( should_run )
      {

      rwg.clearWorkingLists();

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
        rwg.updateUserList();
        } // try

      catch( Exception exception )
        {
        exception.printStackTrace();
        } // catch

      } // while

    } // run

  } // PollGatewayClass
