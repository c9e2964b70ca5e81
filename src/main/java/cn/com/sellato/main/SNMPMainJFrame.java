/*
 * A Swing main window for managing SNMP devices. A static block installs a JTattoo Smart theme
 * whose palette depends on the configured customer name. The constructor builds the tab panels,
 * starts a UDP socket service, creates the device table, the IP/subnet list and the output pane,
 * and then wires the listeners. A scan runs through autoRun: it clears and disables the UI and
 * starts a SearchIP over the addresses that getAllIPList expands, and results arrive through
 * setTableData into tableData and ipStrList, whose indexes match the table rows. A single click on
 * a row loads that device through SnmpModel into the panels, and dispose notifies SnmpModel and a
 * local UDP port before the frame closes.
 */
package cn.com.sellato.main;

import cn.com.voltronic.util.Constants;
import cn.com.voltronic.util.VolStr;
import cn.com.sellato.bean.IpInfo;
import cn.com.sellato.bean.SNMPInfo;
import cn.com.sellato.componet.AAButton;
import cn.com.sellato.componet.AACheckbox;
import cn.com.sellato.componet.AAJMenu;
import cn.com.sellato.componet.AAJMenuItem;
import cn.com.sellato.componet.AAJTabbedPane;
import cn.com.sellato.componet.AALabel;
import cn.com.sellato.componet.AAPanel;
import cn.com.sellato.componet.AATitleBorder;
import cn.com.sellato.componet.I18NBundle;
import cn.com.sellato.componet.I18NListener;
import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.dialog.MyDialog;
import cn.com.sellato.ip.SearchAfterReset;
import cn.com.sellato.ip.SearchIP;
import cn.com.sellato.udp.SearchAction;
import cn.com.sellato.udp.SocketService;
import cn.com.sellato.udp.UdpClient;
import cn.com.sellato.utilities.Clock;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.utilities.SNMPConfig;
import cn.com.sellato.utilities.SNMPMyConstants;
import cn.com.sellato.view.panel.BaseInfoPanel;
import cn.com.sellato.view.panel.IPSettingPanel;
import cn.com.sellato.view.panel.OnlineUpgradePanel;
import cn.com.sellato.view.panel.SMSPanel;
import cn.com.sellato.view.panel.SystemManagerPanel;

import com.jtattoo.plaf.smart.SmartLookAndFeel;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * Registers as an I18NListener, but its changeLang is empty, so language changes made from the
 * menu rebuild the table header by calling refreshTableTitle directly.
 */
public class SNMPMainJFrame extends JFrame implements I18NListener {

	private static final long serialVersionUID = -3674903760261013445L;

	/**
	 * Created lazily by getInstance and null until the first call.
	 */
	private static SNMPMainJFrame _snmpMain = null;
	
	/**
	 * Built after initComponents because its constructor is given showMsg; listeners and panels
	 * reach the selected device through it, including its local IP, which later reset, time and
	 * MAC actions read.
	 */
	public SnmpModel _snmpModel;

	/**
	 * Started in initComponents and stopped by dispose through setGo(false), so the frame must be
	 * disposed to stop it.
	 */
	public Clock clock = null;

	/**
	 * The add button's listener clears this before MyDialog.showInputDialog and reads the entered
	 * text from it once the dialog returns.
	 */
	public static String _ipString;

	/**
	 * While true, every click on the device table is ignored, so no device can be loaded in the
	 * middle of an upgrade.
	 */
	public static boolean IS_UPGRADING = false;

	private JButton restart_bt;

	private JLabel setTime_label;

	private JLabel setTime_value;

	private JButton setTime_bt;

	public static JButton bt_scanSnmp;

	public static JButton addIP_bt;
	
	public static JButton importIP_bt;
	
	public static JButton exportIP_bt;
	
	public static JFileChooser importPath;
	
	public static JFileChooser exportPath;

	public static JButton delIP_bt;

	private JButton submitmac_bt;

	private JCheckBox allowrestart_ch;

	private JCheckBox changeMac;

	private JLabel statusLabelC;//Status:

	private JLabel statusLabelV;

	/**
	 * Holds the entries returned by SnmpModel.getIPList; an entry is either a subnet prefix or a
	 * full address, and getAllIPList treats the two forms differently.
	 */
	private static JList ipList;

	private AAPanel jPanel1;

	private AAPanel jPanel2;

	private AAPanel jPanel7;

	private JScrollPane jScrollPane1;

	private JScrollPane jScrollPane2;

	private JScrollPane jScrollPane3;

	private JSeparator jSeparator2;

	private AAJTabbedPane jTabbedPane1;

	public static JTable jTable1;

	public JTextPane showMsg;

	/**
	 * Snapshot of the last device loaded through the "0" branch of the table click;
	 * ipInfohavechange compares against it.
	 */
	public IpInfo oldIpInfo;
	/**
	 * Snapshot of the last device loaded through the "1" branch of the table click;
	 * ipInfohavechange compares against it.
	 */
	public SNMPInfo oldSnmpInfo;
	/**
	 * Set on every single click from the loaded SNMPInfo; "0" or "1" chooses which of the two
	 * snapshots above ipInfohavechange reads.
	 */
	public String ismulticast;

	private DefaultListModel ipListModel;

	private DefaultTableModel ipTableModel;

	/**
	 * Kept in the same order as the table rows, because the table click listener maps a row index
	 * to a device address through it.
	 */
	public List<String> ipStrList;

	/**
	 * Backing rows of ipTableModel; setTableData rebuilds it and refreshTableTitle pushes it into
	 * the model again.
	 */
	private Vector<Vector<String>> tableData = new Vector<Vector<String>>();

	/**
	 * Column headers for ipTableModel; each language change clears and refills it.
	 */
	private Vector<String> tableTitle = new Vector<String>();

	public static boolean isNewSnmp = false;

	public BaseInfoPanel baseInfo;
	public IPSettingPanel ipSetting;

	public OnlineUpgradePanel onlineUpgrade;
	public SystemManagerPanel systemManager;
	private JLabel picture;
	private SMSPanel smsPanel;

