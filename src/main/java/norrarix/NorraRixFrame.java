/*
 * Swing window for configuring remote gateways and their radio mesh. Background threads feed
 * gateway records into synchronized working lists, and updateUserList hands a snapshot to the
 * event thread, where setDisplayedSerialNumList shows the serial numbers sorted. Selecting a row
 * copies that gateway's record into currentParms, the baseline, and into changedParms, the copy
 * every edit handler writes to; validateParameterChange compares the two to enable Submit.
 * Submitting builds an XML configuration, sends it through SendPacketClass (encrypted for secure
 * gateways) and resends it on commandTimer until an ack stops it. The Mesh Control tab runs
 * channel scans, averaging RSSI readings into a graph that recommends the quietest channel, and
 * also starts association and removes pods.
 */
package norrarix;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The synchronized methods below all lock this frame instance, so list updates arriving from the
 * worker threads and the synchronized display refresh on the event thread never interleave.
 */
public class NorraRixFrame
extends JFrame
{
	static final long serialVersionUID = 0L;

  // The look and feel is set before any of the components below are created
  {
    try 
    {
			// If Nimbus cannot be loaded, the stack trace is printed and Swing keeps its default
			// look and feel, so startup carries on.
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }  
  }

	/**
	 * Flipped by advancedButton_actionPerformed; it decides whether advancedPanel is visible.
	 */
	boolean advancedSettings = false;
	/**
	 * Number of consecutive clicks that landed in the expected logo corner; getCurHandshakeRect
	 * uses it as the position index, and logoLabel_mouseClicked resets it to 0 on a miss or after
	 * the seventh hit.
	 */
	int     advancedCount = 0;
	/**
	 * Turned on by the logo click sequence and off by any miss. While set, the PAN ID is shown,
	 * and setupForAccsenseServer sends the user-entered hostname, port, path and SSL choice
	 * instead of its fixed values.
	 */
	boolean secretMode = false;
	/**
	 * Snapshot built by updateUserList. Index i of this list and index i of
	 * displayedRemoteParmsList describe the same gateway. Both are replaced with new vectors
	 * rather than cleared, so code still holding the old reference keeps a consistent copy.
	 */
	Vector<String> displayedSerialNumList = new Vector<String>();
	Vector<RemoteGWParmsClass> displayedRemoteParmsList = new Vector<RemoteGWParmsClass>();
  /**
   * Copy of the selected gateway's record as it was last received; it is the baseline for change
   * detection and for the display methods.
   */
  RemoteGWParmsClass currentParms;
  /**
   * Editable copy of the selected gateway's record that every field listener writes into. It stays
   * null until a gateway is first selected, which is why checkDHCP and validateParameterChange
   * test for null.
   */
  RemoteGWParmsClass changedParms;


  /**
   * addNewSerialNumber appends to this list and workingRemoteParmsList together, which keeps index
   * i of each matched; updateUserList relies on that pairing when it copies them.
   */
  Vector<String> workingSerialNumList = new Vector<String>();
  Vector<RemoteGWParmsClass> workingRemoteParmsList = new Vector<RemoteGWParmsClass>();
  /**
   * One entry per secured gateway. Entries are found with indexOf, and getSecurityParms probes
   * with an object that carries only the serial number.
   */
  Vector<SecureParmsClass> secureParmsList = new Vector<SecureParmsClass>();
  /**
   * Sorted copy of displayedSerialNumList that backs GWSerialNumList. Row numbers in the list
   * index this vector, and getParmsIndex maps them back to the unsorted displayed lists.
   */
  Vector<String> uiSerialNumList;
  /**
   * An empty string means no gateway is selected. The selection handler compares it with the
   * clicked serial to tell a fresh selection apart from a refresh of the same gateway.
   */
  String selectedSerialNum = new String("");


  /**
   * True while a sent command is waiting for an ack; sendCommandToGateway refuses new commands
   * while it is set.
   */
  boolean commandInProgress = false;
  int numCommandRetries = 0;

  /**
   * Tick handler for commandTimer. Each 500 ms tick resends the stored packet while a command is
   * pending, and the third resend ends the wait. Traced: the first send happens at 0 ms, then
   * resends at 500, 1000 and 1500 ms bring numCommandRetries to 3, so the timer stops after four
   * transmissions.
   */
  ActionListener commandAckTaskPerformer = 
                                         new ActionListener()
  {
    public void actionPerformed(ActionEvent evt)
    {
      if ((commandSendPacket != null) && commandInProgress == true)
	    {
        commandSendPacket.sendPkt();
				numCommandRetries++;
				if(numCommandRetries >= 3)
				{
			    commandInProgress = false;
          commandTimer.stop();
			 		numCommandRetries = 0;
				}
      }
      else
      {
        // Nothing is pending, or there is no packet to resend, so the timer and the counters go
        // back to idle.
        commandInProgress = false;
        commandTimer.stop();
        numCommandRetries = 0;
      }
    }
  };
  /**
   * Repeats every 500 ms. Only sendCommandToGateway starts it, and only for gateways that ack; it
   * is stopped by a positive ack in updateAckStatus or by the retry limit.
   */
  Timer commandTimer = new Timer(500, commandAckTaskPerformer);
  /**
   * Last packet sent; it is kept so the ack timer can resend exactly the same bytes.
   */
  SendPacketClass commandSendPacket = null;

  /**
   * Fires when scan results have not arrived within the delay set by sendChannelScanRequest. That
   * method re-requests the scan and rearms the timer with a fresh initial delay.
   */
  ActionListener channelScanTaskPerformer = 
                                         new ActionListener()
  {
    public void actionPerformed(ActionEvent evt)
    {
      sendChannelScanRequest();
    }
  };
  Timer channelScanTimer = new Timer(500, channelScanTaskPerformer);

  /**
   * Set to 1 while the selection handler is trying or asking for a password. Selection events
   * fired meanwhile, such as those from resetFormValues clearing the list, return at once instead
   * of re-entering the password logic.
   */
  int passwordEntryInProgress = 0;
  /**
   * Also used by the selection handler to parse configuration messages once they have been
   * decrypted.
   */
  ReadThreadClass listenSocketThread;
	/**
	 * Channel indexes are zero-based and shown to the user as index + 11, so index 0 appears as
	 * channel 11 and index 15 as channel 26. A value of -1 means no channel.
	 */
	int selectedChannel = -1;
	int currentChannel = -1;
	int recommendedChannel = -1;
	/**
	 * setupRadioMeshParms sets this to 16 for mesh type 0. While it stays -1, the graph mouse
	 * handlers do nothing.
	 */
	int numChannels = -1;

  /**
   * The texts of the association, route-scan and channel-scan buttons double as their state: each
   * action handler compares getText() with these strings to decide whether to start or stop.
   */
  String associateButtonStartText = "Start Remote Gateway Association";
  String associateButtonStopText = "Stop Gateway Association";
  String associateButtonWaitText = "Please Wait...";

  String meshDiscoveryButtonStartText = "Start Mesh Route Scan";
  String meshDiscoveryButtonStopText = "Stop Mesh Route Scan";
  String meshDiscoveryButtonWaitText = "Please Wait...";

  String scanButtonNormalStartText = "Start Channel Scan";
  String scanButtonContinuousStartText = "Start Continuous Channel Scan";
  String scanButtonContinuousStopText = "Stop Continuous Channel Scan";

  /**
   * 100 matches no case in displayMeshStatus, so the next status received is always applied;
   * resetFormValues and a new selection set it back to this value for that reason.
   */
  int previousMeshStatus = 100;
  /**
   * Set before a reset or factory default so that the gateway dropping off the list does not raise
   * the lost-communication dialog; setDisplayedSerialNumList clears it the first time it absorbs
   * such a loss.
   */
  boolean commLossExpected = false;
	/**
	 * True while the scan controls are disabled; the graph mouse handlers check it and ignore
	 * input.
	 */
	boolean scanControlsDisabled = false;
	boolean scanInProgress = false;
  boolean associationInProgress = false;
  boolean meshDiscoveryScanInProgress = false;

	JPanel   contentPane;
  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu    jMenuFile = new JMenu();
  JMenuItem    jMenuFileExit = new JMenuItem();
  JMenu    jMenuHelp = new JMenu();
  JMenuItem    jMenuHelpAbout = new JMenuItem();
  JPanel   mainPanel = new JPanel();
	TitledBorder titledBorder1 = new TitledBorder("");
	JList    GWSerialNumList = new JList();
	TitledBorder titledBorder2 = new TitledBorder("");
  JButton  submitButton = new JButton();
  JTextField  portNumberValue = new JTextField();
  JTextField  homeURLValue = new JTextField();
  JTextField  pathValue = new JTextField();
  JPanel advancedPanel = new JPanel();
	JScrollPane GWSerialNumScrollPane = new JScrollPane();
  /**
   * 10×10 pixel template for the hidden logo hotspots; getCurHandshakeRect moves a copy of it into
   * one corner of the logo.
   */
  Rectangle handshakeRect; 
  JButton defaultsButton = new JButton();
  JLabel logoLabel = new JLabel();
  JButton cancelChangesButton = new JButton();
	JRadioButton serverRadioButton = new JRadioButton();
	JRadioButton directStreamRadioButton = new JRadioButton();
	JRadioButton directWebRadioButton = new JRadioButton();
	ButtonGroup StreamButtonGroup = new ButtonGroup();
	JPanel streamTypeRadioButtonPanel = new JPanel();
	/**
	 * Two columns, 137 px and fill, and two fill rows (-1 is TableLayout's fill size); the four
	 * stream-type radio buttons occupy the four cells.
	 */
	TableLayout tableLayout1 = new TableLayout(new double[][] {{137.0, -1.0}, {-1.0, -1.0}});
  JPopupMenu jPopupMenu1 = new JPopupMenu();
  /**
   * Most recent scan results handed over by updateScanResults. The event-thread update reads
   * whatever is stored here when it runs, which is the newest results if several have arrived.
   */
  RemoteGWParmsClass scanResultsParms;
  JTextField hardwareVersion = new JTextField();
  JTextField firmwareVersion = new JTextField();
  JTextField resetReason = new JTextField();
  JScrollPane statusHistoryScrollPane = new JScrollPane();
  JCheckBox encryptionCheckBox = new JCheckBox();
  JRadioButton directStreamSerialRadioButton = new JRadioButton();
  JTabbedPane mainTabbedPane = new JTabbedPane();
  JPanel radioControlPanel = new JPanel();
  JTextField meshTypeTextField = new JTextField();
  XYLayout xYLayout4 = new XYLayout();
  JButton channelScanButton = new JButton();
	JLabel   channelScanResultsLabel = new JLabel();
  JTextField gatewaySerialNumberTextField = new JTextField();
  JTextField channelTextField = new JTextField();
  JTextField PANIdTextField = new JTextField();
  JCheckBox scanRepeatCheckBox = new JCheckBox();
  JPanel rssiGraphPanel = new rssiGraphPanelClass();
  /**
   * Running per-channel sums of RSSI readings. accumulatedNorm counts the scans added, and
   * yAccValues holds sum / count truncated to int, which is what the graph plots and the
   * recommendation uses. For example, readings of 40 and then 60 on a channel give a sum of 100, a
   * count of 2 and a plotted value of 50.
   */
  Vector<Long> accumulatedRSSI = new Vector<Long>();
  long   accumulatedNorm = 0;
  Vector<Integer> yAccValues = new Vector<Integer>();
  JPanel rssiGraphTickPanel = new JPanel();
  XYLayout xYLayout5 = new XYLayout();
  JTabbedPane meshCfgTabbedPane = new JTabbedPane();
  JPanel channelScanPanel = new JPanel();
  XYLayout xYLayout6 = new XYLayout();
  JLabel selectedChannelLabel = new JLabel();
  JPanel selectedChannelPanel = new JPanel();
  JPanel currentChannelPanel = new JPanel();
  JLabel currentChannelLabel = new JLabel();
  JPanel recommendedChannelPanel = new JPanel();
  JLabel recommendedChannelLabel = new JLabel();
  JButton associateButton = new JButton();
	JLabel channelScanWaitMsgLabel = new JLabel();
  JTextField meshStatusTextField = new JTextField();
  JButton resetGatewayButton = new JButton();
  JPanel meshNodeListPanel = new JPanel();
  XYLayout xYLayout7 = new XYLayout();
  JScrollPane podListScrollPane = new JScrollPane();
  JList podList = new JList();
  JButton removePodButton = new JButton();
  JList statusHistoryText = new JList();
  JLabel curPodListLabel = new JLabel();

	/**
	 * Panel subclass that repaints the grid and the averaged RSSI curve whenever Swing paints it.
	 */
	class rssiGraphPanelClass
	extends JPanel
	{
		static final long serialVersionUID = 0L;

		public void paintComponent(Graphics gr)
		{
			super.paintComponent(gr);
			drawRSSIPlots(gr);
		}
	};
  JScrollPane meshDiscoveryScrollPane = new JScrollPane();
  JList meshDiscoveryList = new JList();
  JButton meshRouteScanButton = new JButton();
  JLabel primaryDataTestPatternLabel = new JLabel();
  JTextField primaryDataTestPatternTextField = new JTextField();
  JCheckBox verboseStatusCheckBox = new JCheckBox();
  JLabel secondaryDataTestPatternLabel = new JLabel();
  JTextField secondaryDataTestPatternTextField = new JTextField();
  JToggleButton dataTestPatternToggleButton = new JToggleButton();
  JButton changePasswordButton = new JButton();

  /**
   * Builds the whole interface before starting the polling and listening threads, so every
   * component already exists when their callbacks arrive. A failure inside jbInit is only printed,
   * and the threads start anyway.
   */
  public NorraRixFrame()
  {
    try
    {
      setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    PollGatewayClass pollGwThread = new PollGatewayClass(this);
    listenSocketThread = new ReadThreadClass(this);
    pollGwThread.start();
    listenSocketThread.start();
    // The icon is loaded as a class resource from the same package as this class.
    ImageIcon icon = new ImageIcon(NorraRixFrame.class.getResource("logoicon.gif"));
    setIconImage(icon.getImage());
  }

  /**
   * Called with each gateway record. A serial number already in the list is ignored, so duplicates
   * never shift the pairing between the two working lists; the object passed is stored itself, not
   * a copy.
   */
  public synchronized void addNewSerialNumber(RemoteGWParmsClass parms)
  {
    if (workingSerialNumList.contains(parms.SerialNumber)== false)
    {
      workingSerialNumList.add(parms.SerialNumber);
      workingRemoteParmsList.add(parms);
    }
  }

  /**
   * indexOf relies on RemoteGWParmsClass.equals to find the matching entry. An unknown record is
   * stored as a copy; a known one is updated in place through copy(), so the displayed snapshot
   * changes only at the next updateUserList.
   */
  public synchronized void updateWorkingParms(RemoteGWParmsClass parms)
  {
    int index;
    index = workingRemoteParmsList.indexOf(parms);
    if (index == -1)
    {
      workingRemoteParmsList.add(new RemoteGWParmsClass(parms));
    }
    else
    {
      RemoteGWParmsClass wp;
      wp = workingRemoteParmsList.get(index);
      wp.copy(parms);
    }
  }

	/**
	 * Unlike updateWorkingParms, a new entry here is the object passed itself, not a copy; a known
	 * entry is overwritten field by field through copy().
	 */
	public synchronized void updateSecureParameters(SecureParmsClass parms)
	{
		int index;
		index = secureParmsList.indexOf(parms);
		if(index == -1)
		{
			secureParmsList.add(parms);
		}
		else
		{
			SecureParmsClass sp = secureParmsList.get(index);
			sp.copy(parms);
		}
	}

	/**
	 * Returns a copy, so callers can change the result without touching the stored entry. Returns
	 * null when no entry matches the serial number.
	 */
	public synchronized SecureParmsClass getSecurityParms(String serial_num)
	{
		SecureParmsClass sp = new SecureParmsClass();
		sp.serialNumber = serial_num;
		int index = secureParmsList.indexOf(sp);
		if(index == -1)
		{
			return null;
		}
		return new SecureParmsClass(secureParmsList.get(index));
	}

  public synchronized void clearWorkingLists()
  {
    workingSerialNumList.clear();
    workingRemoteParmsList.clear();
  }

  /**
   * Copies every serial string and record into new vectors so the event thread works on a fixed
   * snapshot while the working lists keep changing, then schedules setDisplayedSerialNumList on
   * the event thread with invokeLater.
   */
  public synchronized void updateUserList()
  {
    displayedSerialNumList = new Vector<String>();
    displayedRemoteParmsList = new Vector<RemoteGWParmsClass>();
    for(int ii = 0; ii < workingSerialNumList.size(); ii++)
    {
      String serial_num = new String(workingSerialNumList.get(ii));
      RemoteGWParmsClass parm = new RemoteGWParmsClass(workingRemoteParmsList.get(ii));
      displayedSerialNumList.add(serial_num);
      displayedRemoteParmsList.add(parm);
    }
          try
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            setDisplayedSerialNumList();
          }
        });
      }
      catch(Exception e)
      {
        System.err.println("Could not update serial number list");
      }
  }

  /**
   * Applies a status-history update to every working record with the same serial number; type 1
   * replaces the history and any other type appends to it.
   */
  public synchronized void updateGatewayStatus(RemoteGWParmsClass parms)
  {
    int ii;
    for(ii = 0; ii < workingRemoteParmsList.size(); ii++)
    {
      RemoteGWParmsClass wp;
      wp = workingRemoteParmsList.get(ii);
      if(wp.SerialNumber.equals(parms.SerialNumber) == true)
      {
        // 1: the history is replaced instead of appended to
        if(parms.statusHistoryUpdateType == 1)
        {
          wp.statusHistory.clear();
        }
        wp.statusHistory.addAll(parms.statusHistory);
      }
    }
  }

	/**
	 * Stores the reference and defers the work to the event thread. If newer results arrive before
	 * the runnable executes, the runnable uses the newer ones.
	 */
	public void updateScanResults(final RemoteGWParmsClass parms)
	{
    scanResultsParms = parms;
    try
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          doScanResultsUpdate();
        }
      });
    }
    catch(Exception e)
    {
      System.err.println("Could not update scan results");
    }
  }

  public void updatePodConfigList(RemoteGWParmsClass parms)
  {
    int ii;
    for(ii = 0; ii < workingRemoteParmsList.size(); ii++)
    {
      RemoteGWParmsClass wp;
      wp = workingRemoteParmsList.get(ii);
      if(wp.SerialNumber.equals(parms.SerialNumber) == true)
      {
        // 0: no update, 1: replace the list, otherwise append
        if(parms.podConfigListUpdateType != 0)
        {
          if(parms.podConfigListUpdateType == 1)
          {
            wp.podConfigList.clear();
          }
          wp.podConfigList.addAll(parms.podConfigList);
        }
      }
    }
  }

  /**
   * Same update rules as updatePodConfigList, applied to the mesh discovery list.
   */
  public void updateMeshDiscoveryList(RemoteGWParmsClass parms)
  {
    int ii;
    for(ii = 0; ii < workingRemoteParmsList.size(); ii++)
    {
      RemoteGWParmsClass wp;
      wp = workingRemoteParmsList.get(ii);
      if(wp.SerialNumber.equals(parms.SerialNumber) == true)
      {
        // 0: no update, 1: replace the list, otherwise append
        if(parms.meshDiscoveryListUpdateType != 0)
        {
          if(parms.meshDiscoveryListUpdateType == 1)
          {
            wp.meshDiscoveryList.clear();
          }
          wp.meshDiscoveryList.addAll(parms.meshDiscoveryList);
          // Flags the record so that displayMeshStatus knows new discovery data is waiting;
          // displayMeshStatus sets the flag back to 0 after showing the data.
          wp.meshDiscoveryListUpdateType = 1;
        }
      }
    }
  }

  /**
   * A negative ack is ignored, which leaves the retry timer running. A positive ack stops the
   * timer and clears the pending flag on the event thread, the thread where the timer's own
   * handler runs.
   */
  public void updateAckStatus(boolean ack)
  {
    if(ack == false)
    {
      return;
    }
          try
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            commandTimer.stop();
            commandInProgress = false;
          }
        });
      }
      catch(Exception e)
      {
        System.err.println("Error while attempting to schedule ACK update");
      }
  }

	/**
	 * Fills a graph column with the background colour of the matching legend swatch so markers and
	 * legend agree, then switches the colour back to lightGray for the grid lines drawn next.
	 */
	private void drawGridMarker(Graphics gr, JPanel col_panel_ref, int x_start, int col_width, int y_start, int y_end)
	{
		gr.setColor(col_panel_ref.getBackground());
		gr.fillRect(x_start, y_start, col_width, y_end);
    gr.setColor(Color.lightGray);
	}

	/**
	 * Clears the panel, marks the current, recommended and selected channels, and draws a vertical
	 * line at the left edge of each of the numChannels columns and 8 horizontal lines. With a 522
	 * px width and 16 channels each column is 32.625 px wide: columns start at pixels 0, 33, 65,
	 * 98, and each marker is (int)33.125 = 33 px wide.
	 */
	private void drawGrid(Graphics gr, Vector<Integer> y_values)
	{
		int top = rssiGraphPanel.getHeight();
		int right = rssiGraphPanel.getWidth();
		float x = 0;
		float y = 0;
		float y_tick = (float)top / 8;
		float x_seg_size = (float)rssiGraphPanel.getWidth() / numChannels;
    gr.setColor(rssiGraphPanel.getBackground());
		gr.fillRect(0, 0, rssiGraphPanel.getWidth(), rssiGraphPanel.getHeight());
		gr.setColor(Color.lightGray);
		x = 0;
    // The current channel fills its whole column. When channels share a column, the recommended
    // marker covers the lower part and the selected marker the upper part. With all three equal
    // and a height of 257, selected covers 0–85, recommended covers 171 down to the bottom, and
    // the current colour shows in between.
    int col_size = (int)(x_seg_size + 0.5F);
		for(int ii = 0; ii < numChannels; ii++)
		{
			int x_start = (int)(x + 0.5F);
      int y_start = 0;
      int y_size = top;
      if(ii == currentChannel)
      {
        drawGridMarker(gr, currentChannelPanel, x_start, col_size, 0, top);
      }
      if(ii == recommendedChannel)
      {
        // Recommended only gives up the upper part of its column when it is also the current
        // channel; otherwise it keeps the full height and any selected marker is painted over its
        // top.
        if(recommendedChannel == currentChannel)
        {
          if(recommendedChannel == selectedChannel)
          {
            y_start = top * 2 / 3;
            y_size = top / 3;
          }
          else
          {
            y_start = top / 2;
            y_size = top / 2;
          }
        }
        drawGridMarker(gr, recommendedChannelPanel, x_start, col_size, y_start, y_size);
      }
      // The selected marker always starts at the top: it gets a third of the height when it shares
      // the column with both others, half when it shares with one, and the full height when it is
      // alone.
      if(ii == selectedChannel)
      {
        if(selectedChannel == currentChannel)
        {
          if(selectedChannel == recommendedChannel)
          {
            y_size = top / 3;
          }
          else
          {
            y_size = top / 2;
          }
        }
        else if(selectedChannel == recommendedChannel)
        {
          y_size = top / 2;
        }
        drawGridMarker(gr, selectedChannelPanel, x_start, col_size, 0, y_size);
      }
			gr.drawLine(x_start, 0, (int)(x + 0.5F), top);
			x += x_seg_size;
		}
		y = 0;
		for(int ii = 0; ii < 8; ii++)
		{
			gr.drawLine(0,(int)(y + 0.5F), right, (int)(y + 0.5F));
			y += y_tick;
		}
	}

	/**
	 * Draws a step curve with one horizontal segment per channel and vertical joins at the column
	 * edges. Values are scaled as a fraction of rssi_range measured up from the bottom: with a
	 * height of 257, a range of 256 and a value of 64, y = 257 - (int)64.25 = 193. An empty list
	 * draws nothing; otherwise the list must hold at least numChannels values.
	 */
	private void drawRSSIPlot(Graphics gr, Vector<Integer> rssi_plot_points, Color clr, int rssi_range)
	{
    float x = 0;
    float xnext = 0;
    float x_seg_size = (float)rssiGraphPanel.getWidth() / numChannels;
    int ytop = rssiGraphPanel.getHeight();
    if(rssi_plot_points.size() == 0)
    {
      return;
    }
    gr.setColor(clr);
    x = 0;
    xnext = 0;
    for(int ii = 0; ii < numChannels; ii++)
    {
      Integer y1 = rssi_plot_points.get(ii);
      int y1_value = ytop - (int)(((float)(ytop * y1)) / rssi_range);
      if(ii != 0)
      {
        Integer y0 = rssi_plot_points.get(ii - 1);
        int y0_value = ytop - (int)(((float)(ytop * y0)) / rssi_range);
        gr.drawLine((int)(x + 0.5F), y0_value, (int)(x + 0.5F), y1_value);
      }
      xnext = x + x_seg_size;
      gr.drawLine((int)(x + 0.5F), y1_value, (int)(xnext + 0.5F), y1_value);
      x = xnext;
    }
	}

	/**
	 * Draws only while the panel is on screen, and takes both the grid markers and the curve from
	 * the averaged values in yAccValues.
	 */
	private void drawRSSIPlots(Graphics gr)
	{
		if(rssiGraphPanel.isShowing() == true)
		{
			drawGrid(gr, yAccValues);
			drawRSSIPlot(gr, yAccValues, Color.red, 256);
		}
	}

	/**
	 * channel must be a valid index into yAccValues; the label shows channel + 11 and that
	 * channel's current average.
	 */
	public void initChannelLabelText(String preamble, JLabel label, int channel)
	{
		label.setText(preamble + " Channel " + (channel + 11) + " RSSI = " + (yAccValues.get(channel)));
	}

	/**
	 * Runs on the event thread for each scan result. In continuous mode it requests the next scan
	 * before processing this one; otherwise it ends the scan and re-enables the controls. Results
	 * are used only when they are non-empty, belong to the gateway still selected, and hold
	 * exactly numChannels values.
	 */
	private void doScanResultsUpdate()
	{
		int ii;
    if(scanInProgress == false)
    {
      return;
    }
		// Continuous mode is recognised by the button showing its stop text, which
		// channelScanButton_actionPerformed sets when a continuous scan starts.
		if((scanRepeatCheckBox.isSelected() == true) && (channelScanButton.getText().compareTo(scanButtonContinuousStopText) == 0) && (scanInProgress == true))
		{
			sendChannelScanRequest();
		}
		else
		{
      enableAllScanControls();
			channelScanTimer.stop();
			associateButton.setEnabled(true);
			scanInProgress = false;
		}
		if((scanResultsParms.meshScanResults.size() != 0) && selectedSerialNum.compareTo(currentParms.SerialNumber) == 0)
		{
			Integer cur_value;
			int num_rssi_values = scanResultsParms.meshScanResults.size();
			if(num_rssi_values != numChannels)
			{
				return;
			}
			channelScanWaitMsgLabel.setVisible(false);
			accumulatedNorm++;
			// startChannelScan empties the sums, so the first result of a scan run creates one
			// zeroed sum and one zeroed average per channel.
			if(accumulatedRSSI.size() == 0)
			{
			  accumulatedRSSI.clear();
			  yAccValues.clear();
				for(ii = 0; ii < numChannels; ii++)
				{
					accumulatedRSSI.add(new Long(0));
					yAccValues.add(new Integer(0));
				}		    	
			}
		  for(ii = 0; ii < num_rssi_values; ii++)
		  {
		  	cur_value = scanResultsParms.meshScanResults.get(ii);
		  	long accy = accumulatedRSSI.get(ii).longValue();
		  	long temp = accy + cur_value.longValue();
		  	accumulatedRSSI.set(ii, new Long(temp));
		  	// The average is truncated: a sum of 101 over 2 scans plots as 50.
		  	yAccValues.set(ii, new Integer((int)(((float)temp) / accumulatedNorm)));
		  }
			// The search starts above any expected average. The strict < keeps the lowest index on
			// ties: averages [30, 12, 12, 40] pick index 1, shown as channel 12.
			int lowest_value = 65535;
      int low_index = -1;
			for(ii = 0; ii < numChannels; ii++)
			{
				int y_acc_value = yAccValues.get(ii).intValue();
				if(y_acc_value < lowest_value)
				{
					lowest_value = y_acc_value;
					low_index = ii;
				}
			}
			recommendedChannel = low_index;
			initChannelLabelText("Recommended", recommendedChannelLabel, recommendedChannel);
			initChannelLabelText("Current", currentChannelLabel, currentChannel);
			// Draws at once through getGraphics rather than waiting for a repaint, so the new
			// curve appears as soon as the results are handled.
			drawRSSIPlots(rssiGraphPanel.getGraphics());
		}
	}

  /**
   * Maps a row of the sorted list back to the unsorted displayed lists by matching serial numbers;
   * returns -1 if no match. With displayed [C, A, B] and sorted [A, B, C], row 2 (C) maps to 0.
   */
  public int getParmsIndex(int index)
  {
    int non_sorted_index;
    String serial_num;
    serial_num = uiSerialNumList.get(index);
    non_sorted_index = -1;
    for(int ii = 0; ii < uiSerialNumList.size(); ii++)
    {
      if(serial_num.compareTo(displayedSerialNumList.get(ii)) == 0)
      {
        non_sorted_index = ii;
        break;
      }
    }
    return non_sorted_index;
  }

  /**
   * Rebuilds the sorted list and restores the previous selection by serial number. Reselecting a
   * row fires the selection listener again, which is how each refresh re-reads the selected
   * gateway's newest record. If the previously selected gateway is gone, a warning is shown unless
   * the loss was expected, the window falls back to the first tab and the form is cleared.
   */
  public synchronized void setDisplayedSerialNumList()
  {
    int ser_num_index = GWSerialNumList.getSelectedIndex();
    String old_ser_num = null;
    if(ser_num_index != -1)
    {
      old_ser_num = uiSerialNumList.get(ser_num_index);
    }
    uiSerialNumList = new Vector<String>(displayedSerialNumList);
    Collections.sort(uiSerialNumList);
    GWSerialNumList.setListData(uiSerialNumList);
    if(ser_num_index != -1)
    {
			ser_num_index = -1;
      for(int ii = 0; ii < uiSerialNumList.size(); ii++)
      {
        String ser_num = uiSerialNumList.get(ii);
        if(ser_num.compareTo(old_ser_num) == 0)
        {
          ser_num_index = ii;
          break;
        }
      }
    }
    if(ser_num_index != -1)
    {
      GWSerialNumList.setSelectedIndex(ser_num_index);
    }
    else
    {
			// A non-empty selectedSerialNum with no matching row means the gateway that was being
			// shown has disappeared from the list.
			if (selectedSerialNum.compareTo("") != 0)
			{
				if (commLossExpected == false)
				{
					String msg = "The previously selected gateway (" + selectedSerialNum + ") seems to have lost " + "communication\nwith this program.  Insure that " + "the gateway is still powered on and has " + "a\nreliable ethernet connection.";
					JOptionPane.showMessageDialog(this, msg);
					scanRepeatCheckBox.setSelected(false);
					channelScanButton.setText(scanButtonNormalStartText);
					scanInProgress = false;
				}
				else
				{
					// The expected loss is absorbed once; the next disappearance warns again.
					commLossExpected = false;
				}
	      if(mainTabbedPane.getSelectedIndex() == 1)
	      {
	        mainTabbedPane.setSelectedIndex(0);
	      }
			}
      resetFormValues();
    }
  }

  /**
   * Lays out every component with fixed pixel bounds and disables resizing so those positions
   * hold. The lazily created configuration tabs, and the fields inside them such as DHCPCheckBox
   * and IPAddressValue, exist only once getGwCfgTabbedPane has run near the end of this method.
   */
  private void jbInit()
  throws Exception
  {
    contentPane = (JPanel) getContentPane();
    contentPane.setLayout(null);
    setResizable(false);
    setSize(648, 748);
    setTitle("Kestrel Remote Gateway Configuration");
    // Window closing is routed to this_windowClosing, which runs before the EXIT_ON_CLOSE default
    // ends the program.
    addWindowListener(new NorraRixFrame_this_windowAdapter(this));
    jMenuFile.setText("File");
    jMenuFileExit.setText("Exit");
    jMenuFileExit.addActionListener(new NorraRixFrame_jMenuFileExit_ActionAdapter(this));
    jMenuHelp.setText("Help");
    jMenuHelpAbout.setText("About");
    jMenuHelpAbout.addActionListener(new NorraRixFrame_jMenuHelpAbout_ActionAdapter(this));
    mainPanel.setBackground(new Color(220, 242, 255));
    mainPanel.setBorder(null);
    mainPanel.setLayout(null);
    GWSerialNumList.setBackground(new Color(160, 201, 228));
    GWSerialNumList.setBorder(BorderFactory.createEtchedBorder());
    GWSerialNumList.setDoubleBuffered(true);
    GWSerialNumList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    submitButton.setEnabled(false);
    submitButton.setText("Submit Changes");
    submitButton.addActionListener(new NorraRixFrame_submitButton_actionAdapter(this));
    portNumberValue.setBackground(new Color(160, 201, 228));
    portNumberValue.setBounds(14, 153, 102, 60);
    // Each text field gets a document listener that copies its text into changedParms on every
    // edit, including edits made by code through setText.
    portNumberValueListener portNumberValueListener1 = new portNumberValueListener();
    portNumberValue.getDocument().addDocumentListener(portNumberValueListener1);
    homeURLValue.setBackground(new Color(160, 201, 228));
    homeURLValue.setBorder(BorderFactory.createTitledBorder("Server URL"));
    homeURLValue.setText("");
    homeURLValue.setBounds(14, 32, 391, 60);
    homeURLValueListener homeURLValueListener1 = new homeURLValueListener();
    homeURLValue.getDocument().addDocumentListener(homeURLValueListener1);
    pathValue.setBackground(new Color(160, 201, 228));
    pathValue.setBorder(BorderFactory.createTitledBorder("Relative Path"));
    pathValue.setBounds(14, 93, 391, 60);
    pathValueListener pathValueListener1 = new pathValueListener();
    pathValue.getDocument().addDocumentListener(pathValueListener1);
    contentPane.setBackground(Color.white);
    contentPane.setBorder(BorderFactory.createEtchedBorder());
    contentPane.setPreferredSize(new Dimension(874, 751));
    advancedPanel.setBackground(new Color(220, 242, 255));
    advancedPanel.setBorder(BorderFactory.createTitledBorder("Server Cfg"));
    advancedPanel.setVisible(false);
    advancedPanel.setLayout(null);
    defaultsButton.setEnabled(false);
    defaultsButton.setMaximumSize(new Dimension(111, 23));
    defaultsButton.setMinimumSize(new Dimension(111, 23));
    defaultsButton.setText("Factory Defaults");
    defaultsButton.addActionListener(new NorraRixFrame_defaultsButton_actionAdapter(this));
    logoLabel.setBackground(new Color(104, 169, 209));
    logoLabel.setBorder(BorderFactory.createEtchedBorder());
    logoLabel.setHorizontalAlignment(SwingConstants.LEFT);
    logoLabel.setIcon(new ImageIcon(NorraRixFrame.class.getResource("logo.jpg")));
    logoLabel.addMouseMotionListener(new NorraRixFrame_logoLabel_mouseMotionAdapter(this));
    logoLabel.addMouseListener(new NorraRixFrame_logoLabel_mouseAdapter(this));
    cancelChangesButton.setEnabled(false);
    cancelChangesButton.setMaximumSize(new Dimension(111, 23));
    cancelChangesButton.setMinimumSize(new Dimension(111, 23));
    cancelChangesButton.setActionCommand("Cancel Changes");
    cancelChangesButton.setText("Cancel Changes");
    cancelChangesButton.addActionListener(new NorraRixFrame_cancelChangesButton_actionAdapter(this));
    serverRadioButton.setBackground(new Color(220, 242, 255));
    serverRadioButton.setSelected(true);
    serverRadioButton.setText("Kestrel Servers");
    serverRadioButton.addItemListener(new NorraRixFrame_serverRadioButton_itemAdapter(this));
    directStreamRadioButton.setBackground(new Color(220, 242, 255));
    directStreamRadioButton.setText("Direct Stream");
    directStreamRadioButton.addItemListener(new NorraRixFrame_directStreamRadioButton_itemAdapter(this));
    directWebRadioButton.setBackground(new Color(220, 242, 255));
    directWebRadioButton.setText("Direct Web");
    directWebRadioButton.addItemListener(new NorraRixFrame_directWebRadioButton_itemAdapter(this));
    streamTypeRadioButtonPanel.setBackground(new Color(220, 242, 255));
    streamTypeRadioButtonPanel.setLayout(tableLayout1);
    streamTypeRadioButtonPanel.setBounds(12, 7, 310, 102);
    streamTypeRadioButtonPanel.setVisible(false);
    hardwareVersion.setBackground(new Color(160, 201, 228));
    hardwareVersion.setDisabledTextColor(Color.black);
    firmwareVersion.setBackground(new Color(160, 201, 228));
    firmwareVersion.setDisabledTextColor(Color.black);
    resetReason.setBackground(new Color(160, 201, 228));
    resetReason.setBorder(BorderFactory.createTitledBorder("Reset Reason Code"));
    resetReason.setDisabledTextColor(Color.black);
    encryptionCheckBox.setBackground(new Color(220, 242, 255));
    encryptionCheckBox.setText("Encryption");
    encryptionCheckBox.setBounds(122, 154, 91, 64);
    encryptionCheckBox.addItemListener(new NorraRixFrame_encryptionCheckBox_itemAdapter(this));
    directStreamSerialRadioButton.setBackground(new Color(220, 242, 255));
    directStreamSerialRadioButton.setText("Direct Stream Serial");
    directStreamSerialRadioButton.addItemListener(new NorraRixFrame_directStreamSerialRadioButton_itemAdapter(this));
    GWSerialNumScrollPane.setBackground(new Color(220, 242, 255));
    radioControlPanel.setBackground(new Color(220, 242, 255));
    radioControlPanel.setBorder(null);
    radioControlPanel.setLayout(xYLayout4);
    channelScanButton.setText(scanButtonNormalStartText);
    channelScanButton.addActionListener(new NorraRixFrame_channelScanButton_actionAdapter(this));
    channelScanResultsLabel.setText("Channel Noise.  Lower Numbers are Better.");
    gatewaySerialNumberTextField.setBackground(new Color(160, 201, 228));
    gatewaySerialNumberTextField.setBorder(BorderFactory.createTitledBorder("Gateway Serial Number"));
    gatewaySerialNumberTextField.setDisabledTextColor(Color.white);
    gatewaySerialNumberTextField.setEditable(false);
    meshTypeTextField.setBackground(new Color(160, 201, 228));
    meshTypeTextField.setBorder(BorderFactory.createTitledBorder("Mesh Type"));
    meshTypeTextField.setEditable(false);
    channelTextField.setBackground(new Color(160, 201, 228));
    channelTextField.setBorder(BorderFactory.createTitledBorder("Current Channel"));
    channelTextField.setEditable(false);
    PANIdTextField.setBackground(new Color(160, 201, 228));
    PANIdTextField.setBorder(BorderFactory.createTitledBorder("PAN ID"));
    PANIdTextField.setEditable(false);
    scanRepeatCheckBox.setBackground(new Color(137, 180, 207));
    scanRepeatCheckBox.setForeground(Color.white);
    scanRepeatCheckBox.setToolTipText("When checked, the scan will repeat");
    scanRepeatCheckBox.setText("Perform Continuous Scan");
    scanRepeatCheckBox.addActionListener(new NorraRixFrame_scanRepeatCheckBox_actionAdapter(this));
    rssiGraphPanel.setBackground(Color.white);
    rssiGraphPanel.setBorder(null);
    rssiGraphPanel.addMouseListener(new NorraRixFrame_rssiGraphPanel_mouseAdapter(this));
    rssiGraphPanel.addMouseMotionListener(new NorraRixFrame_rssiGraphPanel_mouseMotionAdapter(this));
    rssiGraphTickPanel.setLayout(xYLayout5);
    rssiGraphTickPanel.setFont(new Font("Tahoma", 0, 10));
    rssiGraphTickPanel.setBorder(BorderFactory.createEtchedBorder());
    channelScanPanel.setLayout(xYLayout6);
    meshCfgTabbedPane.setBackground(new Color(243, 255, 255));
    channelScanPanel.setBackground(new Color(137, 180, 207));
    selectedChannelPanel.setBackground(Color.darkGray);
    selectedChannelPanel.setVisible(false);
    selectedChannelPanel.setBorder(BorderFactory.createEtchedBorder());
    currentChannelPanel.setBackground(new Color(103, 184, 0));
    currentChannelPanel.setBorder(BorderFactory.createEtchedBorder());
    recommendedChannelPanel.setBackground(new Color(255, 199, 0));
    recommendedChannelPanel.setBorder(BorderFactory.createEtchedBorder());
    associateButton.setText(associateButtonStartText);
    associateButton.addActionListener(new NorraRixFrame_associateButton_actionAdapter(this));
    channelScanWaitMsgLabel.setFont(new Font("Tahoma", 1, 14));
    channelScanWaitMsgLabel.setVisible(false);
    channelScanWaitMsgLabel.setText("Waiting for scan results...");
    meshStatusTextField.setBackground(new Color(160, 201, 228));
    meshStatusTextField.setEnabled(false);
    meshStatusTextField.setBorder(BorderFactory.createTitledBorder("Current Mesh State"));
    meshStatusTextField.setDisabledTextColor(Color.black);
    resetGatewayButton.setEnabled(false);
    resetGatewayButton.setText("Reset Gateway");
    resetGatewayButton.addActionListener(new NorraRixFrame_resetGatewayButton_actionAdapter(this));
    meshNodeListPanel.setLayout(xYLayout7);
    removePodButton.setActionCommand("Remove Selected Pod");
    removePodButton.setText("Remove Selected Pod");
    removePodButton.addActionListener(new NorraRixFrame_removePodButton_actionAdapter(this));
    statusHistoryText.setBackground(new Color(160, 201, 228));
    statusHistoryText.setFont(new Font("Courier New", 0, 11));
    statusHistoryText.setBorder(null);
    statusHistoryText.setDoubleBuffered(true);
    curPodListLabel.setForeground(Color.white);
    curPodListLabel.setText("Current List of Pods in Mesh");
    podList.addListSelectionListener(new NorraRixFrame_podList_listSelectionAdapter(this));
    meshRouteScanButton.setText(meshDiscoveryButtonStartText);
    meshRouteScanButton.setVisible(false);
    meshRouteScanButton.addActionListener(new NorraRixFrame_meshRouteScanButton_actionAdapter(this));
    meshNodeListPanel.setBackground(new Color(137, 180, 207));
    podList.setBorder(null);
    podList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    statusHistoryScrollPane.setBorder(BorderFactory.createTitledBorder("Status Log"));
    mainTabbedPane.setBackground(Color.lightGray);
    podListScrollPane.setBorder(BorderFactory.createEtchedBorder());
    jPopupMenu1.setBackground(UIManager.getColor("MenuBar.background"));
    jMenuBar1.setBackground(UIManager.getColor("MenuBar.background"));
    primaryDataTestPatternLabel.setText("Primary Data Test Pattern");
    primaryDataTestPatternLabel.setVisible(false);
    primaryDataTestPatternTextField.setText("0");
    primaryDataTestPatternTextField.addKeyListener(new NorraRixFrame_primaryDataTestPatternTextField_keyAdapter(this));
    primaryDataTestPatternTextField.setVisible(false);
    secondaryDataTestPatternLabel.setText("Secondary Data Test Pattern");
    secondaryDataTestPatternLabel.setVisible(false);
    secondaryDataTestPatternTextField.setText("0");
    secondaryDataTestPatternTextField.addKeyListener(new NorraRixFrame_secondaryDataTestPatternTextField_keyAdapter(this));
    secondaryDataTestPatternTextField.setVisible(false);
    dataTestPatternToggleButton.setText("Enable");
    dataTestPatternToggleButton.addItemListener(new NorraRixFrame_dataTestPatternToggleButton_itemAdapter(this));
    dataTestPatternToggleButton.setVisible(false);
    verboseStatusCheckBox.setBackground(new Color(220, 242, 255));
    verboseStatusCheckBox.setText("Show Detailed Status");
    verboseStatusCheckBox.addItemListener(new NorraRixFrame_verboseStatusCheckBox_itemAdapter(this));
    verboseStatusCheckBox.setVisible(false);
    changePasswordButton.setEnabled(false);
    changePasswordButton.setText("Change Password");
    changePasswordButton.addActionListener(new NorraRixFrame_changePasswordButton_actionAdapter(this));
    jMenuFile.add(jMenuFileExit);
    jMenuBar1.add(jMenuFile);
    jMenuBar1.add(jMenuHelp);
    jMenuHelp.add(jMenuHelpAbout);
    this.setJMenuBar(jMenuBar1);
    portNumberValue.setBorder(BorderFactory.createTitledBorder(null, "Port Number", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION));
    advancedPanel.add(homeURLValue);
    advancedPanel.add(portNumberValue);
    advancedPanel.add(pathValue);
    advancedPanel.add(encryptionCheckBox);
    statusHistoryScrollPane.setBounds(12, 146, 382, 226);
    mainPanel.add(GWSerialNumScrollPane);
    GWSerialNumScrollPane.setBounds(6, 12, 170, 407);
    GWSerialNumScrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Gateway List", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION));
    hardwareVersion.setBounds(12, 12, 150, 55);
    hardwareVersion.setBorder(BorderFactory.createTitledBorder(null, "Hardware Version", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION));
    resetReason.setBounds(168, 12, 150, 60);
    firmwareVersion.setBounds(12, 72, 192, 60);
    firmwareVersion.setBorder(BorderFactory.createTitledBorder(null, "Firmware Version", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION));
    advancedPanel.setBounds(12, 121, 421, 232);
    GWSerialNumScrollPane.getViewport().add(GWSerialNumList);
    GWSerialNumList.addListSelectionListener(new ListSelectionListener() 
    {
      public void valueChanged(ListSelectionEvent evt)
      {
        GWSerialNumListValueChanged(evt);
      }
    });
    statusHistoryText.setAutoscrolls(false);
    StreamButtonGroup.add(directWebRadioButton);
    StreamButtonGroup.add(serverRadioButton);
    StreamButtonGroup.add(directStreamRadioButton);
    StreamButtonGroup.add(directStreamSerialRadioButton);
    streamTypeRadioButtonPanel.add(directWebRadioButton, "0, 1");
    streamTypeRadioButtonPanel.add(directStreamRadioButton, "1, 0");
    streamTypeRadioButtonPanel.add(directStreamSerialRadioButton, "1, 1");
    streamTypeRadioButtonPanel.add(serverRadioButton, "0, 0");
    radioControlPanel.add(meshStatusTextField, new XYConstraints(446, 3, 169, 62));
    radioControlPanel.add(meshCfgTabbedPane, new XYConstraints(14, 136, 592, 495));
    rssiGraphTickPanel.add(rssiGraphPanel, new XYConstraints(19, 50, 522, 257));
    rssiGraphPanel.setLayout(null);
    rssiGraphPanel.add(channelScanWaitMsgLabel);
    channelScanWaitMsgLabel.setBounds(126, 117, 264, 33);
    rssiGraphTickPanel.add(selectedChannelPanel, new XYConstraints(11, 317, 37, 21));
    rssiGraphTickPanel.add(selectedChannelLabel, new XYConstraints(55, 317, 233, 21));
    rssiGraphTickPanel.add(currentChannelPanel, new XYConstraints(11, 343, 37, 21));
    rssiGraphTickPanel.add(currentChannelLabel, new XYConstraints(55, 343, 233, 21));
    rssiGraphTickPanel.add(recommendedChannelPanel, new XYConstraints(11, 369, 37, 21));
    rssiGraphTickPanel.add(recommendedChannelLabel, new XYConstraints(55, 369, 233, 21));
    rssiGraphTickPanel.add(channelScanResultsLabel, new XYConstraints(9, 11, -1, -1));
    radioControlPanel.add(associateButton, new XYConstraints(375, 71, 240, 28));
    radioControlPanel.add(gatewaySerialNumberTextField, new XYConstraints(6, 3, 220, 62));
    radioControlPanel.add(meshTypeTextField, new XYConstraints(226, 3, 220, 62));
    radioControlPanel.add(PANIdTextField, new XYConstraints(130, 68, 97, 62));
    radioControlPanel.add(channelTextField, new XYConstraints(10, 68, 114, 62));
    channelTextField.setSize(114, 62);
    channelScanPanel.add(channelScanButton, new XYConstraints(12, 15, 239, -1));
    channelScanPanel.add(scanRepeatCheckBox, new XYConstraints(262, 15, 180, 18));
    channelScanPanel.add(rssiGraphTickPanel, new XYConstraints(15, 55, 559, 407));
    mainTabbedPane.add(mainPanel, "Gateway Configuration");
    mainPanel.setPreferredSize(new Dimension(785, 613));
    mainTabbedPane.add(radioControlPanel, "Mesh Control");
    radioControlPanel.setEnabled(false);
    meshNodeListPanel.add(curPodListLabel, new XYConstraints(12, 11, -1, -1));
    meshNodeListPanel.add(meshDiscoveryScrollPane, new XYConstraints(12, 246, 396, 177));
    meshNodeListPanel.add(meshRouteScanButton, new XYConstraints(12, 436, 175, -1));
    meshNodeListPanel.add(podListScrollPane, new XYConstraints(11, 29, 467, 309));
    meshNodeListPanel.add(removePodButton, new XYConstraints(11, 351, 175, -1));
    meshCfgTabbedPane.add(channelScanPanel, "Channel Scan");
    podListScrollPane.getViewport().add(podList);
    meshDiscoveryScrollPane.getViewport().add(meshDiscoveryList);
    meshCfgTabbedPane.add(meshNodeListPanel, "Pod List");
    meshCfgTabbedPane.add(meshNodeListPanel, "Pod List");
    meshDiscoveryScrollPane.setVisible(false);
    mainPanel.add(logoLabel);
    logoLabel.setBounds(12, 515, 406, 115);
    mainPanel.add(primaryDataTestPatternLabel);
    primaryDataTestPatternLabel.setBounds(0, 0, 0, 0);
    mainPanel.add(secondaryDataTestPatternLabel);
    secondaryDataTestPatternLabel.setBounds(0, 0, 0, 0);
    mainPanel.add(secondaryDataTestPatternTextField);
    secondaryDataTestPatternTextField.setBounds(0, 0, 0, 0);
    mainPanel.add(primaryDataTestPatternTextField);
    primaryDataTestPatternTextField.setBounds(0, 0, 0, 0);
    mainPanel.add(dataTestPatternToggleButton);
    dataTestPatternToggleButton.setBounds(0, 0, 0, 0);
    mainPanel.add(cancelChangesButton);
    cancelChangesButton.setBounds(169, 431, 146, 34);
    mainPanel.add(defaultsButton);
    defaultsButton.setBounds(12, 470, 144, 34);
    mainPanel.add(resetGatewayButton);
    resetGatewayButton.setBounds(169, 470, 146, 34);
    mainPanel.add(submitButton);
    submitButton.setBounds(12, 431, 146, 34);
    submitButton.setEnabled(false);
    mainPanel.add(changePasswordButton);
    // Creates the Status, IP, Proxy and Stream tabs in that order, which gives them indexes 0–3.
    // Tabs 2 and 3 are enabled or disabled by index elsewhere.
    mainPanel.add(getGwCfgTabbedPane());
    statusHistoryText.setBounds(153, 20, 216, 140);
    changePasswordButton.setBounds(326, 431, 146, 34);
    contentPane.add(mainTabbedPane);
    mainTabbedPane.setSelectedComponent(mainPanel);
    mainTabbedPane.setSelectedIndex(0);
    mainTabbedPane.setBounds(9, 3, 621, 667);
    handshakeRect = new Rectangle(0, 0, 10, 10);
    // The Mesh Control tab stays disabled until a gateway that supports it is selected.
    mainTabbedPane.setEnabledAt(1, false);
  }

  void jMenuFileExit_actionPerformed(ActionEvent actionEvent)
  {
    System.exit(0);
  }

  /**
   * Centres the About box over the frame using the dialog's preferred size. A 648×748 frame at
   * (100, 50) and a 300×200 dialog put it at (274, 324).
   */
  void jMenuHelpAbout_actionPerformed(ActionEvent actionEvent)
  {
    NorraRixFrame_AboutBox dlg = new NorraRixFrame_AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = this.getSize();
    Point loc = this.getLocation();
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.pack();
    dlg.setVisible(true);
  }

  public void disableValueField(JTextField value_field)
  {
    value_field.setEditable(false);
    value_field.setText("");
  }

  public void setupValueField(JTextField value_field, String value)
  {
    value_field.setEditable(true);
    value_field.setText(value);
  }

  /**
   * Returns the gateway controls to their inactive state. Blanking the value fields fires their
   * document listeners, which also writes blanks into changedParms if a record is loaded.
   */
  public void disableAllControls()
  {
		gwCfgTabbedPane.setEnabled(false);
    DHCPCheckBox.setSelected(false);
    DHCPCheckBox.setEnabled(false);
    submitButton.setEnabled(false);
    defaultsButton.setEnabled(false);
    cancelChangesButton.setEnabled(false);
    resetGatewayButton.setEnabled(false);
    changePasswordButton.setEnabled(false);
    streamTypeRadioButtonPanel.setVisible(false);
    advancedPanel.setVisible(false);
    // Indexes 3 and 2 are the Stream and Proxy tabs, following the addTab order in
    // getGwCfgTabbedPane.
    gwCfgTabbedPane.setEnabledAt(3, false);
    gwCfgTabbedPane.setEnabledAt(2, false);
    disableValueField(IPAddressValue);
    disableValueField(portNumberValue);
    disableValueField(subnetMaskValue);
    disableValueField(homeURLValue);
    disableValueField(pathValue);
    disableValueField(dns1Value);
    disableValueField(dns2Value);
    disableValueField(gatewayIPValue);
  }

  /**
   * Copies the DHCP box into changedParms, lets the static address fields be edited only while
   * DHCP is off, and re-evaluates whether Submit should be enabled. Does nothing while no record
   * is loaded.
   */
  public void checkDHCP()
  {
    if(changedParms == null)
    {
      return;
    }
    if (DHCPCheckBox.isSelected())
    {
      if(changedParms != null)
      {
        changedParms.DHCPEnabled = true;
      }
    }
    else
    {
      if(changedParms != null)
      {
        changedParms.DHCPEnabled = false;
      }
    }
    IPAddressValue.setEditable(!changedParms.DHCPEnabled);
    subnetMaskValue.setEditable(!changedParms.DHCPEnabled);
    dns1Value.setEditable(!changedParms.DHCPEnabled);
    dns2Value.setEditable(!changedParms.DHCPEnabled);
    gatewayIPValue.setEditable(!changedParms.DHCPEnabled);
    validateParameterChange();
  }

  /**
   * Puts the window back into the nothing-selected state. Clearing the list selection fires the
   * selection listener with index -1, which returns at once. currentParms and changedParms are
   * kept, so code that runs after this call can still read them.
   */
  private void resetFormValues()
  {
  	gwCfgTabbedPane.setEnabled(false);
    previousMeshStatus = 100;
    selectedSerialNum = new String("");
    GWSerialNumList.clearSelection();
    statusHistoryText.clearSelection();
    podList.clearSelection();
    statusHistoryText.setListData(new Vector());
		scanInProgress = false;
    channelScanTimer.stop();
    mainTabbedPane.setEnabledAt(1, false);
    disableAllControls();
    firmwareVersion.setText("");
    hardwareVersion.setText("");
    resetReason.setText("");
    checkDHCP();
    pathValue.setVisible(true);
    encryptionCheckBox.setVisible(true);
    verboseStatusCheckBox.setVisible(false);
    verboseStatusCheckBox.setSelected(false);
    dataTestPatternToggleButton.setVisible(false);
    primaryDataTestPatternLabel.setVisible(false);
    primaryDataTestPatternTextField.setVisible(false);
    secondaryDataTestPatternLabel.setVisible(false);
    secondaryDataTestPatternTextField.setVisible(false);
    useSOCKSProxyCheckBox.setSelected(false);
    useSOCKSProxyCheckBox.setEnabled(false);
    localSOCKS5DNSCheckBox.setSelected(false);
    localSOCKS5DNSCheckBox.setEnabled(false);
    socksProxyHostnameTextField.setEditable(false);
    socksProxyPasswordPasswordField.setEditable(false);
    socksProxyPortNumberTextField.setEditable(false);
    enableSOCKS4RadioButton.setEnabled(false);
    enableSOCKS4aRadioButton.setEnabled(false);
    enableSOCKS5RadioButton.setEnabled(false);
  }

  /**
   * Maps the numeric hardware code to its display name; any code missing from the table is shown
   * as a raw number.
   */
  private void displayGatewayHardwareVersion()
  {
  	switch(currentParms.hardwareVersion)
  	{
  		case 0:
  			hardwareVersion.setText("B1-01");
  			break;
  			
  		case 1:
  			hardwareVersion.setText("B1-02");
  			break;

  		case 8:
  			hardwareVersion.setText("B1-01 rev B");
  			break;

  		case 9:
  			hardwareVersion.setText("B1-02 rev B");
  			break;

  		case 1536:
  			hardwareVersion.setText("A2-01");
  			break;

  		case 1537:
  			hardwareVersion.setText("A2-02");
  			break;

  		case 1538:
  			hardwareVersion.setText("A2-03");
  			break;

  		case 1539:
  			hardwareVersion.setText("A2-04");
  			break;
  			
  		case 1540:
  			hardwareVersion.setText("A2-05");
  			break;

  		case 1541:
  			hardwareVersion.setText("A2-06");
  			break;

  		default:
  			hardwareVersion.setText("Unknown type " + Integer.toString(currentParms.hardwareVersion));
  			break;
  	}
  }

  private void displayGatewayFirmwareVersion()
  {
    if(currentParms.firmwareVersion != null)
    {
      firmwareVersion.setText(currentParms.firmwareVersion);
    }
    else
    {
      firmwareVersion.setText("");
    }
  }

  /**
   * Maps the numeric reset reason to text; any other value is shown as a raw number.
   */
  private void displayGatewayResetReason()
  {
  	switch(currentParms.resetReason)
  	{
  		case 0:
  			resetReason.setText("Unavailable");
  			break;

  		case 42:
  			resetReason.setText("Reset Button");
  			break;
  			
  		case 44:
  			resetReason.setText("Power Switch");
  			break;

  		case 46:
  			resetReason.setText("Software Crash");
  			break;

  		case 48:
  			resetReason.setText("New Firmware");
  			break;

  		case 50:
  			resetReason.setText("Brownout/Power Switch");
  			break;
  			
  		case 52:
  			resetReason.setText("Clock Failure");
  			break;

  		case 54:
  			resetReason.setText("Software Reset");
  			break;

  		default:
  			resetReason.setText("Unknown " + currentParms.resetReason);
  			break;
  	}
  }

  /**
   * Replaces the list contents but keeps the selected rows by index; JList ignores any index past
   * the end of a shorter list.
   */
  private void displayStatusHistory()
  {
    int indices[] = statusHistoryText.getSelectedIndices();
    statusHistoryText.setListData(currentParms.statusHistory);
    if(indices.length > 0)
    {
      statusHistoryText.setSelectedIndices(indices);
    }
  }

  /**
   * Only mesh type 0 is known, and it sets 16 channels. Any other type leaves numChannels at its
   * previous value.
   */
  private void setupRadioMeshParms()
  {
    switch(currentParms.meshType)
    {
      case 0:
        meshTypeTextField.setText("KestrelNet 1.0, 2.4GHz");
        numChannels = 16;
      break;

      default:
        meshTypeTextField.setText("Unknown");
      break;
    }

    
  }

  /**
   * Updates the shown channel only when it changed and the status field does not read
   * "Associating". A channel of -1 means the mesh has no channel yet, so scanning is disabled.
   */
  private void displayRadioChannel()
  { 
    if(currentParms.meshChannel != -1)
    {
      if((currentChannel != currentParms.meshChannel) && (meshStatusTextField.getText().compareTo("Associating") != 0))
      {
	      currentChannel = currentParms.meshChannel;
	      channelTextField.setText(Integer.toString(currentChannel + 11)); 
      }
    }
    else
    {
      channelTextField.setText("Unknown (Mesh not initialized)");
      channelScanButton.setEnabled(false);
      scanRepeatCheckBox.setEnabled(false);
    }
  }

  /**
   * The flag set here makes the graph mouse handlers ignore hover and clicks until
   * enableAllScanControls clears it.
   */
  private void disableAllScanControls()
  {
    scanRepeatCheckBox.setEnabled(false);
    channelScanButton.setEnabled(false);
    rssiGraphPanel.setEnabled(false);
    removePodButton.setEnabled(false);
    scanControlsDisabled = true;
  }

  private void enableAllScanControls()
  {
    scanRepeatCheckBox.setEnabled(true);
    channelScanButton.setEnabled(true);
    rssiGraphPanel.setEnabled(true);
    removePodButton.setEnabled(true);
    scanControlsDisabled = false;
  }
  /**
   * The pod list is refreshed on every call with its selection kept. Discovery data is shown once
   * for each flagged update. The status-dependent part runs only when the mesh status has changed
   * since the last call, so association and scan controls are not reset on every poll.
   */
  private void displayMeshStatus()
  {
    int indices[] = podList.getSelectedIndices();
    podList.setListData(currentParms.podConfigList);
    if(indices.length > 0)
    {
      podList.setSelectedIndices(indices);
    }
    if(currentParms.meshDiscoveryListUpdateType != 0)
    {
      currentParms.meshDiscoveryListUpdateType = 0;
      meshDiscoveryList.setListData(currentParms.meshDiscoveryList);
      meshRouteScanButton.setText(meshDiscoveryButtonStopText);
    }
    if(previousMeshStatus == currentParms.meshStatus)
    {
      return;
    }
    switch(currentParms.meshStatus)
    {
      case -1:
        meshStatusTextField.setText("Initializing");
        associateButton.setEnabled(false);
        associateButton.setText(associateButtonWaitText);
        disableAllScanControls();
        break;

      case 0:
        meshStatusTextField.setText("Down");
        associateButton.setEnabled(false);
        associateButton.setText(associateButtonStartText);
        break;

      case 1:
        meshStatusTextField.setText("Up");
        associateButton.setEnabled(true);
        associateButton.setText(associateButtonStartText);
        associationInProgress = false;
        enableAllScanControls();
        break;

      // The association notice appears only when this window started the association, so an
      // association begun elsewhere raises no dialog.
      case 2:
        meshStatusTextField.setText("Associating");
        associateButton.setEnabled(true);
        associateButton.setText(associateButtonStopText);
        disableAllScanControls();
        if(associationInProgress == true)
        {
	        String msg = "The gateway is now in \"Association\" mode.  You may now safely associate pods with the gateway.";
	        JOptionPane.showMessageDialog(this, msg);
        }
				break;
				
      default:
        break;
    }
    previousMeshStatus = currentParms.meshStatus;
  }

  /**
   * In secret mode the PAN ID is shown in hexadecimal, so 4660 appears as 1234; otherwise the
   * field is hidden.
   */
  private void displayPANID()
  {
  	if (secretMode == true)
  	{
      PANIdTextField.setVisible(true);
      PANIdTextField.setText(Integer.toHexString(currentParms.meshPANId));
    }
    else
    {
      PANIdTextField.setVisible(false);
    }
  }

  /**
   * Each setupValueField call fires that field's document listener, so after this runs
   * changedParms holds exactly what the fields show.
   */
  private void displayIPCfg()
  {
    DHCPCheckBox.setEnabled(true);
    DHCPCheckBox.setSelected(currentParms.DHCPEnabled);
    setupValueField(IPAddressValue, currentParms.IPAddress);
    setupValueField(subnetMaskValue, currentParms.SubnetMask);
    setupValueField(portNumberValue, Integer.toString(currentParms.portNumber));
    setupValueField(homeURLValue, currentParms.homeAddress);
    setupValueField(pathValue, currentParms.URN);
    setupValueField(dns1Value, currentParms.DNS1);
    setupValueField(dns2Value, currentParms.DNS2);
    setupValueField(gatewayIPValue, currentParms.GatewayIP);
    encryptionCheckBox.setSelected(currentParms.enableSSL);
  }

  /**
   * SOCKSTYPENONE leaves the radio buttons as they are. Selecting a radio button fires its item
   * handler, which writes the proxy type into changedParms.
   */
  private void displayProxyCfg(RemoteGWParmsClass parms)
  {
    switch(parms.socksProxyType)
    {
      case RemoteGWParmsClass.SOCKSTYPENONE:
      {
        break;
      }
      case RemoteGWParmsClass.SOCKSTYPE4:
      {
        enableSOCKS4RadioButton.setSelected(true);
        break;
      }
      case RemoteGWParmsClass.SOCKSTYPE4a:
      {
        enableSOCKS4aRadioButton.setSelected(true);
        break;
      }
      case RemoteGWParmsClass.SOCKSTYPE5:
      {
        enableSOCKS5RadioButton.setSelected(true);
        localSOCKS5DNSCheckBox.setSelected(false);
        break;
      }
      // Order matters: selecting SOCKS 5 fires a handler that sets the type to SOCKS 5 and
      // unchecks local DNS; checking local DNS afterwards switches the type back to the
      // resolve-locally variant.
      case RemoteGWParmsClass.SOCKSTYPE5RESOLVELOCAL:
      {
        enableSOCKS5RadioButton.setSelected(true);
        localSOCKS5DNSCheckBox.setSelected(true);
        break;
      }
    }
    socksProxyHostnameTextField.setText(parms.socksProxyHostname);
    socksProxyPortNumberTextField.setText(new Integer(parms.socksProxyPortNumber).toString());
    socksProxyUsernameTextField.setText(parms.socksProxyUsername);
    socksProxyPasswordPasswordField.setText(parms.socksProxyPassword);
  }

  /**
   * Splits on '.' or '-' and needs at least four parts, otherwise it returns 0, which is below
   * every threshold the callers compare against. The packing is part0<<24 + part1<<16 + part3<<8 +
   * part2: "1.2.3-4" gives 16777216 + 131072 + 1024 + 3 = 16909315. A non-numeric part makes
   * parseInt throw NumberFormatException, which is not caught here.
   */
  private int convertVersionToInt(String version)
  {
    String[] v_nums = version.split("[.-]"); 
    if(v_nums.length < 4)
    {
      return 0;
    }
    int vnum = Integer.parseInt(v_nums[0], 10) << 24;
    vnum += Integer.parseInt(v_nums[1], 10) << 16;
    vnum += Integer.parseInt(v_nums[3], 10) << 8;
    vnum += Integer.parseInt(v_nums[2], 10);
    return vnum;
  }

  /**
   * Using the codes in displayGatewayHardwareVersion, codes 1, 9 and 1536–1541 pass this test,
   * while 0 and 8 do not.
   */
  private boolean platformCanPerformDirectFuncs(RemoteGWParmsClass parms)
  {
    // low bit set, or an A2 family unit
    if(((parms.hardwareVersion & 1) == 1) || ((parms.hardwareVersion & 0x600) == 1536))
    {
      return true;
    }
    return false;
  }

  /**
   * True when both 0x200 and 0x400 are set, which covers codes 1536–1541 in the hardware table.
   */
  private boolean platformIsKona(RemoteGWParmsClass parms)
  {
    if((parms.hardwareVersion & 0x600) == 1536)
    {
      return true;
    }
    return false;
  }

  /**
   * Requires both the hardware test above and a packed firmware version at or above the threshold.
   */
  private boolean platformSupportsSOCKS(RemoteGWParmsClass parms)
  {
    int fw_ver = convertVersionToInt(parms.firmwareVersion);
    if(platformIsKona(parms) && (fw_ver >= 16843521))
    {
      return true;
    }
    return false;
  }

  /**
   * Shows the stream-type controls only on hardware that passes platformCanPerformDirectFuncs, and
   * picks the radio button from the current customer mode. Because changedParms was copied from
   * the same record, its mode already matches, and the radio handlers fired by setSelected leave
   * it alone.
   */
  private void configureStreamControls()
  {
    if(platformCanPerformDirectFuncs(currentParms) == true)
    {
      gwCfgTabbedPane.setEnabledAt(3, true);
      streamTypeRadioButtonPanel.setVisible(true);
      if(platformIsKona(currentParms) == true)
      {
        directStreamRadioButton.setVisible(false);
        directStreamSerialRadioButton.setVisible(false);
        verboseStatusCheckBox.setVisible(true);
      }
      else
      { 
        directStreamRadioButton.setVisible(true);
        directStreamSerialRadioButton.setVisible(true);
        verboseStatusCheckBox.setVisible(false);
        primaryDataTestPatternLabel.setVisible(false);
        primaryDataTestPatternTextField.setVisible(false);
        secondaryDataTestPatternLabel.setVisible(false);
        secondaryDataTestPatternTextField.setVisible(false);
        dataTestPatternToggleButton.setVisible(false);
      }
      if(currentParms.customerMode.compareTo("DirectStream") == 0)
      {
        directStreamRadioButton.setSelected(true);
        pathValue.setVisible(false);
        encryptionCheckBox.setVisible(false);
        advancedPanel.setVisible(true);
      }
      else if(currentParms.customerMode.compareTo("DirectStreamSerial") == 0)
      {
        directStreamSerialRadioButton.setSelected(true);
        pathValue.setVisible(false);
        encryptionCheckBox.setVisible(false);
        advancedPanel.setVisible(false);
      }
      else if(currentParms.customerMode.compareTo("DirectWeb") == 0)
      {
        directWebRadioButton.setSelected(true);
        pathValue.setVisible(true);
        int cur_vnum = convertVersionToInt(currentParms.firmwareVersion);
        if((cur_vnum < 327680) && (platformIsKona(currentParms) == false))
        {
          encryptionCheckBox.setVisible(false);
        }
        else
        {
          encryptionCheckBox.setVisible(true);
        }
        advancedPanel.setVisible(true);
      }
      else 
      {
        serverRadioButton.setSelected(true);
        pathValue.setVisible(true);
        encryptionCheckBox.setVisible(true);
      }
    }
    else
    {
      gwCfgTabbedPane.setEnabledAt(3, false);
      streamTypeRadioButtonPanel.setVisible(false);
      pathValue.setVisible(true);
      advancedPanel.setVisible(false);
      verboseStatusCheckBox.setVisible(false);
      primaryDataTestPatternLabel.setVisible(false);
      primaryDataTestPatternTextField.setVisible(false);
      secondaryDataTestPatternLabel.setVisible(false);
      secondaryDataTestPatternTextField.setVisible(false);
      dataTestPatternToggleButton.setVisible(false);
    }
  }

  /**
   * Builds the hostname, port and path elements from changedParms. It also writes a leading slash
   * into changedParms.URN when the path lacks one: "listener" becomes "/listener", and an empty
   * path becomes "/".
   */
  public String setupHostnamePathAndPort()
  {
    String xml_string = new String();
    xml_string += "  <cfghostname> ";
    xml_string += changedParms.homeAddress;
    xml_string += " </cfghostname>\n";
    xml_string += "  <cfgportnum>  ";
    xml_string += changedParms.portNumber;
    xml_string += " </cfgportnum>\n";
    if(changedParms.URN.indexOf('/') != 0)
    {
      changedParms.URN = "/" + changedParms.URN;
    }
    xml_string += "  <cfgurn>      ";
    xml_string += changedParms.URN;
    xml_string += " </cfgurn>\n";
    return xml_string;
  }

  /**
   * Outside secret mode, SSL is forced on and the destination is fixed, chosen by whether the
   * fourth colon-separated field of the serial number is "10". That requires a serial number with
   * at least four colon-separated parts. In secret mode the user's SSL choice and the values from
   * setupHostnamePathAndPort are sent.
   */
  public String setupForAccsenseServer()
  {
    String xml_string = new String();
    xml_string += "  <cfgcustmode> Server </cfgcustmode>\n";
    if(secretMode == true)
    {
      if(changedParms.enableSSL == true)
      {
        xml_string += "  <cfgssl> on </cfgssl>\n";
      }
      else
      {
        xml_string += "  <cfgssl> off </cfgssl>\n";
      }
    }
    else
    {
      xml_string += "  <cfgssl> on </cfgssl>\n";
    }
    xml_string += "  <cfginvalidcerts> off </cfginvalidcerts>\n";
    xml_string += "  <cfgntp> off </cfgntp>\n";

		if(secretMode == false)
		{
      String serial_num_parts[] = currentParms.SerialNumber.split("[:]");
      if(serial_num_parts[3].equals("10") == true)
      {
        xml_string += "  <cfghostname> collector.region2.example </cfghostname>\n";

        xml_string += "  <cfgportnum>  443 </cfgportnum>\n";
			  xml_string += "  <cfgurn> /listener/Response </cfgurn>\n";
			}
			else
			{
        xml_string += "  <cfghostname> collector.region1.example </cfghostname>\n";
        xml_string += "  <cfgportnum>  443 </cfgportnum>\n";
			  xml_string += "  <cfgurn> /listener/Response </cfgurn>\n";
			}
		}
		else
		{
			xml_string += setupHostnamePathAndPort();
		}
    return xml_string;
  }

  /**
   * Needs a selected row. The XML is built from changedParms: static addressing only when DHCP is
   * off, proxy details only when a proxy type is set, and the proxy password only for the two
   * SOCKS 5 types. Secure gateways add the token, plus the password when it has changed. After
   * sending, the form is cleared and the list rebuilt, so the user has to reselect the gateway.
   */
  public void submitButton_actionPerformed(ActionEvent e)
  {
    String xml_string = new String("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n");
    int index = GWSerialNumList.getSelectedIndex();
    if(index == -1)
    {
      return;
    }
    xml_string += "<remotegw_config>\n";
    xml_string += "  <cfgmac>      " + changedParms.SerialNumber + " </cfgmac>\n";
    if(changedParms.DHCPEnabled == true)
    {
      xml_string += "  <cfgdhcp>     on </cfgdhcp>\n";
    }
    else
    {
      xml_string += "  <cfgdhcp>     off </cfgdhcp>\n";
      xml_string += "  <cfgipaddr>   " + changedParms.IPAddress + " </cfgipaddr>\n";
      xml_string += "  <cfgnetmask>  " + changedParms.SubnetMask + " </cfgnetmask>\n";
      xml_string += "  <cfggateway>  " + changedParms.GatewayIP + " </cfggateway>\n";
      xml_string += "  <cfgdns>      " + changedParms.DNS1 + " </cfgdns>\n";
      xml_string += "  <cfgdns>      " + changedParms.DNS2 + " </cfgdns>\n";
    }
    xml_string += "  <cfgsockshosttype> " + changedParms.socksProxyType + " </cfgsockshosttype>\n";
    if(changedParms.socksProxyType != RemoteGWParmsClass.SOCKSTYPENONE)
    {
      xml_string += "  <cfgsockshostname> " + changedParms.socksProxyHostname + " </cfgsockshostname>\n";
      xml_string += "  <cfgsockshostport> " + changedParms.socksProxyPortNumber + " </cfgsockshostport>\n";
      xml_string += "  <cfgsocksusername> " + changedParms.socksProxyUsername + " </cfgsocksusername>\n";
      if((changedParms.socksProxyType == RemoteGWParmsClass.SOCKSTYPE5) || (changedParms.socksProxyType == RemoteGWParmsClass.SOCKSTYPE5RESOLVELOCAL))
      {
        xml_string += "  <cfgsockspwd>      " + changedParms.socksProxyPassword + " </cfgsockspwd>\n";
      }
    }
    
    // Hardware without the direct functions always gets the server section, whatever mode is
    // stored in changedParms.
    if(platformCanPerformDirectFuncs(changedParms) == true)
    {
      if(changedParms.customerMode.compareTo("Server") == 0)
      {
        xml_string += setupForAccsenseServer();
      }
      else if(changedParms.customerMode.compareTo("DirectWeb") == 0)
      {
        xml_string += "  <cfgcustmode> DirectWeb </cfgcustmode>\n";
       	if(changedParms.enableSSL == false)
        {
          xml_string += "  <cfgssl> off </cfgssl>\n";
        }
        else
        {
          xml_string += "  <cfgssl> on </cfgssl>\n";
        }
        xml_string += "  <cfginvalidcerts> on </cfginvalidcerts>\n";
        xml_string += "  <cfgntp> off </cfgntp>\n";
        xml_string += setupHostnamePathAndPort();
      }
	  else if(changedParms.customerMode.compareTo("DirectStream") == 0)
      {
        xml_string += "  <cfgcustmode> DirectStream </cfgcustmode>\n";
        xml_string += "  <cfgssl> off </cfgssl>\n";
        xml_string += "  <cfginvalidcerts> off </cfginvalidcerts>\n";
        xml_string += "  <cfgntp> off </cfgntp>\n";
		xml_string += setupHostnamePathAndPort();
      }
	  else if(changedParms.customerMode.compareTo("DirectStreamSerial") == 0)
      {
        xml_string += "  <cfgcustmode> DirectStreamSerial </cfgcustmode>\n";
        xml_string += "  <cfgssl> off </cfgssl>\n";
        xml_string += "  <cfginvalidcerts> off </cfginvalidcerts>\n";
        xml_string += "  <cfgntp> off </cfgntp>\n";
		xml_string += setupHostnamePathAndPort();
      }
    }
    else
    {
      xml_string += setupForAccsenseServer();
    }
    if(changedParms.secure == true)
    {
      xml_string += "<cfgsecuritytoken> " + changedParms.securityToken + " </cfgsecuritytoken>\n";
      if(changedParms.password.equals(currentParms.password) == false)
      {
        xml_string += "<cfgpassword> " + changedParms.password + " </cfgpassword>\n";
      }
    }
    xml_string += "</remotegw_config>\n"; 
    sendCommandToGateway(xml_string);
    resetFormValues();
    setDisplayedSerialNumList();
    // currentParms and changedParms survive resetFormValues, so this check still compares the mode
    // just submitted with the one the gateway reported.
    int cur_vnum = convertVersionToInt(currentParms.firmwareVersion);
    if((cur_vnum >= 458752) && (platformIsKona(changedParms) == false) && (changedParms.customerMode.compareTo(currentParms.customerMode) != 0))
    {
      String msg = new String();
      msg = "The Stream Type has changed from " + currentParms.customerMode + " to " + changedParms.customerMode + ".  You may be required to power-cycle all pods in the " + currentParms.SerialNumber + " mesh.";
      JOptionPane.showMessageDialog(this, msg);
    }
  }

  public void advancedButton_actionPerformed(ActionEvent e)
  {
    if(advancedSettings == false)
    {
      advancedSettings = true;
    }
    else
    {
      advancedSettings = false;
    }
    advancedPanel.setVisible(advancedSettings);
  }

  /**
   * Below a firmware threshold the reset is emulated: DHCP is turned on, fixed values are filled
   * in for the direct modes, and the edited form is submitted. Otherwise a single reset command is
   * sent. Either way the loss of communication that follows is marked as expected. The dialog
   * defaults to "No", and closing it counts as "No" because only answer 0 means "Yes".
   */
  public void defaultsButton_actionPerformed(ActionEvent e)
  {
    int cur_vnum = convertVersionToInt(currentParms.firmwareVersion);
    if(cur_vnum < 589824)
    {
      Object[] options = {"Yes", "No"};
      Object msg = "You are about to set the gateway to its \nfactory defaults.  Are you sure you want to continue?";
      int answer;
      answer = JOptionPane.showOptionDialog(this, msg, "Factory Defaults", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null ,options, options[1]);
      if(answer != 0)
      {
	      return;
      }
      DHCPCheckBox.setSelected(true);
      if(directWebRadioButton.isSelected() == true)
      {
	    	homeURLValue.setText("192.168.1.1");
	    	portNumberValue.setText("80");
	    	pathValue.setText("/index.html");
      }
      else if(directStreamRadioButton.isSelected() == true)
      {
	    	homeURLValue.setText("192.168.1.1");
	    	portNumberValue.setText("41234");
      }
      // Set before submitting so that the list rebuild and the gateway's disappearance do not
      // raise the lost-communication warning.
      commLossExpected = true;
      submitButton_actionPerformed(e);
      GWSerialNumList.clearSelection();
      statusHistoryText.clearSelection();
      podList.clearSelection();
    }
    else
    {
      Object[] options = {"Yes", "No"};
      Object msg = "You are about to set the gateway to its \nfactory defaults.  All pods that are currently in \nthe mesh will have to be reassociated.  \nAre you sure you want to continue?";
      int answer;
      answer = JOptionPane.showOptionDialog(this, msg, "Factory Defaults", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null ,options, options[1]);
      if(answer != 0)
      {
	      return;
	    }
	    sendSingleCommandToGateway("doFactoryReset", " ");
	    commLossExpected = true;
      GWSerialNumList.clearSelection();
      statusHistoryText.clearSelection();
      podList.clearSelection();
    }
  }

  /**
   * Discards the edits by clearing the form; the gateway is loaded again, fresh, when it is
   * reselected.
   */
  public void cancelChangesButton_actionPerformed(ActionEvent e)
  {
    resetFormValues();
    setDisplayedSerialNumList();
  }

  /**
   * Any difference between changedParms and currentParms enables Submit, and the result is
   * returned. Nothing is compared until both records exist and a row is selected. The string
   * fields are compared with equals, so every compared string in changedParms must be non-null.
   */
  public boolean validateParameterChange()
  {
    boolean changed = false;
    if((changedParms == null) || (currentParms == null) || (selectedSerialNum.compareTo("") == 0) || (GWSerialNumList.getSelectedIndex() == -1))
    {
      return false;
    }
    changed |= !(changedParms.IPAddress.equals(currentParms.IPAddress));
    changed |= !(changedParms.SubnetMask.equals(currentParms.SubnetMask));         
    changed |= (changedParms.DHCPEnabled ^ currentParms.DHCPEnabled);
    changed |= !(changedParms.customerMode.equals(currentParms.customerMode));
   changed |= !(changedParms.DNS1.equals(currentParms.DNS1));
    changed |= !(changedParms.DNS2.equals(currentParms.DNS2));
    changed |= !(changedParms.GatewayIP.equals(currentParms.GatewayIP));
    changed |= !(changedParms.homeAddress.equals(currentParms.homeAddress));
    changed |= !(changedParms.portNumber == currentParms.portNumber);
    changed |= !(changedParms.URN.equals(currentParms.URN));
    changed |= changedParms.enableSSL ^ currentParms.enableSSL;
    changed |= !(changedParms.password.equals(currentParms.password));
	  changed |= (changedParms.socksProxyType != currentParms.socksProxyType);
    changed |= (changedParms.socksProxyPortNumber != currentParms.socksProxyPortNumber);
    changed |= !(changedParms.socksProxyHostname.equals(currentParms.socksProxyHostname));
    changed |= !(changedParms.socksProxyUsername.equals(currentParms.socksProxyUsername));
    changed |= !(changedParms.socksProxyPassword.equals(currentParms.socksProxyPassword));
    submitButton.setEnabled(changed);
    return changed;
  }

  /**
   * Every document event, whether insert, remove or attribute change, copies the whole field text
   * into changedParms and re-evaluates Submit. The other field listeners below follow the same
   * pattern.
   */
  class IPAddressValueListener 
  implements DocumentListener
  {
    private void setValue()
    {
      String val;
      val = new String(IPAddressValue.getText());
      changedParms.IPAddress = val;
      validateParameterChange();
    }

    public void insertUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void removeUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void changedUpdate(DocumentEvent evt)
    {
      setValue();
    }
  }

  private JPanel ipPanel;

  /**
   * Positions 0 to 6 of the click sequence map to logo corners: 0 is top-left, 1 bottom-right, 2
   * bottom-left, 3 top-right, and 4–6 bottom-right again. Any other value keeps the template at
   * (0,0).
   */
  public Rectangle getCurHandshakeRect(int pos)
  {
    Rectangle cur_handshake_rect = new Rectangle(handshakeRect);
    switch(pos)
    {
			case 0:
			{
				cur_handshake_rect.x = 0;
				cur_handshake_rect.y = 0;
				break;
			}
			case 1:
			case 4:
			case 5:
			case 6:
			{
				cur_handshake_rect.x = logoLabel.getWidth() - cur_handshake_rect.width;
				cur_handshake_rect.y = logoLabel.getHeight() - cur_handshake_rect.height;
				break;
			}
			case 2:
			{
				cur_handshake_rect.x = 0;
				cur_handshake_rect.y = logoLabel.getHeight() - (int)(cur_handshake_rect.getHeight());	
				break;
			}
			case 3:
			{
				cur_handshake_rect.x = logoLabel.getWidth() - (int)(cur_handshake_rect.getWidth());
				cur_handshake_rect.y = 0;
				break;
			}
    }
    return cur_handshake_rect;
  }

  public void clearAllHandshakeRects()
  {
    for(int ii = 0; ii < 4; ii++)
    {
      
    }
  }

  /**
   * A click inside the expected corner advances the sequence, and a click anywhere else resets it
   * and leaves secret mode. The seventh hit in a row reveals the advanced panel, and the
   * test-pattern controls too when the selected hardware passes platformIsKona.
   */
  public void logoLabel_mouseClicked(MouseEvent e)
  {
    Rectangle cur_handshake_rect = getCurHandshakeRect(advancedCount);
    if(cur_handshake_rect.contains(e.getPoint()) ==  true)
    {
			advancedCount++;
      clearAllHandshakeRects();
      // seven clicks on the logo corners in the right order unlock the hidden settings
      if(advancedCount >= 7)
      {
        pathValue.setVisible(true);
        encryptionCheckBox.setVisible(true);
        advancedPanel.setVisible(true);
        advancedPanel.setEnabled(true);
        secretMode = true;
        advancedCount = 0;
	      if(platformIsKona(currentParms) == true)
	      {
	        primaryDataTestPatternLabel.setVisible(true);
	        primaryDataTestPatternTextField.setVisible(true);
	        secondaryDataTestPatternLabel.setVisible(true);
	        secondaryDataTestPatternTextField.setVisible(true);
	        dataTestPatternToggleButton.setVisible(true);
	      }
	      else
	      {
	        primaryDataTestPatternLabel.setVisible(false);
	        primaryDataTestPatternTextField.setVisible(false);
	        secondaryDataTestPatternLabel.setVisible(false);
	        secondaryDataTestPatternTextField.setVisible(false);
	        dataTestPatternToggleButton.setVisible(false);
	      }
      }
    }
    else
    {
      advancedCount = 0;
      secretMode = false;
    }
  }

  public void logoLabel_mouseMoved(MouseEvent e)
  {

  }

  private JTextField IPAddressValue;
  /**
   * Only one command can wait for an ack at a time: while one is pending, this returns false and
   * sends nothing. Secure gateways get the XML wrapped in EncryptedCfgClass with the stored
   * passphrase and sent as packet type 4; others get the plain bytes as type 2.
   */
  private boolean sendCommandToGateway(String xml_string)
  {
    if(commandInProgress == false)
    {
      if(currentParms.secure == true)
      {
				SecureParmsClass sp = getSecurityParms(currentParms.SerialNumber);
        EncryptedCfgClass ec = new EncryptedCfgClass(currentParms.SerialNumber, sp.passphrase, xml_string.getBytes());
        commandSendPacket = new SendPacketClass(4, ec);
      }
      else
      {
        commandSendPacket = new SendPacketClass(2, xml_string.getBytes());
      }
      commandSendPacket.sendPkt();
      int cur_vnum = convertVersionToInt(currentParms.firmwareVersion);
      // gateways from this firmware on acknowledge commands, so resend until acked
      if((cur_vnum >= 589824) || (platformIsKona(currentParms) == true))
      {
        commandInProgress = true;
        numCommandRetries = 0;
        commandTimer.start();
      }
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Wraps one tag and its parameter in a minimal configuration document addressed to
   * selectedSerialNum. For example, tag removePod with parameter X yields
   * <removePod>X</removePod>. Secure gateways also get their security token.
   */
  private boolean sendSingleCommandToGateway(String tag, String parameter)
  {
    String xml_string = new String("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n");
    xml_string += "<remotegw_config>\n";
    xml_string += "  <cfgmac>      " + selectedSerialNum + " </cfgmac>\n";
    xml_string += "  <" + tag + ">" + parameter + "</" + tag + ">\n"; 
    if(currentParms.secure == true)
    {
      xml_string += " <cfgsecuritytoken> " + currentParms.securityToken + " </cfgsecuritytoken>\n";
    }
    xml_string += "</remotegw_config>\n"; 
    return sendCommandToGateway(xml_string);
  }

  private boolean sendSingleCommandToGateway(String tag, int parameter)
  {
    return sendSingleCommandToGateway(tag, Integer.toString(parameter));
  }

  /**
   * Requests a scan with duration exponent 5 and arms the timeout. The timeout works out to (2^5 ×
   * 0.106496 + 1) × 2 s = 8.815744 s, so if no results arrive within 8815 ms the timer calls this
   * method again, which stops the timer and restarts it with the same initial delay.
   */
  public void sendChannelScanRequest()
  {
    int index = GWSerialNumList.getSelectedIndex();
    if(index == -1)
    {
      return;
    }
    int duration;
    duration = 5;
    sendSingleCommandToGateway("doMeshChannelScanRcfg", duration);
		channelScanTimer.stop();
		double scan_time = Math.pow(2.0, duration);		///scan duration expressed as an exponent of 2
    scan_time *= 0.106496;		//symbols per uSec/1000
		channelScanTimer.setInitialDelay((int)((scan_time + 1.0) * 2.0 * 1000.0));
		channelScanTimer.start(); 
  }

  /**
   * Empties the sums and the scan count so the new run averages only its own results.
   */
  private void startChannelScan()
  {
    accumulatedRSSI.clear();
    yAccValues.clear();
    accumulatedNorm = 0;
    sendChannelScanRequest();
  }

  /**
   * The button text picks one of three actions: start a continuous scan, stop it, or start a
   * single scan. A single scan disables the button until doScanResultsUpdate re-enables the
   * controls.
   */
  public void channelScanButton_actionPerformed(ActionEvent e)
  {
		if (channelScanButton.getText().compareTo(scanButtonContinuousStartText) == 0)
		{
			channelScanWaitMsgLabel.setVisible(true);
			channelScanButton.setText(scanButtonContinuousStopText);
			startChannelScan();
			scanRepeatCheckBox.setEnabled(false);
			associateButton.setEnabled(false);
			scanInProgress = true;
		}
		else if (channelScanButton.getText().compareTo(scanButtonContinuousStopText) == 0)
		{
			channelScanButton.setText(scanButtonContinuousStartText);
			scanRepeatCheckBox.setEnabled(true);
			channelScanTimer.stop();
			commandTimer.stop();
      scanRepeatCheckBox.setEnabled(true);
			associateButton.setEnabled(true);
			scanInProgress = false;
		}
		else
		{
			channelScanWaitMsgLabel.setVisible(true);
			startChannelScan();
			channelScanButton.setEnabled(false);
			scanRepeatCheckBox.setEnabled(false);
			associateButton.setEnabled(false);
			scanInProgress = true;
		}
  }

  public void realTimeGraphCheckBox_actionPerformed(ActionEvent e)
  {
    drawRSSIPlots(rssiGraphPanel.getGraphics());
  }

  public void accRSSICheckBox_actionPerformed(ActionEvent e)
  {
    drawRSSIPlots(rssiGraphPanel.getGraphics());
  }

  /**
   * Only relabels the button; that label is what makes the next click start a continuous scan or a
   * single one.
   */
  public void scanRepeatCheckBox_actionPerformed(ActionEvent e)
  {
    if(scanRepeatCheckBox.isSelected() == true)
    {
      channelScanButton.setText(scanButtonContinuousStartText);
    }
    else
    {
      channelScanButton.setText(scanButtonNormalStartText);
    }
  }

  /**
   * Works only once a full set of averages exists. The column comes from the x position: with a
   * width of 522 and 16 channels, x = 300 gives 4800 / 522 = 9, shown as channel 20. The graph is
   * redrawn only when the column changes.
   */
  public void rssiGraphPanel_mouseMoved(MouseEvent e)
  {
  	int col_num = -1;
  	if(scanControlsDisabled == true)
  	{
  		return;
  	}
		if(numChannels != -1)
		{
			if(yAccValues.size() == numChannels)
			{
				int x_pixel = e.getX();
				col_num = (x_pixel * yAccValues.size()) / rssiGraphPanel.getWidth();
        if(col_num != selectedChannel)
        {
  				selectedChannel = col_num;
  				selectedChannelPanel.setVisible(true);
          Graphics gr = rssiGraphPanel.getGraphics();
          drawRSSIPlots(gr);
          gr.dispose();
  				initChannelLabelText("Selected", selectedChannelLabel, col_num);
        }
			}
		}
  }

  public void rssiGraphPanel_mouseExited(MouseEvent e)
  {
		if(numChannels != -1)
		{
			if(yAccValues.size() == numChannels)
			{
        selectedChannel = -1;
        Graphics gr = rssiGraphPanel.getGraphics();
        drawRSSIPlots(gr);
        gr.dispose();
        selectedChannelLabel.setText("");
  			selectedChannelPanel.setVisible(false);
			}
		}
  }

  /**
   * Clicking a column other than the current channel asks for confirmation and then sends the
   * zero-based index of the selected channel.
   */
  public void rssiGraphPanel_mousePressed(MouseEvent e)
  {
  	if(scanControlsDisabled == true)
  	{
  		return;
  	}
		if((selectedChannel == currentChannel) || (selectedChannel == -1))
		{
			return;
		}
    Object[] options = {"Yes", "No"};
    Object msg = "Clicking \"Yes\" will change the channel from channel " + (currentChannel + 11) + " to channel " + (selectedChannel + 11) + ".\nAll previously associated pods will have to be reassociated.\nClick \"No\" to abort this operation.";
    int answer;
    answer = JOptionPane.showOptionDialog(this, msg, "Channel Change", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null ,options, options[1]);
    if(answer == 0)
    {
      sendSingleCommandToGateway("setMeshChannelRcfg", selectedChannel);
    }
  }

  /**
   * The button is disabled and shows the wait text until displayMeshStatus sees the mesh status
   * change and sets both again.
   */
  public void associateButton_actionPerformed(ActionEvent e)
  {
    associateButton.setEnabled(false);
    if(associateButton.getText().compareTo(associateButtonStartText) == 0)
    {
      sendSingleCommandToGateway("startAcquire", " ");
      associationInProgress = true;
      disableAllScanControls();
    }
    else
    {
      sendSingleCommandToGateway("stopAcquire", " ");
    }
    associateButton.setText(associateButtonWaitText);
  }

  /**
   * If an association is running, it is stopped, and the handler pauses for one second before
   * EXIT_ON_CLOSE ends the program. A running route scan is stopped too.
   */
  public void this_windowClosing(WindowEvent e)
  {
    if((associationInProgress == true) || (meshStatusTextField.getText().compareTo("Associating") == 0))
    {
      sendSingleCommandToGateway("stopAcquire", " ");
      try
      {
        Thread.sleep(1000);
      }
      catch(Exception e1)
      {
      }
    }
    if(meshDiscoveryScanInProgress == true)
    {
      sendSingleCommandToGateway("stopNetCfg", " ");
    }
  }

  public void resetGatewayButton_actionPerformed(ActionEvent e)
  {
    sendSingleCommandToGateway("resetGateway", " ");
    commLossExpected = true;
    GWSerialNumList.clearSelection();
    statusHistoryText.clearSelection();
    podList.clearSelection();
  }

  public void copyStatusHistoryToClipboardButton_actionPerformed(ActionEvent e)
  {
    Toolkit.getDefaultToolkit().getSystemClipboard();
  }

  public void podList_valueChanged(ListSelectionEvent e)
  {
    if(podList.getSelectedIndex() == -1)
    {
      removePodButton.setEnabled(false);
    }
    else
    {
      removePodButton.setEnabled(true);
    }
  }

  /**
   * The pod id is the first whitespace-separated token of each selected row with commas removed,
   * so "A1B2, 3" becomes "A1B2". One command is sent per pod, and each goes through
   * sendCommandToGateway, which refuses a command while an earlier one is still awaiting its ack.
   */
  public void removePodButton_actionPerformed(ActionEvent e)
  {
    int indices[] = podList.getSelectedIndices();
    if(indices.length > 0)
    {
      Object[] options = {"Yes", "No"};
      Object msg = "You are about to remove the following pods from the mesh:\n\n";
      for(int ii = 0; ii < indices.length; ii++)
      {
        String sel_string = currentParms.podConfigList.get(indices[ii]);
        String parms[] = sel_string.split("[\\s]");
        String eui = parms[0];
        eui = eui.replaceAll(",", "");
        msg = msg + "   " + eui + "\n";
      }
      msg += "\nAre you sure you want to continue?";
      int answer;
      answer = JOptionPane.showOptionDialog(this, msg, "Pod Removal", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null ,options, options[1]);
      if(answer != 0)
      {
        return;
      }
      for(int ii = 0; ii < indices.length; ii++)
      {
        String sel_string = currentParms.podConfigList.get(indices[ii]);
        String parms[] = sel_string.split("[\\s]");
        String eui = parms[0];
        eui = eui.replaceAll(",", "");
        sendSingleCommandToGateway("removePod", eui);
      }
    }
  }

  /**
   * The button text decides between starting and stopping. Starting shows the wait text, and
   * displayMeshStatus switches it to the stop text when discovery data arrives.
   */
  public void meshRouteScanButton_actionPerformed(ActionEvent e)
  {
    if(meshRouteScanButton.getText().compareTo(meshDiscoveryButtonStartText) == 0)
    {
      meshRouteScanButton.setText(meshDiscoveryButtonWaitText);
      sendSingleCommandToGateway("startNetCfg", " ");
      meshDiscoveryScanInProgress = true;
    }
    else
    {
      meshRouteScanButton.setText(meshDiscoveryButtonStartText);
      sendSingleCommandToGateway("stopNetCfg", " ");
    }
  }

  /**
   * Typing in either pattern field releases the toggle. If it was pressed, its item handler then
   * sends the command that turns the pattern off.
   */
  public void secondaryDataTestPatternTextField_keyTyped(KeyEvent e)
  {
    dataTestPatternToggleButton.setSelected(false);
  }

  public void primaryDataTestPatternTextField_keyTyped(KeyEvent e)
  {
    dataTestPatternToggleButton.setSelected(false);
  }

  public void verboseStatusCheckBox_itemStateChanged(ItemEvent e)
  {
    if(verboseStatusCheckBox.isSelected() == true)
    {
      sendSingleCommandToGateway("cfgverbosestatus", " on ");
    }
    else
    {
      sendSingleCommandToGateway("cfgverbosestatus", " off ");
    }
  }

  /**
   * When the toggle is on, the parameter is " on," followed by the primary and secondary pattern
   * texts separated by a comma.
   */
  public void dataTestPatternToggleButton_itemStateChanged(ItemEvent e)
  {
    if(dataTestPatternToggleButton.isSelected() == true)
    {
      sendSingleCommandToGateway("cfgsensortestmode", " on," + primaryDataTestPatternTextField.getText() + "," + secondaryDataTestPatternTextField.getText());
    }
    else
    {
      sendSingleCommandToGateway("cfgsensortestmode", " off ");
    }
  }

  public void encryptionCheckBox_itemStateChanged(ItemEvent e)
  {
    changedParms.enableSSL = encryptionCheckBox.isSelected();
    validateParameterChange();
  }

  /**
   * Each stream-type handler acts only when the mode actually changes, so radio buttons set by
   * code to match changedParms do nothing.
   */
  public void serverRadioButton_itemStateChanged(ItemEvent e)
  {
		if((serverRadioButton.isSelected() == true) && (changedParms.customerMode.compareTo("Server") != 0))
		{
		  changedParms.customerMode = new String("Server");
		  validateParameterChange();
      pathValue.setVisible(true);
      encryptionCheckBox.setVisible(true);
      encryptionCheckBox.setSelected(true);
      if(secretMode == false)
      {
        advancedPanel.setVisible(false);
      }
	  }
  }

  public void directWebRadioButton_itemStateChanged(ItemEvent e)
  {
		if((directWebRadioButton.isSelected() == true) && (changedParms.customerMode.compareTo("DirectWeb") != 0))
		{
		  changedParms.customerMode = new String("DirectWeb");
      pathValue.setVisible(true);
      // Below this firmware threshold the encryption box is hidden. In both cases it starts
      // unchecked, and unchecking it writes false into changedParms.enableSSL through its item
      // handler.
      int cur_vnum = convertVersionToInt(currentParms.firmwareVersion);
      if(cur_vnum >= 327680)
      {
        encryptionCheckBox.setVisible(true);
        encryptionCheckBox.setSelected(false);
      }
      else
      {
        encryptionCheckBox.setVisible(false);
        encryptionCheckBox.setSelected(false);
      }
      advancedPanel.setVisible(true);
		  // Fixed starting values are filled in only when the switch counts as a change. Setting
		  // the fields fires their listeners, so the values reach changedParms.
		  if(validateParameterChange() == true)
	    {
      	homeURLValue.setText("192.168.1.1");
      	portNumberValue.setText("80");
      	pathValue.setText("/index.html");
      }
	  }
  }

  public void directStreamRadioButton_itemStateChanged(ItemEvent e)
  {
		if((directStreamRadioButton.isSelected() == true) && (changedParms.customerMode.compareTo("DirectStream") != 0))
		{
		  changedParms.customerMode = new String("DirectStream");
	    pathValue.setVisible(false);
      encryptionCheckBox.setVisible(false);
	    advancedPanel.setVisible(true);
		  if(validateParameterChange() == true)
	    {
	    	homeURLValue.setText("192.168.1.1");
	    	portNumberValue.setText("41234");
	    	pathValue.setText("/index.html");
	    }
	  }
  }

  public void directStreamSerialRadioButton_itemStateChanged(ItemEvent e)
  {
		if((directStreamSerialRadioButton.isSelected() == true) && (changedParms.customerMode.compareTo("DirectStreamSerial") != 0))
		{
		  changedParms.customerMode = new String("DirectStreamSerial");
	    pathValue.setVisible(false);
      encryptionCheckBox.setVisible(false);
	    advancedPanel.setVisible(false);
		  validateParameterChange();
	  }
  }

	/**
	 * Loops until the user cancels or a new password is submitted. The existing password is
	 * checked by rebuilding the passphrase from it and comparing it byte by byte with the stored
	 * one; a mismatch asks again. A password flagged as weak is used only after a second
	 * confirmation, and answering No restarts the loop.
	 */
	public void changePasswordButton_actionPerformed(ActionEvent e)
  {
    final String pwd_warn_msg = "The password must be longer than 8 characters, must not have any whitespaces in it, and should have at least one capital letter and one number in it.";
    while(true)
    {
	    // The dialog is created again on every pass, so each retry starts from empty fields.
	    NewPasswordDialog npd = new NewPasswordDialog(this, "Change Password", true);
	    int new_pwd_status = npd.showDialog();
			if(new_pwd_status == NewPasswordDialog.CANCEL)
			{
				return;
			}
			else if((new_pwd_status == NewPasswordDialog.NEW_PWD_WARN) || (new_pwd_status == NewPasswordDialog.OK))
			{
				// The button is enabled only for secure gateways that already have security
				// parameters, so this lookup is expected to find an entry.
				SecureParmsClass sp = getSecurityParms(currentParms.SerialNumber);
		    boolean passphrase_check_fail = false;
				byte[] gen_passphrase = EncryptedCfgClass.makePassphrase(npd.existingPwd.getBytes(), currentParms.SerialNumber);
				if((gen_passphrase == null) || (gen_passphrase.length != sp.passphrase.length))
				{
					passphrase_check_fail = true;
				}
				else
				{
					for(int ii = 0; ii <gen_passphrase.length; ii++)
					{
						if(gen_passphrase[ii] != sp.passphrase[ii])
						{
							passphrase_check_fail = true;
							break;
						}
					}
				}
				if(passphrase_check_fail == true)
				{
			    JOptionPane.showMessageDialog(this, "The existing password you entered does not match the actual password", "New Password Error", JOptionPane.ERROR_MESSAGE);
					continue;
				}
				if(new_pwd_status != NewPasswordDialog.OK)
				{
					int answer = JOptionPane.showConfirmDialog(this, "The new password you entered is not secure. " + pwd_warn_msg + " Do you still want to use the new password?", "New Password Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					if(answer == JOptionPane.YES_OPTION)
					{
						changedParms.password = npd.newPwd;
						validateParameterChange();
						submitButton_actionPerformed(e);
						return;
					}
				}
				else
				{
					changedParms.password = npd.newPwd;
					validateParameterChange();
					submitButton_actionPerformed(e);
					return;
				}
			}
			else
			{
				if(new_pwd_status == NewPasswordDialog.NEW_PWD_FAILURE)
				{
			    JOptionPane.showMessageDialog(this, "Invalid entry for existing password. " + pwd_warn_msg, "Password Error", JOptionPane.ERROR_MESSAGE);
				}
				else if(new_pwd_status == NewPasswordDialog.CONFIRM_FAILURE)
				{
			    JOptionPane.showMessageDialog(this, "The new password does not match the confirmed password", "New Password Error", JOptionPane.ERROR_MESSAGE);
				}
				else if(new_pwd_status == NewPasswordDialog.EXISTING_PWD_NULL_ENTRY_FAILURE)
				{
			    JOptionPane.showMessageDialog(this, "Invalid entry for existing password", "New Password Error", JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					if(npd.newPwd.equals(npd.existingPwd) == true)
					{
				    JOptionPane.showMessageDialog(this, "New password is the same as the current password", "New Password Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
	} 

  /**
   * Created on first call and reused afterwards, as are the other lazy getters below. The addTab
   * order fixes the tab indexes used elsewhere: 0 Status, 1 IP, 2 Proxy, 3 Stream.
   */
  private JTabbedPane getGwCfgTabbedPane()
  {
    if (gwCfgTabbedPane == null)
    {
      gwCfgTabbedPane = new JTabbedPane();
      gwCfgTabbedPane.setBounds(176, 12, 439, 408);
      gwCfgTabbedPane.setBackground(new Color(192, 192, 192));
      gwCfgTabbedPane.setEnabled(false);
      gwCfgTabbedPane.addTab("Status", null, getStatusPanel(), null);
      gwCfgTabbedPane.addTab("IP", null, getIpPanel(), null);
      gwCfgTabbedPane.addTab("Proxy", null, getProxyPanel(), null);
      gwCfgTabbedPane.addTab("Stream", null, getStreamPanel(), null);
    }
    return gwCfgTabbedPane;
  }

  private JPanel getIpPanel()
  {
    if (ipPanel == null)
    {
      ipPanel = new JPanel();
      ipPanel.setPreferredSize(new Dimension(236, 378));
      ipPanel.setLayout(null);
      ipPanel.setBounds(50, 7, 306, 304);
      ipPanel.setLayout(null);
      ipPanel.setBackground(new Color(220, 242, 255));
      ipPanel.add(getJPanel1());
    }
    return ipPanel;
  }

  private JTextField gatewayIPValue;

  /**
   * Created read-only; displayIPCfg and checkDHCP make it editable.
   */
  private JTextField getGatewayIPValue()
  {
    if (gatewayIPValue == null)
    {
      gatewayIPValue = new JTextField();
      gatewayIPValue.setBorder(BorderFactory.createTitledBorder("Default Gateway"));
      gatewayIPValue.setBounds(12, 299, 219, 61);
      gatewayIPValue.setBackground(new Color(160, 201, 228));
      gatewayIPValue.setEditable(false);
      gatewayIPValueListener gatewayIPValueListener1 = new gatewayIPValueListener();
      gatewayIPValue.getDocument().addDocumentListener(gatewayIPValueListener1);
    }
    return gatewayIPValue;
  }

  class gatewayIPValueListener 
  implements DocumentListener
  {
    private void setValue()
    {
      String val;
      val = new String(gatewayIPValue.getText());
      changedParms.GatewayIP = val;
      validateParameterChange();
    }

    public void insertUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void removeUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void changedUpdate(DocumentEvent evt)
    {
      setValue();
    }
  }

  private JTextField dns2Value;

  private JTextField getDns2Value()
  {
    if (dns2Value == null)
    {
      dns2Value = new JTextField();
      dns2Value.setBorder(BorderFactory.createTitledBorder("DNS #2"));
      dns2Value.setBounds(12, 239, 219, 61);
      dns2Value.setBackground(new Color(160, 201, 228));
      dns2Value.setEditable(false);
      dns2ValueListener dns2ValueListener1 = new dns2ValueListener();
      dns2Value.getDocument().addDocumentListener(dns2ValueListener1);
    }
    return dns2Value;
  }

  class dns2ValueListener 
  implements DocumentListener
  {
    private void setValue()
    {
      String val;
      val = new String(dns2Value.getText());
      changedParms.DNS2 = val;
      validateParameterChange();
    }

    public void insertUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void removeUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void changedUpdate(DocumentEvent evt)
    {
      setValue();
    }
  }

  private JTextField dns1Value;

  private JTextField getDns1Value()
  {
    if (dns1Value == null)
    {
      dns1Value = new JTextField();
      dns1Value.setBorder(BorderFactory.createTitledBorder("DNS #1"));
      dns1Value.setBounds(12, 179, 219, 61);
      dns1Value.setBackground(new Color(160, 201, 228));
      dns1Value.setEditable(false);
      dns1ValueListener dns1ValueListener1 = new dns1ValueListener();
      dns1Value.getDocument().addDocumentListener(dns1ValueListener1);
    }
    return dns1Value;
  }

  class dns1ValueListener 
  implements DocumentListener
  {
    private void setValue()
    {
      String val;
      val = new String(dns1Value.getText());
      changedParms.DNS1 = val;
      validateParameterChange();
    }

    public void insertUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void removeUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void changedUpdate(DocumentEvent evt)
    {
      setValue();
    }
  }

  private JTextField subnetMaskValue;

  private JTextField getSubnetMaskValue()
  {
    if (subnetMaskValue == null)
    {
      subnetMaskValue = new JTextField();
      subnetMaskValue.setBorder(BorderFactory.createTitledBorder("Subnet Mask"));
      subnetMaskValue.setBounds(12, 119, 219, 61);
      subnetMaskValue.setBackground(new Color(160, 201, 228));
      subnetMaskValue.setEditable(false);
      subnetMaskValueListener subnetMaskValueListener1 = new subnetMaskValueListener();
      subnetMaskValue.getDocument().addDocumentListener(subnetMaskValueListener1);
    }
    return subnetMaskValue;
  }

  class subnetMaskValueListener 
  implements DocumentListener
  {
    private void setValue()
    {
      String val;
      val = new String(subnetMaskValue.getText());
      changedParms.SubnetMask = val;
      validateParameterChange();
    }

    public void insertUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void removeUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void changedUpdate(DocumentEvent evt)
    {
      setValue();
    }
  }

  private JTextField getIPAddressValue()
  {
    if (IPAddressValue == null)
    {
      IPAddressValue = new JTextField();
      IPAddressValue.setEditable(false);
      IPAddressValue.setBorder(BorderFactory.createTitledBorder("IP Address"));
      IPAddressValue.setBounds(12, 60, 219, 61);
      IPAddressValue.setBackground(new Color(160, 201, 228));
      IPAddressValueListener IPAddressValueListener1 = new IPAddressValueListener();
      IPAddressValue.getDocument().addDocumentListener(IPAddressValueListener1);
    }
    return IPAddressValue;
  }

  private JCheckBox DHCPCheckBox;
  
  /**
   * Starts checked and disabled until a gateway is loaded. Every change runs checkDHCP, which
   * copies the state into changedParms.
   */
  private JCheckBox getDHCPCheckBox()
  {
    if (DHCPCheckBox == null)
    {
      DHCPCheckBox = new JCheckBox();
      DHCPCheckBox.setEnabled(false);
      DHCPCheckBox.setText("Obtain Network Address Automatically");
      DHCPCheckBox.setSelected(true);
      DHCPCheckBox.setBorder(null);
      DHCPCheckBox.setBounds(12, 10, 253, 18);
      DHCPCheckBox.setBackground(new Color(220, 242, 255));
      DHCPCheckBox.setPreferredSize(new Dimension(230, 21));
      DHCPCheckBox.addItemListener(new java.awt.event.ItemListener() 
        {
          public void itemStateChanged(java.awt.event.ItemEvent evt)
          {
            DHCPCheckBoxItemStateChanged(evt);
          }
        });
    }
    return DHCPCheckBox;
  }

  private JPanel getProxyPanel()
  {
    if (proxyPanel == null)
    {
      proxyPanel = new JPanel();
      proxyPanel.setLayout(null);
      proxyPanel.setBounds(387, 10, 301, 308);
      proxyPanel.setLayout(null);
      proxyPanel.setPreferredSize(new Dimension(167, 308));
      proxyPanel.setBackground(new Color(220, 242, 255));
      proxyPanel.add(getUseSOCKSProxyCheckBox());
      proxyPanel.add(getSOCKSProxyPanel());
    }
    return proxyPanel;
  }

  private JPanel getSOCKSProxyTypePanel()
  {
    if (SOCKSProxyTypePanel == null)
    {
      SOCKSProxyTypePanel = new JPanel();
      SOCKSProxyTypePanel.setLayout(null);
      SOCKSProxyTypePanel.setBounds(20, 32, 156, 128);
      SOCKSProxyTypePanel.setBorder(BorderFactory.createTitledBorder("Proxy Type"));
      SOCKSProxyTypePanel.setBackground(new Color(220, 242, 255));
      SOCKSProxyTypePanel.add(getEnableSOCKS4RadioButton());
      SOCKSProxyTypePanel.add(getEnableSOCKS4aRadioButton());
      SOCKSProxyTypePanel.add(getEnableSOCKS5RadioButton());
      SOCKSProxyTypePanel.add(getLocalSOCKS5DNSCheckBox());
    }
    return SOCKSProxyTypePanel;
  }

  /**
   * All three SOCKS radio buttons join the same lazily created group, so selecting one deselects
   * the others.
   */
  private JRadioButton getEnableSOCKS4RadioButton()
  {
    if (enableSOCKS4RadioButton == null)
    {
      enableSOCKS4RadioButton = new JRadioButton();
      enableSOCKS4RadioButton.setLayout(null);
      enableSOCKS4RadioButton.setText("SOCKS 4");
      enableSOCKS4RadioButton.setBounds(14, 31, 104, 18);
      enableSOCKS4RadioButton.setBackground(new Color(220, 242, 255));
      enableSOCKS4RadioButton.addItemListener(new java.awt.event.ItemListener() 
        {
          public void itemStateChanged(java.awt.event.ItemEvent evt)
          {
            enableSOCKS4RadioButtonItemStateChanged(evt);
          }
        });
      getSocksButtonGroup().add(enableSOCKS4RadioButton);
    }
    return enableSOCKS4RadioButton;
  }

  private JRadioButton getEnableSOCKS4aRadioButton()
  {
    if (enableSOCKS4aRadioButton == null)
    {
      enableSOCKS4aRadioButton = new JRadioButton();
      enableSOCKS4aRadioButton.setLayout(null);
      enableSOCKS4aRadioButton.setText("SOCKS 4a");
      enableSOCKS4aRadioButton.setBounds(14, 53, 104, 18);
      enableSOCKS4aRadioButton.setBackground(new Color(220, 242, 255));
      enableSOCKS4aRadioButton.addItemListener(new java.awt.event.ItemListener() 
        {
          public void itemStateChanged(java.awt.event.ItemEvent evt)
          {
            enableSOCKS4aRadioButtonItemStateChanged(evt);
          }
        });
      getSocksButtonGroup().add(enableSOCKS4aRadioButton);
    }
    return enableSOCKS4aRadioButton;
  }

  private JRadioButton getEnableSOCKS5RadioButton()
  {
    if (enableSOCKS5RadioButton == null)
    {
      enableSOCKS5RadioButton = new JRadioButton();
      enableSOCKS5RadioButton.setLayout(null);
      enableSOCKS5RadioButton.setText("SOCKS 5");
      enableSOCKS5RadioButton.setBounds(14, 74, 104, 18);
      enableSOCKS5RadioButton.setBackground(new Color(220, 242, 255));
      enableSOCKS5RadioButton.addItemListener(new java.awt.event.ItemListener() 
        {
          public void itemStateChanged(java.awt.event.ItemEvent evt)
          {
            enableSOCKS5RadioButtonItemStateChanged(evt);
          }
        });
      getSocksButtonGroup().add(enableSOCKS5RadioButton);
    }
    return enableSOCKS5RadioButton;
  }

  /**
   * The server settings panel and the stream-type radio panel are placed inside this tab.
   */
  private JPanel getStreamPanel()
  {
    if (streamPanel == null)
    {
      streamPanel = new JPanel();
      streamPanel.setLayout(null);
      streamPanel.setPreferredSize(new Dimension(348, 328));
      streamPanel.setBackground(new Color(220, 242, 255));
      streamPanel.add(advancedPanel);
      advancedPanel.setVisible(false);
      streamPanel.add(streamTypeRadioButtonPanel);
      streamTypeRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(null, "Stream Type", TitledBorder.LEADING, TitledBorder.ABOVE_TOP));
      tableLayout1.setHGap(5);
      tableLayout1.setVGap(5);
    }
    return streamPanel;
  }

  private JPanel getStatusPanel()
  {
    if (statusPanel == null)
    {
      statusPanel = new JPanel();
      statusPanel.setLayout(null);
      statusPanel.setPreferredSize(new Dimension(403, 378));
      statusPanel.setBackground(new Color(220, 242, 255));
      statusPanel.add(verboseStatusCheckBox);
      verboseStatusCheckBox.setBounds(124, 146, 151, 16);
      statusPanel.add(statusHistoryScrollPane);
      statusPanel.add(getJPanel2());
      statusHistoryScrollPane.setViewportView(statusHistoryText);
      statusHistoryScrollPane.setAutoscrolls(true);
      statusHistoryScrollPane.setBackground(new Color(220, 242, 255));
			hardwareVersion.setEditable(false);
			hardwareVersion.setSize(150, 60);
			resetReason.setEditable(false);
			firmwareVersion.setEditable(false);
    }
    return statusPanel;
  }

  /**
   * Loads the clicked gateway into the form. currentParms is refreshed on every event, but
   * changedParms is recreated only when a different gateway is picked, so edits survive the
   * periodic list refreshes. A secure gateway whose passphrase is still unknown goes through the
   * password path first; the form fields themselves are reloaded only when the serial number
   * changes.
   */
  private void GWSerialNumListValueChanged(ListSelectionEvent evt)
  {
    int index = GWSerialNumList.getSelectedIndex();
    int non_sorted_index;
    if(passwordEntryInProgress == 1)
    {
			return;
		}
    if(index == -1)
    {
      return;
    }
		gwCfgTabbedPane.setEnabled(true);
    non_sorted_index = getParmsIndex(index);
    if(non_sorted_index != -1)
    {
      RemoteGWParmsClass parms;
      parms = displayedRemoteParmsList.get(non_sorted_index);
      currentParms = new RemoteGWParmsClass(parms);
      if(currentParms.SerialNumber.equals(selectedSerialNum) == false)
      {
        changedParms = new RemoteGWParmsClass(parms);
      }
      // For a secure gateway, no stored security entry means nothing can be shown yet, so the
      // handler returns and the form stays as it is.
      if(currentParms.secure == true)
      {
        SecureParmsClass sp = getSecurityParms(currentParms.SerialNumber);
        if(sp == null)
        {
          return;
        }
        else if(sp.passphrase == null)
        {
          passwordEntryInProgress = 1;
          if(sp.encryptedCfg.size() == 0)
          {
            if(sp.passphrase != null)
            {
              for(int jj = 0; jj < sp.passphrase.length; jj++)
              {
                sp.passphrase[jj] = 0;
              }
            }
            sp.passphrase = null;
			      resetFormValues();
			      passwordEntryInProgress = 0;
            return;
          }
          else
          {
            // try the factory default password before asking the user
            String password = new String("Admin");
					  sp.passphrase = EncryptedCfgClass.makePassphrase(password.getBytes(), currentParms.SerialNumber);
            if(sp.passphrase == null)
            {
				      resetFormValues();
				      passwordEntryInProgress = 0;
				      return;
            }
            EncryptedCfgClass ec = sp.encryptedCfg.get(0);
            byte[] decrypted_data = ec.decryptData(sp.passphrase);
            if((decrypted_data == null) || (new String(decrypted_data).indexOf("<?xml version=") != 0))
            {
              JPasswordField jpf = new JPasswordField();
              int pwd_ret = JOptionPane.showConfirmDialog(this, jpf, "Enter Password", JOptionPane.OK_CANCEL_OPTION);
              if(pwd_ret == JOptionPane.CANCEL_OPTION)
              {
				        resetFormValues();
				        passwordEntryInProgress = 0;
				        return;
              }
              password = new String(jpf.getPassword());
					    sp.passphrase = EncryptedCfgClass.makePassphrase(password.getBytes(), currentParms.SerialNumber);
              if(sp.passphrase == null)
              {
				        resetFormValues();
				        passwordEntryInProgress = 0;
				        return;
              }
            }
            int ii = 0;
            // Decrypts and parses each stored configuration in order into currentParms. The first
            // failure wipes the passphrase bytes, resets the form and stops the loop.
            for(; ii < sp.encryptedCfg.size(); ii++)
            {
              ec = sp.encryptedCfg.get(ii);
              decrypted_data = ec.decryptData(sp.passphrase);
              if((decrypted_data == null) || (listenSocketThread.parseCfgMsg(currentParms, decrypted_data) == false))
              {
                JOptionPane.showMessageDialog(this, "Invalid password");
                for(int jj = 0; jj < sp.passphrase.length; jj++)
                {
                  sp.passphrase[jj] = 0;
                }
                sp.passphrase = null;
			          resetFormValues();
				        break;
              }
              changedParms.copy(currentParms);
              updateWorkingParms(currentParms);
              // The refresh is queued with invokeLater, so it runs after this handler has cleared
              // passwordEntryInProgress. Reselecting the row then calls this handler again, and
              // this time the passphrase is known.
              updateUserList();
							updateSecureParameters(sp);
							changePasswordButton.setEnabled(true);
            }
            passwordEntryInProgress = 0;
            return;
          }
        }
				changePasswordButton.setEnabled(true);
      }
      else
      {
				changePasswordButton.setEnabled(false);
			}
      if(platformSupportsSOCKS(currentParms) == true)
      {
	      gwCfgTabbedPane.setEnabledAt(2, true);
        useSOCKSProxyCheckBox.setEnabled(true);
      }
      else
      {
	      gwCfgTabbedPane.setEnabledAt(2, false);
        useSOCKSProxyCheckBox.setEnabled(false);
      }
	    defaultsButton.setEnabled(true);
	    cancelChangesButton.setEnabled(true);
      resetGatewayButton.setEnabled(true);
      displayStatusHistory();
      displayGatewayHardwareVersion();
      displayGatewayFirmwareVersion();
      displayGatewayResetReason();
      int cur_vnum = convertVersionToInt(currentParms.firmwareVersion);
      // The Mesh Control tab opens only for hardware failing platformIsKona whose firmware is at
      // or above this threshold.
      if((platformIsKona(currentParms) == false) && (cur_vnum >= 589824))
      {
	      mainTabbedPane.setEnabledAt(1, true);
	      displayMeshStatus();
	      displayRadioChannel();
	      gatewaySerialNumberTextField.setText(currentParms.SerialNumber);
        displayPANID();
      }
      else
      {
        mainTabbedPane.setEnabledAt(1, false);
      }
      String lb_ser_num = uiSerialNumList.get(index);
      if(lb_ser_num.compareTo(selectedSerialNum) != 0)
      {
        // The route-scan stop is sent before selectedSerialNum changes, so it is addressed to the
        // previously selected gateway.
        if(meshDiscoveryScanInProgress == true)
        {
	      	sendSingleCommandToGateway("stopNetCfg", " ");
	      	meshRouteScanButton.setText(meshDiscoveryButtonStartText);
				}
        // From here on, the fields are loaded only for a newly chosen gateway, so a refresh of the
        // same gateway does not overwrite what the user has typed.
        selectedSerialNum = new String(lb_ser_num);
  			previousMeshStatus = 100;
   	   	setupRadioMeshParms();
        displayIPCfg();
        useSOCKSProxyCheckBox.setSelected(currentParms.socksProxyType != RemoteGWParmsClass.SOCKSTYPENONE);
        displayProxyCfg(currentParms);
        configureStreamControls();
        checkDHCP();
        statusHistoryText.clearSelection();
        podList.clearSelection();
        verboseStatusCheckBox.setSelected(currentParms.verboseStatus);
      }
    }
  }

  private JPanel statusPanel;

  private void DHCPCheckBoxItemStateChanged(ItemEvent evt)
  {
    checkDHCP();
  }

  /**
   * Text that does not parse as an integer, including an empty field, is stored as port 0: "80a"
   * becomes 0.
   */
  class portNumberValueListener 
  implements DocumentListener
  {
    private void setValue()
    {
      Integer val;
      try
      {
        val = new Integer(portNumberValue.getText());
      }
      catch(Exception e)
      {
        val = new Integer(0);
      }
      changedParms.portNumber =  val;
      validateParameterChange();
    }

    public void insertUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void removeUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void changedUpdate(DocumentEvent evt)
    {
      setValue();
    }
  }

  class homeURLValueListener 
  implements DocumentListener
  {
    private void setValue()
    {
      String val;
      val = new String(homeURLValue.getText());
      changedParms.homeAddress = val;
      validateParameterChange();
    }

    public void insertUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void removeUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void changedUpdate(DocumentEvent evt)
    {
      setValue();
    }
  }

  class pathValueListener 
  implements DocumentListener
  {
    private void setValue()
    {
      String val;
      val = new String(pathValue.getText());
      changedParms.URN = val;
      validateParameterChange();
    }

    public void insertUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void removeUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void changedUpdate(DocumentEvent evt)
    {
      setValue();
    }
  }

  private JCheckBox getUseSOCKSProxyCheckBox()
  {
    if (useSOCKSProxyCheckBox == null)
    {
      useSOCKSProxyCheckBox = new JCheckBox();
      useSOCKSProxyCheckBox.setText("Use SOCKS Proxy");
      useSOCKSProxyCheckBox.setBounds(17, 6, 125, 21);
      useSOCKSProxyCheckBox.setEnabled(false);
      useSOCKSProxyCheckBox.addItemListener(new java.awt.event.ItemListener() 
      {
        public void itemStateChanged(java.awt.event.ItemEvent evt)
        {
          useSOCKSProxyCheckBoxItemStateChanged(evt);
        }
      });
    }
    return useSOCKSProxyCheckBox;
  }

  private JCheckBox getLocalSOCKS5DNSCheckBox()
  {
    if (localSOCKS5DNSCheckBox == null)
    {
      localSOCKS5DNSCheckBox = new JCheckBox();
      localSOCKS5DNSCheckBox.setText("Do DNS Locally");
      localSOCKS5DNSCheckBox.setBounds(25, 92, 108, 18);
      localSOCKS5DNSCheckBox.addItemListener(new java.awt.event.ItemListener() 
        {
          public void itemStateChanged(java.awt.event.ItemEvent evt)
          {
            localSOCKS5DNSCheckBoxItemStateChanged(evt);
          }
        });
    }
    return localSOCKS5DNSCheckBox;
  }

  private JTextField getSocksProxyHostnameTextField()
  {
    if (socksProxyHostnameTextField == null)
    {
      socksProxyHostnameTextField = new JTextField();
      socksProxyHostnameTextField.setBounds(193, 35, 191, 63);
      socksProxyHostnameTextField.setBorder(BorderFactory.createTitledBorder("Proxy Hostname"));
      socksProxyHostnameTextField.setBackground(new Color(160, 201, 228));
      socksProxyHostnameTextFieldListener socksProxyHostnameTextFieldListener1 = new socksProxyHostnameTextFieldListener();
      socksProxyHostnameTextField.getDocument().addDocumentListener(socksProxyHostnameTextFieldListener1);
    }
    return socksProxyHostnameTextField;
  }

  private JTextField getSocksProxyPortNumberTextField()
  {
    if (socksProxyPortNumberTextField == null)
    {
      socksProxyPortNumberTextField = new JTextField();
      socksProxyPortNumberTextField.setBounds(195, 102, 188, 61);
      socksProxyPortNumberTextField.setBorder(BorderFactory.createTitledBorder("Proxy Port Number"));
      socksProxyPortNumberTextField.setBackground(new Color(160, 201, 228));
      socksProxyPortNumberTextFieldListener socksProxyPortNumberTextFieldListener1 = new socksProxyPortNumberTextFieldListener();
      socksProxyPortNumberTextField.getDocument().addDocumentListener(socksProxyPortNumberTextFieldListener1);
    }
    return socksProxyPortNumberTextField;
  }

  /**
   * Unchecking the box clears the proxy fields and sets the type to none; clearing the fields also
   * writes blanks and port 0 into changedParms through their listeners. Checking it restores the
   * gateway's proxy details, defaulting to SOCKS 5 when none was configured. The password field
   * and local DNS box are enabled only while SOCKS 5 is selected and enabled.
   */
  private void useSOCKSProxyCheckBoxItemStateChanged(ItemEvent evt)
  {
    boolean socks5_enabled;
    boolean enabled = useSOCKSProxyCheckBox.isSelected();
    if(enabled == false)
    {
      enableSOCKS4RadioButton.setSelected(false);
      enableSOCKS4aRadioButton.setSelected(false);
      enableSOCKS5RadioButton.setSelected(false);
      enableSOCKS4RadioButton.setSelected(false);
      enableSOCKS4aRadioButton.setSelected(false);
      enableSOCKS5RadioButton.setSelected(false);
      socksProxyHostnameTextField.setText("");
      socksProxyPortNumberTextField.setText("");
      socksProxyUsernameTextField.setText("");
      socksProxyPasswordPasswordField.setText("");
      localSOCKS5DNSCheckBox.setSelected(false);
      if(changedParms != null)
      {
				changedParms.socksProxyType = RemoteGWParmsClass.SOCKSTYPENONE;
      }
    }
    else
    {
      // default to SOCKS 5 when the gateway has no proxy configured yet
      if(currentParms.socksProxyType == RemoteGWParmsClass.SOCKSTYPENONE)
      {
        changedParms.socksProxyType = RemoteGWParmsClass.SOCKSTYPE5;
      }
      else
      {
        changedParms.socksProxyType = currentParms.socksProxyType;
      }
			changedParms.socksProxyHostname = new String(currentParms.socksProxyHostname);
			changedParms.socksProxyPortNumber = currentParms.socksProxyPortNumber;
			changedParms.socksProxyPassword = new String(currentParms.socksProxyPassword);
			changedParms.socksProxyUsername = new String(currentParms.socksProxyUsername);
      displayProxyCfg(changedParms);
    }
    enableSOCKS4RadioButton.setEnabled(enabled);
    enableSOCKS4aRadioButton.setEnabled(enabled);
    enableSOCKS5RadioButton.setEnabled(enabled);
    socksProxyHostnameTextField.setEditable(enabled);
    socksProxyPortNumberTextField.setEditable(enabled);
    socksProxyUsernameTextField.setEditable(enabled);
    socks5_enabled = (enableSOCKS5RadioButton.isSelected() && enableSOCKS5RadioButton.isEnabled());
    socksProxyPasswordPasswordField.setEditable(socks5_enabled);
    localSOCKS5DNSCheckBox.setEnabled(socks5_enabled);
    validateParameterChange();
  }

  private JPanel getSOCKSProxyPanel()
  {
    if (SOCKSProxyPanel == null)
    {
      SOCKSProxyPanel = new JPanel();
      SOCKSProxyPanel.setLayout(null);
      SOCKSProxyPanel.setBounds(17, 27, 406, 254);
      SOCKSProxyPanel.setLayout(null);
      SOCKSProxyPanel.setEnabled(false);
      SOCKSProxyPanel.setBackground(new Color(220, 242, 255));
      SOCKSProxyPanel.setBorder(BorderFactory.createTitledBorder("SOCKS Configuration"));
      SOCKSProxyPanel.add(getSOCKSProxyTypePanel());
      SOCKSProxyPanel.add(getSocksProxyHostnameTextField());
      SOCKSProxyPanel.add(getSocksProxyPortNumberTextField());
      SOCKSProxyPanel.add(getSocksProxyUsernameTextField());
      SOCKSProxyPanel.add(getSocksProxyPasswordPasswordField());
    }
    return SOCKSProxyPanel;
  }

  /**
   * Item handlers run on deselection as well as selection; only the selected case writes a proxy
   * type, while the password and local DNS controls are switched every time.
   */
  private void enableSOCKS4RadioButtonItemStateChanged(ItemEvent evt)
  {
    localSOCKS5DNSCheckBox.setEnabled(false);
    socksProxyPasswordPasswordField.setEditable(false);
    if(enableSOCKS4RadioButton.isSelected() == true)
    {
      changedParms.socksProxyType = RemoteGWParmsClass.SOCKSTYPE4;
    }
    validateParameterChange();
  }

  private void enableSOCKS4aRadioButtonItemStateChanged(ItemEvent evt)
  {
    localSOCKS5DNSCheckBox.setEnabled(false);
    socksProxyPasswordPasswordField.setEditable(false);
    if(enableSOCKS4aRadioButton.isSelected() == true)
    {
      changedParms.socksProxyType = RemoteGWParmsClass.SOCKSTYPE4a;
    }
    validateParameterChange();
  }

  /**
   * Selecting SOCKS 5 also unchecks local DNS, which resets the type to plain SOCKS 5 until the
   * box is checked again.
   */
  private void enableSOCKS5RadioButtonItemStateChanged(ItemEvent evt)
  {
    localSOCKS5DNSCheckBox.setEnabled(true);
    socksProxyPasswordPasswordField.setEditable(true);
    if(enableSOCKS5RadioButton.isSelected() == true)
    {
      changedParms.socksProxyType = RemoteGWParmsClass.SOCKSTYPE5;
      localSOCKS5DNSCheckBox.setSelected(false);
    }
    validateParameterChange();
  }

  private JTextField getSocksProxyUsernameTextField()
  {
    if (socksProxyUsernameTextField == null)
    {
      socksProxyUsernameTextField = new JTextField();
      socksProxyUsernameTextField.setBounds(18, 167, 169, 63);
      socksProxyUsernameTextField.setBorder(BorderFactory.createTitledBorder("Proxy Username"));
      socksProxyUsernameTextField.setBackground(new Color(160, 201, 228));
      socksProxyUsernameTextFieldListener socksProxyUsernameTextFieldListener1 = new socksProxyUsernameTextFieldListener();
      socksProxyUsernameTextField.getDocument().addDocumentListener(socksProxyUsernameTextFieldListener1);
    }
    return socksProxyUsernameTextField;
  }

  class socksProxyUsernameTextFieldListener 
  implements DocumentListener
  {
    private void setValue()
    {
      changedParms.socksProxyUsername = new String(socksProxyUsernameTextField.getText());
      validateParameterChange();
    }

    public void insertUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void removeUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void changedUpdate(DocumentEvent evt)
    {
      setValue();
    }
  }

  
  private JPasswordField getSocksProxyPasswordPasswordField()
  {
    if (socksProxyPasswordPasswordField == null)
    {
      socksProxyPasswordPasswordField = new JPasswordField();
      socksProxyPasswordPasswordField.setBounds(196, 168, 187, 60);
      socksProxyPasswordPasswordField.setBorder(BorderFactory.createTitledBorder("Proxy Password"));
      socksProxyPasswordPasswordField.setBackground(new Color(160, 201, 228));
      socksProxyPasswordPasswordFieldListener socksProxyPasswordPasswordFieldListener1 = new socksProxyPasswordPasswordFieldListener();
      socksProxyPasswordPasswordField.getDocument().addDocumentListener(socksProxyPasswordPasswordFieldListener1);
    }
    return socksProxyPasswordPasswordField;
  }

  class socksProxyPasswordPasswordFieldListener 
  implements DocumentListener
  {
    private void setValue()
    {
      changedParms.socksProxyPassword = new String(socksProxyPasswordPasswordField.getPassword());
      validateParameterChange();
    }

    public void insertUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void removeUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void changedUpdate(DocumentEvent evt)
    {
      setValue();
    }
  }

  /**
   * Like the server port, text that does not parse becomes 0.
   */
  class socksProxyPortNumberTextFieldListener 
  implements DocumentListener
  {
    private void setValue()
    {
      Integer val;
      try
      {
        val = new Integer(socksProxyPortNumberTextField.getText());
      }
      catch(Exception e)
      {
        val = new Integer(0);
      }
      changedParms.socksProxyPortNumber = val;
      validateParameterChange();
    }

    public void insertUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void removeUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void changedUpdate(DocumentEvent evt)
    {
      setValue();
    }
  }

  class socksProxyHostnameTextFieldListener 
  implements DocumentListener
  {
    private void setValue()
    {
      changedParms.socksProxyHostname = new String(socksProxyHostnameTextField.getText());
      validateParameterChange();
    }

    public void insertUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void removeUpdate(DocumentEvent evt)
    {
      setValue();
    }

    public void changedUpdate(DocumentEvent evt)
    {
      setValue();
    }
  }

  /**
   * The box switches the type between the two SOCKS 5 variants; it is enabled only while SOCKS 5
   * is the selected proxy type.
   */
  private void localSOCKS5DNSCheckBoxItemStateChanged(ItemEvent evt)
  {
    if(localSOCKS5DNSCheckBox.isSelected() == true)
    {
      changedParms.socksProxyType = RemoteGWParmsClass.SOCKSTYPE5RESOLVELOCAL;
    }
    else
    {
      changedParms.socksProxyType = RemoteGWParmsClass.SOCKSTYPE5;
    }
    validateParameterChange();
  }

  private JPanel jPanel1;

  /**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		// Holds the DHCP box and the five static-address fields, stacked vertically at fixed pixel
		// positions.
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(null);
			jPanel1.setBounds(52, 6, 264, 354);
			jPanel1.setBackground(new Color(220, 242, 255));
			jPanel1.add(getDHCPCheckBox());
			jPanel1.add(getIPAddressValue());
			jPanel1.add(getSubnetMaskValue());
			jPanel1.add(getDns2Value());
			jPanel1.add(getDns1Value());
			jPanel1.add(getGatewayIPValue());
		}
		return jPanel1;
	}

  private JPanel jPanel2;

  private JPanel proxyPanel;

  private JPanel SOCKSProxyTypePanel;

  private JPanel SOCKSProxyPanel;

  private JCheckBox useSOCKSProxyCheckBox;

  private JCheckBox localSOCKS5DNSCheckBox;

  private JTextField socksProxyHostnameTextField;

  private JTextField socksProxyPortNumberTextField;

  private JTextField socksProxyUsernameTextField;

  private JPasswordField socksProxyPasswordPasswordField;

  private JPanel streamPanel;

  private ButtonGroup socksButtonGroup;

  private JRadioButton enableSOCKS4RadioButton;

  private JRadioButton enableSOCKS4aRadioButton;

  private JRadioButton enableSOCKS5RadioButton;

  private JTabbedPane gwCfgTabbedPane;
  private JPanel getJPanel2() {
		// Two columns of 80 and 131 dialog units: hardware version at column 1 row 1, firmware
		// version at column 2 row 1, and reset reason at column 2 row 2.
		if (jPanel2 == null) {
			jPanel2 = new JPanel();
			FormLayout jPanel2Layout = new FormLayout("80dlu, 131dlu", "max(p;5dlu), max(p;5dlu)");
			jPanel2.setLayout(jPanel2Layout);
			jPanel2.setBounds(18, 14, 376, 126);
			jPanel2.setBackground(new Color(220, 242, 255));
			jPanel2.add(hardwareVersion, new CellConstraints("1, 1, 1, 1, default, default"));
			jPanel2.add(resetReason, new CellConstraints("2, 2, 1, 1, default, default"));
			jPanel2.add(firmwareVersion, new CellConstraints("2, 1, 1, 1, default, default"));
		}
		return jPanel2;
	}

	/**
	 * This method initializes socksButtonGroup	
	 * 	
	 * @return javax.swing.ButtonGroup	
	 */
	private ButtonGroup getSocksButtonGroup() {
		// Created on the first SOCKS radio button's getter call, so all three buttons share this
		// one group.
		if (socksButtonGroup == null) {
			socksButtonGroup = new ButtonGroup();
		}
		return socksButtonGroup;
	}

}