	static {
		// Runs once when the class loads, before any component exists, so every component is
		// created under this look and feel. Each colour is a space-separated red, green and blue
		// triple, as JTattoo theme properties expect.
		try {
			Properties props = new Properties();
			// One palette is used for this exact customer name and another for every other name.
			if (SNMPConfig.getCustomer("CustomerName").equals("NEXTVision Pro")) {
				props.put("frameColor", "165 203 9");
				props.put("gridColor", "165 203 9");
				props.put("tooltipBackgroundColor", "240 250 190");
				props.put("logoString", "");
				props.put("selectionBackgroundColor", "215 250 90");
				props.put("menuSelectionBackgroundColor", "215 250 90");
				props.put("menuBackgroundColor", "236 254 207");
				props.put("menuColorLight", "215 250 90");
				props.put("menuColorDark", "236 254 207");

				props.put("controlColor", "240 250 190");
				props.put("controlColorLight", "240 250 190");
				props.put("controlColorDark", "215 250 90");

				props.put("buttonColor", "218 230 254");
				props.put("buttonColorLight", "255 255 255");
				props.put("buttonColorDark", "244 242 232");

				props.put("rolloverColor", "240 250 190");
				props.put("rolloverColorLight", "240 250 190");
				props.put("rolloverColorDark", "215 250 90");

				props.put("windowTitleForegroundColor", "0 0 0");
				props.put("windowTitleBackgroundColor", "165 203 9");
				props.put("windowTitleColorLight", "240 250 190");
				props.put("windowTitleColorDark", "165 203 9");
				props.put("windowBorderColor", "240 250 190");

				props.put("backgroundColor", "236 254 207");
				props.put("backgroundColorLight", "236 254 207");
				props.put("backgroundColorDark", "215 250 90");
			} else {
				props.put("frameColor", "93 167 222");
				props.put("gridColor", "93 167 222");
				props.put("tooltipBackgroundColor", "218 254 230");
				props.put("selectionBackgroundColor", "180 240 197");
				props.put("menuSelectionBackgroundColor", "180 240 197");
				props.put("menuBackgroundColor", "205 231 246");
				props.put("menuColorLight", "203 231 249");
				props.put("menuColorDark", "205 231 246");
				props.put("logoString", "");

				props.put("controlColor", "218 254 230");
				props.put("controlColorLight", "218 254 230");
				props.put("controlColorDark", "180 240 197");

				props.put("buttonColor", "218 230 254");
				props.put("buttonColorLight", "255 255 255");
				props.put("buttonColorDark", "244 242 232");

				props.put("rolloverColor", "218 254 230");
				props.put("rolloverColorLight", "218 254 230");
				props.put("rolloverColorDark", "180 240 197");

				props.put("windowTitleForegroundColor", "0 0 0");
				props.put("windowTitleBackgroundColor", "93 167 222");
				props.put("windowTitleColorLight", "218 254 230");
				props.put("windowTitleColorDark", "93 167 222");
				props.put("windowBorderColor", "218 254 230");

				props.put("backgroundColor", "205 231 246");
				props.put("backgroundColorLight", "205 231 246");
				props.put("backgroundColorDark", "180 240 197");
			}
			// The theme is set before setLookAndFeel so that the look and feel is installed with
			// these colours; any failure is only printed, and Swing keeps its previous look and
			// feel.
			SmartLookAndFeel.setCurrentTheme(props);
			UIManager.setLookAndFeel("com.jtattoo.plaf.smart.SmartLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Synchronized so that two threads making the first call at the same time cannot build two
	 * frames.
	 */
	public static synchronized SNMPMainJFrame getInstance() {
		if (_snmpMain == null) {
			_snmpMain = new SNMPMainJFrame();
		}
		return _snmpMain;
	}

	/**
	 * The order of steps matters: the panels must exist before initComponents adds them as tabs,
	 * _snmpModel needs the showMsg pane that initComponents creates, and processComponents reads
	 * the model's IP list and adds the SMS tab, so it runs after both. The panels' own
	 * processComponents calls come last.
	 */
	public SNMPMainJFrame() {
		PropertiesUtils.initProperties();

		// init
		baseInfo = new BaseInfoPanel(this);
		ipSetting = new IPSettingPanel(this);
		onlineUpgrade = new OnlineUpgradePanel(this);
		systemManager = new SystemManagerPanel(this);

		// udp socket
		SocketService socket = new SocketService();
		// The UDP service is started before any UI component is built.
		socket.start();

		ipStrList = new ArrayList<String>();

		// The header starts with four titles; the first refreshTableTitle call replaces them with
		// the two columns that setTableData fills.
		tableTitle.add(bd.getString("label.ipaddress"));
		tableTitle.add(bd.getString("label.ipname"));
		tableTitle.add(bd.getString("label.address"));
		tableTitle.add(bd.getString("label.description"));

		// initComponents
		initComponents();
		_snmpModel = new SnmpModel(this, showMsg);
		processComponents();
		baseInfo.processComponents();
		ipSetting.processComponents();
		onlineUpgrade.processComponents();
		systemManager.processComponents();
	}

	/***************************************************************************
	 * get custom MenuBar
	 * 
	 * @return
	 **************************************************************************/
	public JMenuBar getMyMenuBar() {
		// Builds a fresh menu bar. Each item either selects a tab, switches the language and
		// rebuilds the table header, closes the frame or opens the help file, and the menu texts
		// are set as resource keys.
		JMenuBar jmb = new JMenuBar();
		AAJMenu jm1 = new AAJMenu("label.system");
		AAJMenu jm2 = new AAJMenu("label.configure");				
		AAJMenu jm3 = new AAJMenu("label.language");		
		AAJMenu jm4 = new AAJMenu("label.help");					

		jmb.add(jm1);
		jmb.add(jm2);
		jmb.add(jm3);
		
		/************************* System *************************/
		JMenuItem loginItem = new AAJMenuItem();
		loginItem.setText("label.login");
		loginItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				_snmpModel.showLoginView(true);
			}
		});
		
		JMenuItem logoutItem = new AAJMenuItem();
		logoutItem.setText("label.logout");
		logoutItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int res = MyDialog.showConfirmDialog("label.message7");
				if (res == 0) {
					_snmpModel._passwordList.clear();
					SnmpModel._publicPwd = "";
				}
			}
		});

		JMenuItem outSystem = new AAJMenuItem();
		outSystem.setText("label.exit");
		outSystem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// close calls dispose, so the exit item runs the same shutdown sequence as closing
				// the window.
				close();
			}
		});
		jm1.add(outSystem);

		/************************* Settings *************************/
		JMenuItem baseinfo = new AAJMenuItem();
		baseinfo.setText("label.baseinfo");
		baseinfo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The configure items only select tab indexes, which follow the order tabs are
				// added: 0 to 3 in initComponents and 4, the SMS tab, in processComponents.
				showBaseInfo();
			}
		});

		JMenuItem ipset = new AAJMenuItem();
		ipset.setText("label.ipsetting");
		ipset.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				showIPSetting();
			}
		});

		JMenuItem online = new AAJMenuItem();
		online.setText("label.onlineupgrade");
		online.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				showOnlineUp();
			}
		});

		JMenuItem password = new AAJMenuItem();
		password.setText("System management");
		password.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				showPassword();
			}
		});

		JMenuItem sms = new AAJMenuItem();
		sms.setText("label.sms");
		sms.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				showSmsPanel();
			}
		});

		jm2.add(baseinfo);
		jm2.add(ipset);
		jm2.add(online);
		jm2.add(password);
		jm2.add(sms);

		/************************* Language *************************/
		JMenuItem chinese = new AAJMenuItem("label.chinese");
		chinese.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Every language item switches the bundle first and then rebuilds the header, so
				// the column titles are read in the new language.
				I18NBundle.changeCN();
				refreshTableTitle();
			}
		});

		JMenuItem chineseTW = new AAJMenuItem("label.chineseTW");
		chineseTW.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				I18NBundle.changeTW();
				refreshTableTitle();
			}
		});

		JMenuItem english = new AAJMenuItem("label.english");
		english.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				I18NBundle.changeUS();
				refreshTableTitle();
			}
		});
		
		JMenuItem french = new AAJMenuItem("label.french");
		french.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				I18NBundle.changeFR();
				refreshTableTitle();
			}
		});
		
		JMenuItem german = new AAJMenuItem("label.german");
		german.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				I18NBundle.changeDE();
				refreshTableTitle();
			}
		});
		
		JMenuItem italian = new AAJMenuItem("label.italian");
		italian.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				I18NBundle.changeIT();
				refreshTableTitle();
			}
		});
		
		JMenuItem polish = new AAJMenuItem("label.polish");
		polish.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				I18NBundle.changePL();
				refreshTableTitle();
			}
		});
		
		JMenuItem portuguese = new AAJMenuItem("label.portuguese");
		portuguese.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				I18NBundle.changePT();
				refreshTableTitle();
			}
		});

		JMenuItem russian = new AAJMenuItem("label.russian");
		russian.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				I18NBundle.changeRUS();
				refreshTableTitle();
			}
		});
		
		JMenuItem spanish = new AAJMenuItem("label.spanish");
		spanish.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				I18NBundle.changeSP();
				refreshTableTitle();
			}
		});
		
		JMenuItem ukrainian = new AAJMenuItem("label.ukrainian");
		ukrainian.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				I18NBundle.changeUKR();
				refreshTableTitle();
			}
		});
		
		JMenuItem turkish = new AAJMenuItem("label.turkish");
		turkish.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				I18NBundle.changeTUR();
				refreshTableTitle();
			}
		});
		
		// The menu shows the languages in this order, with English first and the two Chinese items
		// last, whatever order the items were created in.
		jm3.add(english);
		jm3.add(french);
		jm3.add(german);
		jm3.add(italian);
		jm3.add(polish);
		jm3.add(portuguese);
		jm3.add(russian);
		jm3.add(spanish);
		jm3.add(ukrainian);
		jm3.add(turkish);
		jm3.add(chinese);
		jm3.add(chineseTW);


		/************************* Help *************************/
		JMenuItem about = new AAJMenuItem("label.about");
		about.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				showAbout();
			}
		});
		jm4.add(about);
		
		JMenuItem systemHelp = new AAJMenuItem("label.systemhelp");
		systemHelp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// open system help file.
				if(Constants.IS_OS_WINDOWS){
					// help.pdf is resolved against the working directory. Each OS flag picks its
					// own opener, and an OS matching none of the flags falls back to the Linux
					// opener.
					openWindowsFile(System.getProperty("user.dir")+File.separator+"help.pdf");
				}
				else{
					if(Constants.IS_OS_MAC||Constants.IS_OS_MAC_OSX){
						openMacFile(System.getProperty("user.dir")+File.separator+"help.pdf");
					}
					else{
						if(Constants.IS_OS_LINUX){
							openLinuxFile(System.getProperty("user.dir")+File.separator+"help.pdf");
						}
						else{
							if(Constants.IS_OS_SOLARIS){
								openSolarisFile(System.getProperty("user.dir")+File.separator+"help.pdf");
							}
							else{
								openLinuxFile(System.getProperty("user.dir")+File.separator+"help.pdf");
							}
						}
					}
				}
			}
		});
		jm4.add(systemHelp);

		return jmb;
	}

	/***************************************************************************
	 * refresh the tableTitle when change the language
	 **************************************************************************/
	public void refreshTableTitle() {
		// Rebuilds the header as two columns, address and MAC, matching the two cells setTableData
		// puts in each row, and then hands the current rows to the model with the new header so
		// the table redraws.
		tableTitle.clear();
		tableTitle.add(bd.getString("label.ipaddress"));
		tableTitle.add(bd.getString("label.macaddress"));
		ipTableModel.setDataVector(tableData, tableTitle);
		jTable1.setModel(ipTableModel);
	}

	/***************************************************************************
	 * refresh tableData
	 * 
	 * @param lists
	 **************************************************************************/
	public void setTableData(final List<SNMPInfo> lists) {
		tableData.clear();
		ipStrList.clear();
		for (SNMPInfo info : lists) {
			Vector<String> item = new Vector<String>();
			item.add(info.getIpAddress());
			item.add(info.getMacAddress());
			tableData.add(item);
			ipStrList.add(info.getIpAddress());
		}
		refreshTableTitle();
	}

	/***************************************************************************
	 * when click the MenuItem about
	 **************************************************************************/
	public void showAbout() {
		MyDialog.showAboutDialog(this);
	}

	/***************************************************************************
	 * when click the MenuItem Base Info
	 **************************************************************************/
	public void showBaseInfo() {
		jTabbedPane1.setSelectedIndex(0);
	}

	/***************************************************************************
	 * when click the MenuItem IP setting
	 **************************************************************************/
	public void showIPSetting() {
		jTabbedPane1.setSelectedIndex(1);
	}

	/***************************************************************************
	 * when click the MenuItem online upgrade
	 **************************************************************************/
	public void showOnlineUp() {
		jTabbedPane1.setSelectedIndex(2);
	}

	/***************************************************************************
	 * when click the MenuItem System management
	 **************************************************************************/
	public void showPassword() {
		jTabbedPane1.setSelectedIndex(3);
	}

	/***************************************************************************
	 * when click the MenuItem SMS
	 **************************************************************************/
	public void showSmsPanel() {
		jTabbedPane1.setSelectedIndex(4);
	}

	/***************************************************************************
	 * select the trap address tab
	 **************************************************************************/
	public void showTrapAddress() {
		// Selects the same index as showSmsPanel.
		jTabbedPane1.setSelectedIndex(4);
	}

	public void close() {
		dispose();
	}

	@Override
	public void dispose() {
		_snmpModel.initSnmpStatus(ipStrList);
		sendUdp(MainUDPThread.CLOSE);
		if (clock != null) {
			clock.setGo(false);
		}

		super.dispose();
	}

	/**
	 * Sends a single command string to MainUDPThread.LOCK_PORT on the loopback address and then
	 * disconnects. Every exception is swallowed, so shutdown and the startup failure path continue
	 * even when nothing is listening.
	 */
	public static void sendUdp(String cmd) {
		UdpClient udp;
		try {
			udp = new UdpClient("127.0.0.1", 2000);
			udp.setPort(MainUDPThread.LOCK_PORT + "");
			udp.send(cmd);
			udp.disconnect();
		} catch (Exception e) {
		}
	}
	/**
	 * On Windows, the path is passed to rundll32 url.dll,FileProtocolHandler, which opens the file
	 * with its associated application; on other systems the path itself is executed. Failures to
	 * start the process are printed only.
	 */
	private void openWindowsFile(String url){
		try {
			File file = new File(url);
			if (!file.exists() && file.isDirectory()) {
				file.mkdirs();
			}
			if(Constants.IS_OS_WINDOWS){
				Runtime r=Runtime.getRuntime();
				r.exec("rundll32 url.dll,FileProtocolHandler " + file);
			}			
			else{
			    Runtime r=Runtime.getRuntime();
				r.exec(file.getAbsolutePath());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Runs chmod on the file and then opens it in evince; neither process is waited for, and
	 * errors from starting them are printed only.
	 */
	private void openLinuxFile(String url){
		try {
			Runtime.getRuntime().exec("chmod 777 "+url);
			Runtime.getRuntime().exec("evince "+url);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Same two steps as openLinuxFile, with gpdf as the viewer.
	 */
	private void openSolarisFile(String url){
		try {
			Runtime.getRuntime().exec("chmod 777 "+url);
			Runtime.getRuntime().exec("gpdf "+url);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Same two steps as openLinuxFile, using the open command to pick the viewer.
	 */
	private void openMacFile(String url){
		try {
			Runtime.getRuntime().exec("chmod 777 "+url);
			Runtime.getRuntime().exec("open "+url);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty string when the local host cannot be resolved, which makes
	 * getAllLocalHostIP skip every lookup and return an empty array.
	 */
	public String getLocalHostName() {
		String hostName;
		try {	
			InetAddress addr = InetAddress.getLocalHost();			
			hostName = addr.getHostName();		
		}catch(Exception ex){
			hostName = "";
		}
		return hostName;
	}

	/**
	 * First collects every address registered for the host name whose text contains a dot after
	 * its first character, which keeps dotted IPv4 forms. On systems other than Windows it also
	 * walks all network interfaces and adds each address that is not a loopback and does not
	 * contain "::", "0:0:" or "fe80". The two sources can produce the same address twice, and no
	 * duplicates are removed.
	 */
	public String[] getAllLocalHostIP() {
		try {
			List<String> lists = new ArrayList<String>();
			String hostName = getLocalHostName();
			if (hostName.length() > 0) {
				InetAddress[] addrs = InetAddress.getAllByName(hostName);
				if (addrs.length > 0) {
					for (int i = 0; i < addrs.length; i++) {
						if (!"".equals(addrs[i].getHostAddress())&&addrs[i].getHostAddress().lastIndexOf(".")>0)
							lists.add(addrs[i].getHostAddress());
					}
				}
				if(!isWindowsOS()) {
					Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
					while (en.hasMoreElements()) {
						NetworkInterface intf = en.nextElement();
						String name = intf.getName();
						// An interface is skipped only when its name contains both substrings.
						if(name.contains("docker") && name.contains("lo")) {
							continue;
						}
						Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();   
						while (enumIpAddr.hasMoreElements()) {  
							InetAddress inetAddress = enumIpAddr.nextElement();  
							if (!inetAddress.isLoopbackAddress()) {  
								String ipaddress = inetAddress.getHostAddress();   
								if(!ipaddress.contains("::")&&!ipaddress.contains("0:0:")&&!ipaddress.contains("fe80")) {   
									lists.add(ipaddress);
								}   

							}   

						}

					}
				}
			}
			// Copies the list into an array of the same size; an unresolved host name gives an
			// empty array, while any exception along the way gives null.
			String[] ret = new String[lists.size()];
			for (int i = 0; i < lists.size(); i++)
				ret[i] = lists.get(i);
			return ret;
		} catch (Exception e) {
			return null;
		}
	}

	/***************************************************************************
	 * check only has full 4 segment IP address.
	 * 
	 * @param value
	 * @return
	 **************************************************************************/
	public boolean checkIP(String value) {
		return value
				.matches("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b");
	}

	/***************************************************************************
	 * This method is called from within the constructor to initialize the form.
	 **************************************************************************/
	private void initComponents() {

		// Creates every component and sets its initial text and enabled state, without placing
		// anything; showLayout lays out the components later from processComponents.
		jPanel1 = new AAPanel();
		jScrollPane1 = new JScrollPane();
		jTable1 = new JTable();
		// Column dragging is disabled so the address column stays first.
		jTable1.getTableHeader().setReorderingAllowed(false);
		allowrestart_ch = new AACheckbox();
		restart_bt = new AAButton();
		setTime_label = new AALabel();
		setTime_value = new JLabel();
		setTime_bt = new AAButton();
		jScrollPane2 = new JScrollPane();
		ipList = new JList();
		bt_scanSnmp = new AAButton();
		addIP_bt = new AAButton();
		delIP_bt = new AAButton();
		importIP_bt = new AAButton();
		exportIP_bt = new AAButton();
		jSeparator2 = new JSeparator();

		jPanel2 = new AAPanel();
		jPanel7 = new AAPanel();
		jScrollPane3 = new JScrollPane();
		showMsg = new JTextPane();
		// The output pane is read-only; messages reach it through ShowMsgPane.showMsg.
		showMsg.setEditable(false);

		jTabbedPane1 = new AAJTabbedPane();

		// labels
		statusLabelC = new AALabel();
		statusLabelV = new AALabel();

		changeMac = new AACheckbox();
		changeMac.setEnabled(false);
		submitmac_bt = new AAButton();
		submitmac_bt.setEnabled(false);

		// IP List
		ipListModel = new DefaultListModel();

		// IP Table
		ipTableModel = new DefaultTableModel(tableData, tableTitle) {
			private static final long serialVersionUID = -1703165373402278997L;
			@Override
			public boolean isCellEditable(int arg0, int arg1) {
				return false;
			}
		};

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		jPanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jTable1.setModel(ipTableModel);
		jScrollPane1.setViewportView(jTable1);
		jPanel2.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jScrollPane2.setViewportView(ipList);
		allowrestart_ch.setText("label.allowreset");

		// get status
		statusLabelC.setText("SNMP status:");
		statusLabelV.setText("---");

		// reset
		restart_bt.setText("label.reset");
		restart_bt.setEnabled(false);

		setTime_label.setText("Use system time:");
		setTime_value.setText("---");
				
		// The label given to this Clock is the text that the setTime_bt listener reads back and
		// sends to the device.
		clock = new Clock(new Date(), setTime_value);
		clock.setGo(true);
		clock.start();
		
		setTime_bt.setText("label.apply");		
		setTime_bt.setEnabled(false);

		// scan SNMP devices
		bt_scanSnmp.setText("label.scan");

		// add IP address
		addIP_bt.setText("label.add");

		// del IP address
		delIP_bt.setText("label.del");
		
		// import IP address
		importIP_bt.setText("Import");
		
		// export IP address
		exportIP_bt.setText("Export");
		
		picture = new JLabel();
		ImageIcon icon = new ImageIcon("console" + File.separator + "images" + File.separator
				+ "NetGuard-Logo.png");
		// The logo image is loaded for every customer, but it is shown only when this customer
		// name matches exactly.
		if (SNMPConfig.getCustomer("CustomerName").equals("PowerShield SNMP Multi View"))
			picture.setIcon(icon);

		jPanel7.setBorder(new AATitleBorder("label.outputwindow"));
		jScrollPane3.setViewportView(showMsg);

		// MAC Change
		changeMac.setText("label.change");
		submitmac_bt.setText("label.apply");
		submitmac_bt.setEnabled(false);

		// These four tabs take indexes 0 to 3 in this order, and the show* methods depend on those
		// indexes.
		jTabbedPane1.myAddTab("label.baseinfo", baseInfo);
		jTabbedPane1.myAddTab("label.ipsetting", ipSetting);
		jTabbedPane1.myAddTab("label.onlineupgrade", onlineUpgrade);
		jTabbedPane1.myAddTab("System manager", systemManager);
		this.setJMenuBar(getMyMenuBar());

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Fills the IP list from the model, adds the SMS tab (which needs _snmpModel, so it cannot be
	 * added in initComponents), registers all listeners and then lays out and packs the frame.
	 */
	private void processComponents() {

		String[] ips = _snmpModel.getIPList();
		ipListModel.clear();
		// The list model is rebuilt from SnmpModel.getIPList after every change rather than edited
		// in place, so the list always shows the model's current order.
		for (int item = 0; item < ips.length; item++) {
			ipListModel.addElement(ips[item]);
		}
		ipList.setModel(ipListModel);

		smsPanel = new SMSPanel(_snmpModel);
		jTabbedPane1.myAddTab("label.sms", smsPanel);

		addIP_bt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Cleared first so that a dialog closed without input leaves an empty string and
				// the handler returns without adding anything.
				_ipString = "";
				MyDialog.showInputDialog();
				String str = _ipString;
				if(str == null || "".equals(str.trim())) {
					return;
				}
				// Accepts either a subnet prefix or a full address, and adds it only after the
				// user confirms. Invalid text shows an error message and returns before the list
				// is refreshed.
				if (VolStr.isIPSect(str) || VolStr.isIP(str)) {
					int res = MyDialog.showConfirmDialog("label.message7");
					if (res == 0) {
						try {
							_snmpModel.addIP(str);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					MyDialog.showMessageDialog("label.message8", "");
					return;
				}
				String[] ips = _snmpModel.getIPList();
				ipListModel.clear();
				for (int item = 0; item < ips.length; item++) {
					ipListModel.addElement(ips[item]);
				}
				ipList.setModel(ipListModel);
			}
		});
		
		importIP_bt.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// showFileDialog stores a new chooser in importPath, and the chosen file's path is
				// read from that chooser only after approval.
				int result = showFileDialog();
				if(result == JFileChooser.APPROVE_OPTION){
					String filepathStr = importPath.getSelectedFile().getPath();
					importSubnet(filepathStr);
				}
				
			}
			
		});
		
		exportIP_bt.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent arg0) {
				showExportDialog();
			}
			
		});
		
		delIP_bt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// With nothing selected the handler does nothing.
				if(ipList.getSelectedValue()==null) {
					return;
				}
				int res = MyDialog.showConfirmDialog("label.message7");
				if (res == 0) {
					String str = ipList.getSelectedValue().toString().trim();
					// An entry containing "*" has its last two characters dropped before deletion;
					// for example "10.0.0 *" becomes "10.0.0".
					if(str.indexOf("*")>=0) {
						str = str.substring(0, str.length() - 2);
					}
					try {
						_snmpModel.delIP(str);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String[] ips = _snmpModel.getIPList();
					ipListModel.clear();
					for (int item = 0; item < ips.length; item++) {
						ipListModel.addElement(ips[item]);
					}
					ipList.setModel(ipListModel);
					// The delete button stays disabled until another list entry is clicked.
					delIP_bt.setEnabled(false);
				}
			}
		});

		
		ipList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				
				// Clicking enables delete only while the list is enabled, which rules out the time
				// when a scan or device load has disabled it.
				if(ipList.isEnabled()) {
					delIP_bt.setEnabled(true);
				}
			}
		});

		// Scan SNMP devices
		bt_scanSnmp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Rescans every expanded address from the current list; autoRun clears and
				// disables the UI first.
				autoRun(getAllIPList());
			}
		});

		// Allow user to select the Snmp reset.
		allowrestart_ch.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The reset button simply follows the checkbox state.
				if (allowrestart_ch.isSelected()) {
					restart_bt.setEnabled(true);
				} else {
					restart_bt.setEnabled(false);
				}
			}
		});

		// when click restart bt,will call this
		restart_bt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				int result = MyDialog.showConfirmDialog("label.confirmreset@ "
						+ _snmpModel.getLocalIP());
				if (result == 0) {
					try {
						// On a successful reset, the panels are cleared, the device is removed
						// from the table and a SearchAfterReset thread is started. Whether or not
						// the reset succeeds, the reset button is disabled again and the checkbox
						// is unchecked but left enabled.
						if (_snmpModel.reset(_snmpModel.getLocalIP())) {
							clearValue();
							_snmpModel.removeTableip(_snmpModel.getLocalIP());
							// ipStrList mirrors the table rows, so an empty list means no device
							// is left to select and all controls are disabled.
							if (ipStrList.size() < 1) {
								setEnabledAll(false);
							}

							// restart search thread
							SearchAfterReset searchafterreset = new SearchAfterReset(_snmpModel);
							searchafterreset.start();
						}
						restart_bt.setEnabled(false);
						allowrestart_ch.setSelected(false);
						allowrestart_ch.setEnabled(true);
					} catch (IOException e) {
						ShowMsgPane.showMsg(showMsg, "label.message11", true);
					}
				}
			}
		});

		// when click submit time bt,will call this
		setTime_bt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				int result = MyDialog.showConfirmDialog("Are you sure use the system time?");
				if (result == 0) {
					try {
						// Sends the current clock label text as the device time.
						String time = setTime_value.getText().trim();
						if (_snmpModel.setUseSystemTime(_snmpModel.getLocalIP(), time)) {
							ShowMsgPane
									.showMsg(showMsg, "label.OperationSuccess", true);
						}
					} catch (IOException e) {
						ShowMsgPane.showMsg(showMsg, "label.message11", true);
					}
				}
			}
		});
		

		// when click change bt,will call this
		changeMac.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The MAC text field and its apply button are enabled and disabled together with
				// the checkbox.
				if (changeMac.isSelected()) {
					ipSetting.macaddress_tf.setEnabled(true);
					submitmac_bt.setEnabled(true);
				} else {
					ipSetting.macaddress_tf.setEnabled(false);
					submitmac_bt.setEnabled(false);
				}
			}
		});

		// when click the submit mac button
		submitmac_bt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				int result = MyDialog.showConfirmDialog("label.message7@ "
						+ _snmpModel.getLocalIP());
				if (result == 0) {
					try {
						String newMacAddress = ipSetting.macaddress_tf.getText()
								.trim();
						// After a successful MAC change, the base info MAC is updated and the
						// device is reset. If the reset succeeds, the UI is cleared and disabled,
						// and a SearchIP runs over every expanded address, seeded with the model's
						// current tableList.
						if(_snmpModel.changeMac(newMacAddress, _snmpModel.getLocalIP())){
							baseInfo.base_Mac.setText(ipSetting.macaddress_tf.getText().trim());
							ShowMsgPane.showMsg(showMsg, "label.success", true);
							if(_snmpModel.reset(_snmpModel.getLocalIP())) {
								clearValue();
								_snmpModel.removeTableip(_snmpModel.getLocalIP());

								setEnabledAll(false);
								SearchIP search = new SearchIP(getAllIPList(),
										_snmpModel, true);
								search.getSnmpList().addAll(_snmpModel.tableList);
								search.start();
							}
						}
					} catch (IOException e) {
						ShowMsgPane.showMsg(showMsg, "label.message11", true);
					}
				}
				// The MAC controls are restored whether the user confirmed or not and whether the
				// change succeeded or failed.
				ipSetting.macaddress_tf.setEnabled(false);
				changeMac.setSelected(false);
				submitmac_bt.setEnabled(false);
			}
		});

		jTable1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (IS_UPGRADING) {
					return;
				}

				// The clicked row index picks the address from ipStrList, which relies on
				// ipStrList staying aligned with the rows. The address becomes the model's local
				// IP, which later actions such as reset, set time and MAC change target.
				int index = jTable1.rowAtPoint(evt.getPoint());
				String itemString = ipStrList.get(index);
				_snmpModel.setLocalIP(itemString);				

				// A double click opens the device's web page, using https for one customer. Swing
				// delivers a click count of 1 before the count of 2, so the device has already
				// been loaded by the time its page opens.
				if (evt.getClickCount() == 2) {
					ShowMsgPane.showMsg(showMsg, "Open web server page.", true);
					String url = "http://" + itemString + "/";
					if (SNMPConfig.getCustomer("CustomerName").equals("ABB"))
						url = "https://" + itemString + "/";
					openURL(url);
				} else if (evt.getClickCount() == 1) {
					try {
						IpInfo info = null;
						// The multicast flag of the returned SNMPInfo decides the path. With "0",
						// the device is queried again through SearchAction and IpInfo. With "1",
						// the fields are filled straight from the SNMPInfo. Any other value
						// changes nothing.
						SNMPInfo snmpInfo = _snmpModel.init(itemString);
						ismulticast = snmpInfo.getMulticast();
						if("0".equals(snmpInfo.getMulticast())) {
							// The table is disabled while the device is queried, so another click
							// cannot start a second load. It is enabled again at the end of this
							// branch, or when the query fails.
							jTable1.setEnabled(false);
							SearchAction action = new SearchAction(itemString);
							String re = action.getStatus(itemString);
							// A status of "1" loads the device through initOne; any other status
							// uses initTwo.
							if("1".equals(re)) {
								info = _snmpModel.initOne();
							} else {
								info = _snmpModel.initTwo();
							}

							// init System mac,Base Info view,IPSetting view.
							systemManager.setMac(info.getMacAddress());
							ipSetting.macaddress_tf.setText(info.getMacAddress());
							ipSetting.radioButton_dhcp.setSelected(info
									.isDhcp());
							ipSetting.radioButton_staticIP.setSelected(!info
									.isDhcp());
							ipSetting.ip.setText(info.getIpAddress());
							ipSetting.mask.setText(info.getMask());
							ipSetting.gateway.setText(info.getGateway());
							baseInfo.getBaseInfo(info);
							// Kept so that ipInfohavechange can later tell whether the user edited
							// the IP settings.
							oldIpInfo = info;

							// init Version info
							systemManager.setVersionInfo();
							// current snmp status
							setStatus();

							// to get DNS1,DNS2
							ipSetting.setDNSValue();
														
							// Everything is enabled first, and then the time and reset controls
							// are turned off for one customer or turned on for the rest.
							setEnabledAll(true);
							if (SNMPConfig.getCustomer("CustomerName").equals("ABB")) {
								
								setTime_bt.setEnabled(false);								
								allowrestart_ch.setEnabled(false);	
								restart_bt.setEnabled(false);

							} else {
								allowrestart_ch.setEnabled(true);	
								setTime_bt.setEnabled(true);							
							}

							// The address, mask and gateway fields are editable only when static
							// IP is selected.
							if (ipSetting.radioButton_dhcp.isSelected()) {
								ipSetting.ip.setEnabled(false);
								ipSetting.mask.setEnabled(false);
								ipSetting.gateway.setEnabled(false);
							} else {
								ipSetting.ip.setEnabled(true);
								ipSetting.mask.setEnabled(true);
								ipSetting.gateway.setEnabled(true);
							}

							jTable1.setEnabled(true);
						} else if("1".equals(snmpInfo.getMulticast())) {
							// This path disables everything first and, at the end, re-enables only
							// the list, scan, add, table and IP settings controls.
							setEnabledAll(false);
							ipSetting.macaddress_tf.setText(snmpInfo.getMacAddress());

							// A DHCP status of "0" means static IP and "1" means DHCP; any other
							// value leaves the radio buttons as they were.
							if("0".equals(snmpInfo.getDhcpStatus())) {
								ipSetting.radioButton_dhcp.setSelected(false);
								ipSetting.radioButton_staticIP.setSelected(true);
							} else if("1".equals(snmpInfo.getDhcpStatus())) {
								ipSetting.radioButton_dhcp.setSelected(true);
								ipSetting.radioButton_staticIP.setSelected(false);
							}

							ipSetting.ip.setText(itemString);
							ipSetting.mask.setText(snmpInfo.getNetmask());
							ipSetting.gateway.setText(snmpInfo.getGateway());

							baseInfo.getBaseInfo(itemString, snmpInfo);
							oldSnmpInfo = snmpInfo;
							// current snmp status
							setStatus();
							if (ipSetting.radioButton_dhcp.isSelected()) {
								ipSetting.ip.setEnabled(false);
								ipSetting.mask.setEnabled(false);
								ipSetting.gateway.setEnabled(false);
							} else {
								ipSetting.ip.setEnabled(true);
								ipSetting.mask.setEnabled(true);
								ipSetting.gateway.setEnabled(true);
							}
							jTable1.setEnabled(true);
							ipSetting.bt_ipSubmit.setEnabled(true);
							bt_scanSnmp.setEnabled(true);
							ipList.setEnabled(true);
							addIP_bt.setEnabled(true);
							ipSetting.radioButton_dhcp.setEnabled(true);
							ipSetting.radioButton_staticIP.setEnabled(true);
						}
					} catch (Exception e) {
						// Any failure during loading shows the message and re-enables the table so
						// that the user can click again.
						ShowMsgPane.showMsg(showMsg, "label.message11", true);
						jTable1.setEnabled(true);
					}
				}
			}
		});

		showLayout();
	}

	/**
	 * A new chooser is created on every call and stored in importPath, where the import listener
	 * reads the selected file.
	 */
	public int showFileDialog(){
		importPath = new JFileChooser();
		
		return importPath.showOpenDialog(this);
	}
	
	public void showExportDialog(){
		exportPath = new JFileChooser();
		String path = System.getProperty("user.dir");
		exportPath.setCurrentDirectory(new File(path));
		if (exportPath.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		String finalPath = exportPath.getSelectedFile().getAbsolutePath();
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(finalPath))));
			String result = "";
			for(String ip : _snmpModel.getIPList()){
				result=result+ip+";";
			}
			bw.write(result);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	public void importSubnet(String path){
		File file = new File(path);
		String subnet = "", line = "";
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			while((line=br.readLine())!=null)
				subnet+=line;
			String[] subnetips = subnet.split(";");
			for(String ip : subnetips){
				_snmpModel.addIP(ip);
				String[] ips = _snmpModel.getIPList();
				ipListModel.clear();
				for (int item = 0; item < ips.length; item++) {
					ipListModel.addElement(ips[item]);
				}
				ipList.setModel(ipListModel);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/***************************************************************************
	 * show form
	 **************************************************************************/
	private void showLayout() {
		// The left panel stacks the device table, the status and reset row, the time row, a
		// separator, the IP list with its button column, and the logo.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																Alignment.LEADING)
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addGap(80,80,80)
																		.addComponent(
																				statusLabelC)
																		.addGap(15,15,15)
																		.addComponent(
																				statusLabelV)
																		.addGap(35,35,35)
																		.addComponent(
																				allowrestart_ch)
																		.addGap(15,15,15)
																		.addComponent(
																				restart_bt))
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addGap(80,80,80)
																		.addComponent(setTime_label)
																		.addGap(5,5,5)
																		.addComponent(setTime_value)
																		.addGap(15,15,15)
																		.addComponent(setTime_bt))
														.addGroup(
																Alignment.TRAILING,
																jPanel1Layout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addComponent(
																				jSeparator2,
																				GroupLayout.DEFAULT_SIZE,
																				433,
																				Short.MAX_VALUE))
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addComponent(
																				jScrollPane1,
																				GroupLayout.PREFERRED_SIZE,
																				433,
																				GroupLayout.PREFERRED_SIZE))
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addGap(64,64,64)
																		.addComponent(jScrollPane2,GroupLayout.PREFERRED_SIZE,175,GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(ComponentPlacement.RELATED)
																		.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
																				.addComponent(bt_scanSnmp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																				.addComponent(addIP_bt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																				.addComponent(delIP_bt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE
																						)
																				.addComponent(importIP_bt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																				.addComponent(exportIP_bt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																		)
														)
                                                
														.addGroup(
																Alignment.TRAILING,
																jPanel1Layout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addComponent(
																				picture,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)))
										.addContainerGap()));
		// The vertical order matches the horizontal groups above. The list sits beside the button
		// column, and the trailing gap absorbs any extra height.
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jScrollPane1,GroupLayout.PREFERRED_SIZE,234, GroupLayout.PREFERRED_SIZE)											
										.addPreferredGap(ComponentPlacement.UNRELATED)										
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																Alignment.CENTER)
														.addComponent(
																restart_bt)
														.addComponent(
																allowrestart_ch)
														.addComponent(
																statusLabelV)
														.addComponent(
																statusLabelC))
										.addPreferredGap(ComponentPlacement.RELATED)
										.addGroup(jPanel1Layout
												.createParallelGroup(Alignment.CENTER)
												.addComponent(setTime_bt)
												.addComponent(setTime_label)
												.addComponent(setTime_value))
										.addPreferredGap(ComponentPlacement.RELATED)																				
										.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										
										.addGroup(jPanel1Layout
                                                .createParallelGroup(Alignment.LEADING)
												.addGroup(jPanel1Layout
														.createSequentialGroup()
														.addGap(4,4,4)
														.addComponent(bt_scanSnmp)
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(addIP_bt)
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(delIP_bt)
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(importIP_bt)
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(exportIP_bt)
														)
												.addComponent(jScrollPane2,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										
										.addGroup(jPanel1Layout
                                                .createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(picture, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addContainerGap(20,Short.MAX_VALUE)));


		// The right panel places the tabbed pane above the output window panel, and only the
		// output window grows vertically.
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(
				Alignment.LEADING).addGroup(
				Alignment.TRAILING,
				jPanel2Layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE,
								462, Short.MAX_VALUE).addContainerGap()).addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(
				Alignment.LEADING).addGroup(
				jPanel2Layout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE,
								310, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)));
		

		// The content pane puts the left panel at its preferred width and lets the right panel
		// take the rest of the width.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(jPanel1,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(jPanel2,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addContainerGap()));
		layout.setVerticalGroup(layout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												Alignment.TRAILING)
												.addComponent(
														jPanel2,
														Alignment.LEADING,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.addComponent(
														jPanel1,
														Alignment.LEADING,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
								.addGap(18, 18, 18)));


		// The output pane fills jPanel7 and grows with it.
		GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
		jPanel7.setLayout(jPanel7Layout);
		jPanel7Layout.setHorizontalGroup(jPanel7Layout.createParallelGroup(
				Alignment.LEADING).addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE));
		jPanel7Layout.setVerticalGroup(jPanel7Layout.createParallelGroup(
				Alignment.LEADING).addGroup(
				jPanel7Layout
						.createSequentialGroup()
						.addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE,
								131, Short.MAX_VALUE).addContainerGap()));
		// pack runs after every layout is set, so the frame takes its size from these preferred
		// sizes.
		pack();
	}
	
	
    /**
     * @param args
     */
  public static void main(String[] args) { 
          	  // main builds the frame directly rather than through getInstance, so the singleton
          	  // field is not set on this path.
          	  SNMPMainJFrame frame = new SNMPMainJFrame();
        	  // Shows the frame, starts the first scan and then the UDP listener thread.
        	  frame.runSNMPService();      
    }
    
    public void runSNMPService(){
        try{
        // Constructed before anything is shown. If the constructor or any later step throws, the
        // catch sends ACTIVE to the local UDP port and exits with status 0.
        MainUDPThread mainthread = new MainUDPThread();
        setTitle("SNMP Manager");
        Toolkit tl = Toolkit.getDefaultToolkit();
		setIconImage(tl.getImage(SNMPMyConstants.SNMP_IMAGE_PATH));
		// A null argument centres the frame on the screen.
		setLocationRelativeTo(null);		
        this.setVisible(true);
        // The first scan starts before the listener thread is given the frame and started.
        autoRun(getAllIPList());
        mainthread.setMainFrame(this);
		Thread thread = new Thread(mainthread);
		thread.start();
        } catch(Exception e){
        	sendUdp(MainUDPThread.ACTIVE);
        	System.exit(0);
        }
    }
	/**
	 * An empty list through setTableData clears both the rows and ipStrList and rebuilds the
	 * header.
	 */
	public void clearTable() {
		List<SNMPInfo> list = new ArrayList<SNMPInfo>();
		setTableData(list);
	}

	/***************************************************************************
	 * get all ip List for search.
	 * 
	 * @return
	 **************************************************************************/
	public List<String> getAllIPList() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < ipListModel.toArray().length; i++) {
			String ip = ipListModel.toArray()[i].toString();
			if (ip.split("\\.").length <= 3) {
				for (int item = 1; item < 255; item++) {
					list.add(ip + "." + item);
				}
			} else
				list.add(ip);
		}
		return list;
	}

	/**
	 * Clears the table and panels and disables the controls before the SearchIP thread starts, so
	 * the user cannot act on stale data during a scan.
	 */
	public void autoRun(List<String> ipList) {
		this.clearTable();
		this.clearValue();
		this.setEnabledAll(false);
		SearchIP search = new SearchIP(ipList, _snmpModel, false);
		search.start();
	}

	/**
	 * Asks the device at the model's local IP for its status; a null or empty answer, or an
	 * IOException, shows "---".
	 */
	public void setStatus() {		
		SearchAction action = new SearchAction(_snmpModel.getLocalIP());
		action.setShowMsg(showMsg);
		try {
			String re = action.getStatus(_snmpModel.getLocalIP());
			if (re != null && !"".equals(re))
				statusLabelV.setText(re);
			else
				statusLabelV.setText("---");
		} catch (IOException e) {
			statusLabelV.setText("---");
		}
	}

	/**
	 * Passes the flag to all four panels and toggles the frame's own list, table, scan and add
	 * controls; the device-specific buttons are left to clearValue and the table click listener.
	 */
	public void setEnabledAll(boolean enable) {

		// baseinfo
		baseInfo.setEnabledAll(enable);

		// ipsetting
		ipSetting.setEnabledAll(enable);

		// onlineupgrade
		onlineUpgrade.setEnabledAll(enable);

		// systemmanager
		systemManager.setEnabledAll(enable);

		// other
		addIP_bt.setEnabled(enable);
		ipList.setEnabled(enable);
		jTable1.setEnabled(enable);
		bt_scanSnmp.setEnabled(enable);
	}

	/**
	 * Re-enables only the list, table and scanning controls, so the panels stay disabled until a
	 * device is clicked.
	 */
	public void afterScanSetEnable() {
		addIP_bt.setEnabled(true);
		ipList.setEnabled(true);
		jTable1.setEnabled(true);
		bt_scanSnmp.setEnabled(true);
	}

	/**
	 * Empties all four panels and returns every device-specific control of the frame to unchecked
	 * and disabled, and the status shows "---" again.
	 */
	public void clearValue() {
		baseInfo.clearValue();
		ipSetting.clearValue();
		onlineUpgrade.clearValue();
		systemManager.clearValue();
		statusLabelV.setText("---");
		allowrestart_ch.setSelected(false);
		changeMac.setSelected(false);
		changeMac.setEnabled(false);

		allowrestart_ch.setEnabled(false);
		setTime_bt.setEnabled(false);
		delIP_bt.setEnabled(false);
		restart_bt.setEnabled(false);
		submitmac_bt.setEnabled(false);
	}

	public boolean ipInfohavechange(IpInfo ipinfo, SNMPInfo snmpInfo) {
		if("0".equals(ismulticast)) {
			if (oldIpInfo.isDhcp() != ipinfo.isDhcp()) {
				return true;
			}
			if (!oldIpInfo.getIpAddress().equalsIgnoreCase(ipinfo.getIpAddress())) {
				return true;
			}
			if (!oldIpInfo.getMask().equalsIgnoreCase(ipinfo.getMask())) {
				return true;
			}
			if (!oldIpInfo.getGateway().equalsIgnoreCase(ipinfo.getGateway())) {
				return true;
			}
		} else if("1".equals(ismulticast)) {
			if(!oldSnmpInfo.getDhcpStatus().equalsIgnoreCase(snmpInfo.getDhcpStatus())) {
				return true;
			}
			if (!oldSnmpInfo.getIpAddress().equalsIgnoreCase(ipinfo.getIpAddress())) {
				return true;
			}
			if (!oldSnmpInfo.getNetmask().equalsIgnoreCase(ipinfo.getMask())) {
				return true;
			}
			if (!oldSnmpInfo.getGateway().equalsIgnoreCase(ipinfo.getGateway())) {
				return true;
			}
		}
		return false;
	}
 
	/**
	 * On Mac OS, com.apple.eio.FileManager.openURL is called through reflection. On Windows, the
	 * URL goes to openWindowURL. Elsewhere, the first browser in the list for which "which" exits
	 * with 0 is launched with the URL, and if none is found nothing happens. Exceptions are
	 * printed only.
	 */
	public static void openURL(String url) {
		String osName = System.getProperty("os.name");
		try {
			if (osName.startsWith("Mac OS")) {
				Class fileMgr = Class.forName("com.apple.eio.FileManager");
				Method openURL = fileMgr.getDeclaredMethod("openURL",
						new Class[] { String.class });
				openURL.invoke(null, new Object[] { url });
			} else if (osName.startsWith("Windows")) {
				openWindowURL(url);
			} else { // assume Unix or Linux
				String[] browsers = { "firefox", "opera", "konqueror",
						"epiphany", "mozilla", "netscape" };
				String browser = null;
				for (int count = 0; count < browsers.length && browser == null; count++)
					if (Runtime.getRuntime()
							.exec(new String[] { "which", browsers[count] })
							.waitFor() == 0)
						browser = browsers[count];
				if (browser != null)
					Runtime.getRuntime().exec(new String[] { browser, url });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the standard Desktop browse action when the platform supports it; every failure is
	 * ignored silently.
	 */
	public static void openURL2(String url) {
		try {
			if (Desktop.isDesktopSupported()) {
				Desktop desktop = Desktop.getDesktop();
				if(desktop != null && desktop.isSupported(Desktop.Action.BROWSE))
					desktop.browse(new URI(url));
			}
		} catch (Exception e) {
			
		}
		
	}
	/**
	 * Builds a command that runs ShutDownExe.exe from jre/bin under the working directory with
	 * "openurl" and the trimmed URL, and prints that command to standard output before running it.
	 */
	private static void openWindowURL(String url){		
		String filePath = System.getProperty("user.dir")+File.separator+"jre"+File.separator+"bin"+File.separator+"ShutDownExe.exe openurl " + url.trim();
		System.out.println("-----------1-----------filePath:"+filePath);
		try {
			Runtime.getRuntime().exec(filePath);
		} catch (IOException e) {			
			e.printStackTrace();
		}		
	}

	/**
	 * Intentionally empty; the language menu handlers call refreshTableTitle instead.
	 */
	@Override
	public void changeLang() {
	}
	/**
	 * Checks whether os.name contains "windows" in any case; getAllLocalHostIP uses this to decide
	 * whether to walk the network interfaces.
	 */
	public static boolean isWindowsOS(){
		boolean isWindowsOS = false;
		String osName = System.getProperty("os.name");
		if(osName.toLowerCase().indexOf("windows")>-1){
			isWindowsOS = true;
		}
		return isWindowsOS;
	}
}
