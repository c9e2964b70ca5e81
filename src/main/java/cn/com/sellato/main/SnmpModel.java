/*
 * Acts as the model behind the main frame: it keeps the device address list and table rows, reads
 * and writes device records by MAC through SNMPDeviceDao, and runs configuration commands on the
 * devices. Most write operations share one login pattern: clearLoginStatus resets the flags, then
 * a loop calls processPwd or processMulticastPwd with a stored password and opens the login dialog
 * on failure, until _isLogin or _isCancel is set. Rows whose multicast flag is "1" are handled by
 * worker threads that are polled every 500 ms and whose hex reply is checked. Other rows go
 * through SearchAction or SendSSHCommand, chosen by isNewSNMP. Passwords are shared through
 * _passwordList, the static _publicPwd and _passwordStr, and UpgradeFile.password, while the
 * tree's address list lives in the config key upsTreeIpAddress and each change to it is announced
 * to a local service over UDP.
 */
package cn.com.sellato.main;

import cn.com.sellato.bean.IpInfo;
import cn.com.sellato.bean.SNMPInfo;
import cn.com.sellato.bean.SmsInfo;
import cn.com.sellato.componet.ShowMsgPane;
import cn.com.sellato.db.SNMPDeviceDao;
import cn.com.sellato.dialog.LoginDialog;
import cn.com.sellato.dialog.MyDialog;
import cn.com.sellato.modem.ModemAdapter;
import cn.com.sellato.ssh.SendSSHCommand;
import cn.com.sellato.udp.ActionManager;
import cn.com.sellato.udp.InitMac;
import cn.com.sellato.udp.SearchAction;
import cn.com.sellato.udp.UdpClient;
import cn.com.sellato.udp.UpgradeFile;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.utilities.SNMPConfig;
import cn.com.sellato.view.panel.IPSettingPanel;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextPane;

import org.apache.log4j.Logger;

import com.fazecast.jSerialComm.SerialPort;

public class SnmpModel
{
	private static Logger logger = Logger.getLogger(SnmpModel.class);

	/**
	 * 客户端所输入的密码
	 */
	public HashMap<String, String> _passwordList = new HashMap<String, String>();

	/**
	 * <p>
	 * 消息输出
	 * </p>
	 */
	public JTextPane _showMsg;

	/**
	 * Fallback password used by every lookup when _passwordList has no entry for the address; it
	 * is static, so all instances share it, and login stores the typed password here in public
	 * mode.
	 */
	public static String _publicPwd = "";
	/**
	 * 当前操作本机ip
	 */
	private String _localIP;

	/**
	 * Consulted by login: when true the typed password is only stored as _publicPwd and no device
	 * is asked.
	 */
	private boolean _isPublic;

	/**
	 * Set by a successful processPwd or processMulticastPwd; together with _isCancel it ends the
	 * login loops in the write operations.
	 */
	public boolean _isLogin = false;

	/**
	 * Set when the login dialog returns anything other than 0, which makes the waiting operation
	 * stop without sending its command.
	 */
	public boolean _isCancel = false;

	/**
	 * Addresses behind the table; addTableip and removeTableip change this list in place and then
	 * rebuild every row from it.
	 */
	public List<String> tableList;

	/**
	 * Rows last pushed to the frame; init, login, setDNS and the multicast paths search it by IP
	 * address, so setTableData must have run first.
	 */
	public List<SNMPInfo> _snmp;

	/**
	 * Static password passed to login by showLoginView(boolean); the three-argument login
	 * overwrites it after a successful check.
	 */
	public static String _passwordStr = "";

	public void clearLoginStatus()
	{
		_isLogin = false;
		_isCancel = false;
	}

	public void setLoginCancel(boolean cancel)
	{
		_isCancel = cancel;
	}

	public void setLocalIP(String ip)
	{
		_localIP = ip;
	}

	public String getLocalIP()
	{
		return _localIP;
	}

	public void setIsPublic(boolean isPublic)
	{
		_isPublic = isPublic;
	}

	/**
	 * main frame
	 */
	private SNMPMainJFrame _frame;

	public SnmpModel(SNMPMainJFrame frame, JTextPane showMsg)
	{
		_showMsg = showMsg;
		_frame = frame;
	}

	public HashMap<String, String> getPasswordList()
	{
		return _passwordList;
	}

	/**
	 * Sorts ipList in place by last octet, then asks each device for its MAC, loads the stored
	 * record for that MAC (or a blank one) and rewrites the stored IP when it differs. Every
	 * returned row is marked multicast "0". An address whose MAC query throws IOException is left
	 * out of the result.
	 */
	public List<SNMPInfo> getTableData(List<String> ipList)
	{
		List<SNMPInfo> lists = new ArrayList<SNMPInfo>();

		sort(ipList);

		for (String ip : ipList)
		{
			SearchAction action = new SearchAction(ip);
			try
			{
				String macAddress = action.getMac();
				SNMPInfo info = getSnmpInfo(macAddress);
				if (!ip.equals(info.getIpAddress()))
				{
					SNMPDeviceDao dao = new SNMPDeviceDao();
					dao.updateIpAddress(ip, macAddress);
				}

				info.setIpAddress  (ip);
				info.setMacAddress (macAddress);
				info.setMulticast  ("0");

				lists.add(info);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return lists;
	}

	/**
	 * Keeps the rows for later lookups by IP and hands the same list to the frame for display.
	 */
	public void setTableData(List<SNMPInfo> snmpList)
	{
		_snmp = snmpList;
		_frame.setTableData(snmpList);
	}

	public void setIpList(List<String> iplist)
	{
		this.tableList = iplist;
	}

	/**
	 * 从list 中移出一个ip 并刷新列表
	 * 
	 * @param ip
	 */
	public void removeTableip(String ip)
	{
		if(this.tableList != null)
			if (tableList.contains(ip))
				tableList.remove(ip);
		this.setTableData(this.getTableData(this.tableList));
	}

	/**
	 * 将一个ip加到UPStableIP中并刷新列表
	 * 
	 * @param ip
	 */
	public void addTableip(String ip)
	{
		if (this.tableList != null)
			if (!tableList.contains(ip))
				tableList.add(ip);
		this.setTableData(this.getTableData(this.tableList));
	}

	/**
	 * @param mac
	 * @return SNMPInfo
	 */
	public SNMPInfo getSnmpInfo(String mac)
	{

		SNMPDeviceDao dao = new SNMPDeviceDao();
		SNMPInfo info = dao.getSNMPInfoByMac(mac);

		if (info == null)
			info = new SNMPInfo();

		return info;
	}

	/**
	 * update SNMPInfo
	 */
	public void updateSnmpInfo(SNMPInfo info)
	{
		SNMPDeviceDao dao = new SNMPDeviceDao();
		if (dao.getSNMPInfoByMac(info.getMacAddress()) == null)
		{
			dao.insertData(info);
		} else
		{
			dao.updateData(info);
		}
	}

	public void updateMacAddress(String oldMac, String newMac)
	{
		SNMPDeviceDao dao = new SNMPDeviceDao();
		dao.updateMacAddress(oldMac, newMac);
	}
	
	public void afterScanSetEnable()
	{
		_frame.afterScanSetEnable();
	}
	

	public void disableAll()
	{
		_frame.setEnabledAll(false);
	}
	public void enabledAll()
	{
		_frame.setEnabledAll(true);
	}
	
	/**
	 * <p>
	 * init snmp's IPInfo
	 * </p>
	 * local ip
	 */
	public IpInfo initOne()
	{
		// get ipinfo
		SearchAction action = new SearchAction(getLocalIP());
		action.setShowMsg(_showMsg);
		IpInfo info = null;
		try
		{
			action.setMac(getLocalIP());
			info = action.searchIPInfo();
		} catch (IOException e)
		{
		}
		return info;
	}

	/**
	 * Same as initOne but through searchIPInfo2; also returns null when an IOException occurs.
	 */
	public IpInfo initTwo()
	{
		// get ipinfo
		SearchAction action = new SearchAction(getLocalIP());
		action.setShowMsg(_showMsg);
		IpInfo info = null;
		try
		{
			action.setMac(getLocalIP());
			info = action.searchIPInfo2();
		} catch (IOException e)
		{
		}
		return info;

	}

	/**
	 * <p>
	 * return companyID and ups's name
	 * </p>
	 * 
	 * @return
	 */
	public SNMPInfo init(String ip)
	{
		SNMPInfo info = new SNMPInfo();
		for (SNMPInfo snmpinfo : _snmp)
		{
			if (snmpinfo.getIpAddress().equals(ip))
			{
				info.setMulticast   (snmpinfo.getMulticast());
				info.setMacAddress  (snmpinfo.getMacAddress());
				info.setShortname   (snmpinfo.getShortname());
				info.setCompanyID   (snmpinfo.getCompanyID());
				info.setIpAddress   (ip);
				info.setDNS         (snmpinfo.getDNS());
				info.setGateway     (snmpinfo.getGateway());
				info.setNetmask     (snmpinfo.getNetmask());
				info.setDhcpStatus  (snmpinfo.getDhcpStatus());
				info.setCommunityStr(snmpinfo.getCommunityStr());
				info.setNewSnmp     (snmpinfo.isNewSnmp());
			}
		}
		return info;
	}

	/**
	 * <p>
	 * init multi ip sender and receive udp
	 * </p>
	 * 
	 * @param list selected ips
	 */
	public void initAll(Object[] list)
	{
		ShowMsgPane.showMsg(_showMsg, "label.message13", true);

		List<String> snmpList = new ArrayList<String>();

		for (int item = 0; item < list.length; item++)
		{
			snmpList.add(list[item].toString());
		}

		InitMac init = new InitMac(snmpList, _showMsg);
		Thread thread = new Thread(init);
		thread.start();
		try
		{
			thread.join();
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * @param action 所选IP的操作
	 * @return 密码校验结果
	 * @throws IOException
	 */
	public boolean processPwd(SearchAction action) throws IOException
	{
		boolean result = false;
		String pwd = "";
		if(getPasswordList().containsKey(getLocalIP())){
			pwd = getPasswordList().get(getLocalIP());
		}else if(!"".equals(_publicPwd)){
			pwd = _publicPwd;
		}
		if (pwd != null && !"".equals(pwd))
		{
			if(action.isNewSNMP()){
				_isPublic = false;
				result = SendSSHCommand.isNewSnmpVersion(this.getLocalIP(), pwd);
			}else{
				result = action.checkPassword(pwd);
			}	
			if (result)
			{
				_isLogin = true;
				UpgradeFile.password = pwd;
			} else
			{
				ShowMsgPane.showMsg(_showMsg, "label.message14", true);
				_isLogin = false;
			}
		}
		return result;
	}
	
	/**
	 * Finds the MAC of the _snmp row at the local IP (an empty string if none, the last match if
	 * several), then runs a MulticastLoginThread with the stored or public password and blocks,
	 * polling every 500 ms, until it completes. On a success reply the password is stored under
	 * the local IP and _isLogin is set.
	 */
	public boolean processMulticastPwd()throws IOException
	{
		boolean result = false;
		String pwd = "";
		if(getPasswordList().containsKey(getLocalIP())){
			pwd = getPasswordList().get(getLocalIP());
		}else if(!"".equals(_publicPwd)){
			pwd = _publicPwd;
		}
		if (pwd != null && !"".equals(pwd))
		{
			String macaddress = "";
			for (SNMPInfo snmpinfo : _snmp)
				if (snmpinfo.getIpAddress().equals(getLocalIP()))
					macaddress = snmpinfo.getMacAddress();
			MulticastLoginThread mulThread = new MulticastLoginThread(macaddress,pwd);
			mulThread.start();
			while (true)
			{
				if (!mulThread.isCompleted())
				{
					try
					{
						Thread.sleep(500L);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				else
					break;
			}
			String re = mulThread.getResultList();
			logger.info("=========LoginReceive=========:" + re);
			if (re != null)
			{
				// Same reply layout as in login: hex characters 30 to 33, "4f4b" in either case
				// meaning success. A reply shorter than 34 characters is a failure.
				String response = re.length() < 34 ? "" : re.substring(30, 34);
				logger.info("response:" + response);
				if ("4f4b".equals(response) || "4F4B".equals(response))
				{
					_passwordList.put(_localIP, pwd);
					result = true;
					_isLogin = true;
					UpgradeFile.password = pwd;

				} else
				{
					ShowMsgPane.showMsg(_showMsg, "label.message14", true);
				}

			}
		}
		else
			_isLogin = false;
		return result;
	}
	
	/**
	 * 
	 * @param action
	 * @param ip
	 * @return
	 * @throws IOException
	 */
	public boolean processPwd(SearchAction action,String ip) throws IOException
	{
		boolean result = false;
		String pwd = "";
		if (getPasswordList().containsKey(ip))
			pwd = getPasswordList().get(ip);
		else if (!"".equals(_publicPwd))
			pwd = _publicPwd;
		
		if (pwd != null && !"".equals(pwd))
		{
			if(action.isNewSNMP()){
				result = SendSSHCommand.isNewSnmpVersion(this.getLocalIP(), pwd);
			}else{
				result = action.checkPassword(pwd);
			}	
			if (result)
			{
				_isLogin = true;
				UpgradeFile.password = pwd;
			} else
			{
				ShowMsgPane.showMsg(_showMsg, "label.message14", true);
				_isLogin = false;
			}
		}
		return result;
	}

	/**
	 * <p>
	 * submit netmask information
	 * </p>
	 * 
	 * @param targetInfo new IpInfo object
	 * @param snmpinfo selected device
	 */
	public boolean submitIpInfo(IpInfo targetInfo, SNMPInfo snmpinfo)
	{
		boolean result = true;
		SearchAction action = new SearchAction(getLocalIP());
		try
		{
			this.clearLoginStatus();
			String strIP      = targetInfo.getIpAddress();
		    String strGateway = targetInfo.getGateway();    
		    String strMask    = targetInfo.getMask();
		    String[] strIP_    = strIP.split("\\.");
		    String[] strGateway_ = strGateway.split("\\.");    
		    String[] strMask_    = strMask.split("\\.");
		    int intIP, intGate, intMask;
		    int i;
		    int x;
		    
		    
		    System.out.println(String.valueOf(strIP_.length)+" - "+String.valueOf(strGateway_.length)+" - "+String.valueOf(strMask_.length));
		    // The first octets of address and gateway must match as text; a mismatch shows
		    // label.message14 and stops before any login.
		    if(!strIP_[0].equalsIgnoreCase(strGateway_[0]))
		    {
		    	ShowMsgPane.showMsg(_showMsg, "label.message14", true);
		    	return false;
		    }
		    //循环比较其他组，只要任意一组不符合条件，就返回false
			for (i = 1; i < 4; i++)
			{
				intIP    = Integer.parseInt(strIP_[i]);
				intGate  = Integer.parseInt(strGateway_[i]);
				intMask = Integer.parseInt(strMask_[i]);

				x = intIP ^ intGate;
				if (x >= 128) 
				{
					x = 255;
				} 
				else if (x >= 64) 
				{
					x = 127;
				} 
				else if (x >= 32) 
				{
					x = 63;
				} 
				else if (x >= 16) 
				{
					x = 31;
				} 
				else if (x >= 8) 
				{
					x = 15;
				} 
				else if (x >= 4) 
				{
					x = 7;
				} 
				else if (x >= 2) 
				{
					x = 3;
				}

				if ((x & intMask) != 0) 
				{
					IPSettingPanel.errorMaskLable.setVisible(true);
					return false;
				}else
					IPSettingPanel.errorMaskLable.setVisible(false);
			}
			
			// Repeats until a login succeeds or the dialog is cancelled. The dialog only stores a
			// password, so the next pass through processPwd or processMulticastPwd is what sets
			// _isLogin.
			while (true)
			{
				if (this._isLogin || this._isCancel)
					break;
				else
				{
					for (SNMPInfo snmp : _snmp)
					{						
						if (snmp.getIpAddress().equals(this.getLocalIP()))
							if ("1".equals(snmp.getMulticast()))
							{
								if (!this.processMulticastPwd())
								{
									this.showLoginView(false);
									result = false;
								}
								else
									continue;
							}
							else if ("0".equals(snmp.getMulticast()))
								if(!this.processPwd(action)){
									this.showLoginView(false);
									result = false;	
								}	
					}
				}
			}
			
			if (this._isCancel)
				return false;
			
			for (SNMPInfo snmp : _snmp)
			{
				if (snmp.getIpAddress().equals(this.getLocalIP()))
				{
					if ("1".equals(snmp.getMulticast()))
					{
						// The DHCP state comes from the selected row, while the address, mask,
						// gateway and MAC come from the new settings.
						result = SetMulticastResult(targetInfo.getMacAddress(),snmpinfo.getDhcpStatus(),targetInfo.getIpAddress(),targetInfo.getMask(),targetInfo.getGateway(),snmpinfo.getDNS());
						if(result)
						{
							String mulPwd = "";
							if(getPasswordList().containsKey(getLocalIP())){
								mulPwd = getPasswordList().get(getLocalIP());
							}else if(!"".equals(_publicPwd)){
								mulPwd = _publicPwd;                                             
							}
							ShowMsgPane.showMsg(_showMsg, "label.OperationSuccess", true);
							if(mulPwd!=null&&!"".equals(mulPwd)){
								_passwordList.put(targetInfo.getIpAddress(), mulPwd);
								_passwordList.remove(this.getLocalIP());
							}
						}
					}
					else if ("0".equals(snmp.getMulticast()) )
					{
						String pwd="";
						if(getPasswordList().containsKey(getLocalIP())){
							pwd = getPasswordList().get(getLocalIP());
						}else if(!"".equals(_publicPwd)){
							pwd = _publicPwd;                                             
						}     
						// New-style devices are configured over SSH with the stored password;
						// older ones through the SearchAction connection.
						if (targetInfo.isDhcp())
						{
							if(action.isNewSNMP()){
								result =SendSSHCommand.setDHCP(this.getLocalIP(), pwd);
							}else{
								result = action.setDhcp(true);
							}
							if (result)
							{
								ShowMsgPane.showMsg(_showMsg, "label.OperationSuccess", true);
							}
							else
								ShowMsgPane.showMsg(_showMsg, "label.operationfailure", true);
						} 
						else
						{
							if(action.isNewSNMP()){
								result = SendSSHCommand.setStaticIP(this.getLocalIP(), pwd, targetInfo);
							}else{
								result = action.setIpInfo(this.getLocalIP(),targetInfo);
							}
							if (result)
							{
								ShowMsgPane.showMsg(_showMsg, "label.OperationSuccess", true);
								if (_passwordList.get(this.getLocalIP()) != null
										&& !"".equals(_passwordList.get(this.getLocalIP())))
								{
										_passwordList.put(targetInfo.getIpAddress(), _passwordList.get(this.getLocalIP()));
										_passwordList.remove(this.getLocalIP());
								}
							}
							else
								ShowMsgPane.showMsg(_showMsg, "label.operationfailure", true);
						}							
					}
				}
			}
		} catch (IOException e)
		{
			ShowMsgPane.showMsg(_showMsg, "label.message11", true);
			result = false;
		}
		logger.info("=====set ipsubmit result==:"+result);
		return result;
	}

	/**
	 * Takes the four characters just before the four-character extension, e.g. "UPS1_B413.bin"
	 * gives "B413", so the filename needs at least eight characters. Returns true only when this
	 * differs from the device's "get version" reply, with whitespace trimmed on both sides.
	 */
	public boolean processVersion(SearchAction action, String filename) throws IOException
	{
		// filename=UPS1_B413.bin
		String upversion = filename.substring(filename.length() - 8, filename.length() - 4);
		String downversion = action.executeCommand("get version");
		if (upversion.trim().equals(downversion.trim()))
		{
			return false;
		} else
			return true;
	}

	/**
	 * <p>
	 * set use snmp V3
	 * </p>
	 */
	public boolean setUseSNMPV3(String ip, String value) throws IOException
	{
		SearchAction action = new SearchAction(ip);

    this.clearLoginStatus();
    while (true)
    {
       if (this._isCancel || this._isLogin)
          break;
       else
       {
          if(!this.processPwd(action) )
          {
             this.showLoginView(false);
          }          
       }
    }
    if (this._isCancel)
       return false;
    return action.setUseSNMPV3(value);
	}

	/**
	 * <p>
	 * set dns addrss
	 * </p>
	 * 
	 */
	public boolean setDNS(String mac, String ip, String mask, String gateway, String DNS) throws IOException
	{
		boolean result = false;
		SearchAction action = new SearchAction(ip);
		this.clearLoginStatus();

		while (true)
		{
			if (this._isCancel || this._isLogin)
				break;
			else
			{
				for (SNMPInfo snmp : _snmp)
				{
					if (snmp.getIpAddress().equals(ip))
					{
						if ("1".equals(snmp.getMulticast()))
						{
							if (!this.processMulticastPwd())
							{
								this.showLoginView(false);
								break;
							}
							else
							{
								// Sent only once the stored password is accepted, with the card's own
								// DHCP state.
								result = SetMulticastResult(mac, snmp.getDhcpStatus(), ip, mask, gateway, DNS);
								logger.info(result + "");
								break;
							}
						}
						else if ("0".equals(snmp.getMulticast()))
						{
							if(!this.processPwd(action) )
							{
								this.showLoginView(false);
							}
							if(this._isLogin)
							{
								String pwd = "";
								if (getPasswordList().containsKey(getLocalIP()))
									pwd = getPasswordList().get(getLocalIP());
								else if (!"".equals(_publicPwd))
									pwd = _publicPwd;
								if(action.isNewSNMP()){
									result = SendSSHCommand.setDNS(getLocalIP(),pwd,DNS);
								}else{
									result = action.setDNS(DNS);
								}					
								break;
							}
						}						
					}
				}
			}
		}
		logger.info("=====setDNS=result===:" + result);
		return result;
	}

	/**
	 * Converts the decimal DHCP value to hex before sending, e.g. "12" becomes "c" and "1" stays
	 * "1"; a non-numeric value throws NumberFormatException. Blocks, polling every 500 ms, until
	 * the worker completes, and returns true only on a success reply.
	 */
	public boolean SetMulticastResult(String mac, String dhcp, String ip, String mask, String gateway, String dns)
			throws IOException
	{
		boolean result = false;
		dhcp = Integer.toHexString(Integer.parseInt(dhcp));
		logger.info("=mac=:" + mac + "=dhcp=:" + dhcp + "=ip=:" + ip + "=mask=:" + mask + "=gateway=:" + gateway
				+ "=dns=:" + dns);
		MulticastSetThread mulThread = new MulticastSetThread(mac, dhcp, ip, mask, gateway, dns);
		mulThread.start();
		while (true)
		{
			if (!mulThread.isCompleted())
			{
				try
				{
					Thread.sleep(500L);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			else
				break;
		}
		String re = mulThread.getResultList();
		logger.info("=========SetReceive=========:" + re);
		if (re != null)
		{
			// Same success test as the login replies: characters 30 to 33 of the hex reply must be
			// "4f4b" or "4F4B"; a shorter reply is a failure.
			String response = re.length() < 34 ? "" : re.substring(30, 34);
			logger.info("response:" + response);
			if ("4f4b".equals(response) || "4F4B".equals(response))
			{
				result = true;
			}

		}
		logger.info("setMulticast:"+result);
		return result;
	}

	/**
	 * <p>
	 * update system time
	 * </p>
	 * 
	 * @throws IOException
	 */
	public boolean setUseSystemTime(String ip, String value) throws IOException
	{
		SearchAction action = new SearchAction(ip);
		this.clearLoginStatus();
		while (true)
		{
			if (this._isCancel || this._isLogin)
				break;
			else
			{
				if(!this.processPwd(action) )
				{
					this.showLoginView(false);
				}				
			}
		}
		if (this._isCancel)
			return false;
		return action.setUseSystemTime(value);
	}

	/**
	 * <p>
	 * set trap IP
	 * </p>
	 * 
	 * @param list
	 * @param ip1
	 * @param ip2
	 */

	public void setTrapIP(List<String> list, String ip1, String ip2)
	{

		for (int item = 0; item < list.size(); item++)
		{
			String ip = list.get(item).trim();
			SearchAction action = new SearchAction(ip);
			try
			{
				this.clearLoginStatus();
				while (true)
				{
					if (this._isCancel || this._isLogin)
						break;
					else
					{
						if(!this.processPwd(action) )
						{
							this.showLoginView(false);
						}						
					}
				}
				
				String pwd = "";
				if (getPasswordList().containsKey(getLocalIP()))
					pwd = getPasswordList().get(getLocalIP());
				else if (!"".equals(_publicPwd))
					pwd = _publicPwd;
				

				if (!_isCancel)
				{
					boolean isNewSnmp = action.isNewSNMP();
					boolean result = false;
					if (!"".equals(ip1))
					{
						if(isNewSnmp)
							result = SendSSHCommand.setTrapIp(ip, ip1, pwd, 1);
						else
							result = action.setTrapIP(ip1, 1);
						if (result)
							ShowMsgPane.showMsg(_showMsg, "[IP address 1]" + "label.OperationSuccess", true);
						else
							ShowMsgPane.showMsg(_showMsg, "[IP address 1]" + "label.operationfailure", true);
					}
					if (!"".equals(ip2))
					{
						result = false;
						if(isNewSnmp)
							result = SendSSHCommand.setTrapIp(ip, ip2, pwd, 2);
						else
							result = action.setTrapIP(ip2, 2);
							
						if (result)
							ShowMsgPane.showMsg(_showMsg, "[IP address 2]" + "label.OperationSuccess", true);
						else
							ShowMsgPane.showMsg(_showMsg, "[IP address 2]" + "label.operationfailure", true);
					}

				}
			} catch (IOException e)
			{
				ShowMsgPane.showMsg(_showMsg, "label.message11", true);
			}
		}
	}
	
	/**
	 * <p>
	 * set server IP
	 * </p>
	 * 
	 * @param list
	 * @param ip
	 * @param status
	 */
	public void setServerIP(List<String> list, String ip, int status)
	{
		for (int item = 0; item < list.size(); item++)
		{
			String ipAddress = list.get(item).trim();
			SearchAction action = new SearchAction(ipAddress);
			try
			{
				this.clearLoginStatus();
				while (true)
				{
					if (this._isCancel || this._isLogin)
						break;
					else
					{
						if(!this.processPwd(action) )
						{
							this.showLoginView(false);
						}				
					}
				}
			} catch (IOException e)
			{
				ShowMsgPane.showMsg(_showMsg, "label.message11", true);
			}
		}
	}

	/**
	 * <p>
	 * get trap port
	 * </p>
	 */
	public String getTrapPort()
	{
		return SNMPConfig.getString("trapport");
	}

	/**
	 * <p>
	 * set trap port
	 * </p>
	 * 
	 * @param list
	 * @param trapPort
	 */
	public void setTrapPort(List<String> list, String trapPort)
	{

		for (int item = 0; item < list.size(); item++)
		{
			String ip = list.get(item).trim();
			if (ip.equals(getLocalIP()))
			{
				SearchAction action = new SearchAction(ip);
				try
				{
					this.clearLoginStatus();
					while (true)
					{
						if (this._isCancel || this._isLogin)
							break;
						else
						{
							if(!this.processPwd(action) )
							{
								this.showLoginView(_isPublic);
							}		
						}
					}
					String pwd = "";
					if (getPasswordList().containsKey(getLocalIP()))
						pwd = getPasswordList().get(getLocalIP());
					else if (!"".equals(_publicPwd))
						pwd = _publicPwd;
	
					if (!_isCancel)
					{
						boolean result = false;
						if(action.isNewSNMP())
							result = SendSSHCommand.setTrapPort(getLocalIP(), pwd, trapPort);
						else
							result = action.setTrapPort(trapPort);
						if (result)
							ShowMsgPane.showMsg(_showMsg, "[" + ip + "]" + "label.OperationSuccess", true);
						else
							ShowMsgPane.showMsg(_showMsg, "[" + ip + "]" + "label.operationfailure", true);
	
					}
				} catch (IOException e)
				{
					ShowMsgPane.showMsg(_showMsg, "label.message11", true);
				}
			}
		}
		
		if (!_isCancel)
			try
			{
				SNMPConfig.setString("trapport", trapPort);
				sendUdpForProperties("resettrap");
			} catch (Exception e)
			{
				e.printStackTrace();
			}
	}

	/**
	 * <p>
	 * is a valid port ?
	 * </p>
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isPort(String str)
	{
		if (str == null || "".equalsIgnoreCase(str))
			return false;

		int i = str.length();
		do
		{
			// Scans backwards while characters are digits; only when every character is a digit is
			// the value parsed. The accepted range is 1 to 65535. Strings with a sign or spaces,
			// and digit strings too long for a port, return false.
			if (--i < 0)
			{
				int num = str.length() > 9 ? 0 : Integer.parseInt(str);
				if (num > 65535 || num < 1)
				{
					return false;
				}
				return true;
			}
		} while (Character.isDigit(str.charAt(i)));

		return false;
	}

	/**
	 * <p>
	 * Init SNMP（get status command return 0 execute go command）
	 * </p>
	 * 
	 */
	public void initSnmpStatus(List<String> list)
	{

		for (int item = 0; item < list.size(); item++)
		{
			String s = null;
			String ip = list.get(item);
			ActionManager action = new SearchAction(ip);
			try
			{
				s = action.executeCommand("get status");

				// A status of "0" means the device waits for "go". The connection is closed
				// whatever the status.
				if ("0".equals(s))
				{
					action.send("go");
				}

			} catch (Exception e)
			{
				System.err.println(ip + ":" + e.getMessage());
			} finally
			{
				action.close();
			}
		}
	}

	/**
	 * <p>
	 * init shortName and companyID
	 * </p>
	 * 
	 */
	public boolean setBaseInfo(List<String> list, SNMPInfo info)
	{
		boolean result = false;
		for (int item = 0; item < list.size(); item++)
		{
			String ip = list.get(item).trim();
			SearchAction action = new SearchAction(ip);
			try
			{
				this.clearLoginStatus();
				while (true)
				{
					if (this._isCancel || this._isLogin)
						break;
					else
					{
						if(!this.processPwd(action) )
						{
							this.showLoginView(false);
						}		
					}
				}
				if (!_isCancel)
				{
					String code = null;
					try
					{
						code = action.executeCommand("set companyid " + info.getCompanyID());
					} catch (IOException e)
					{
						e.printStackTrace();
					}
					String shortname = null;
					try
					{
						shortname = action.executeCommand("set shortname " + info.getShortname());
					} catch (IOException e)
					{
						e.printStackTrace();
					}
					if ("OK".equalsIgnoreCase(code) && "OK".equalsIgnoreCase(shortname))
					{
						String save = null;
						try
						{
							save = action.executeCommand("save");
						} catch (IOException e)
						{
							e.printStackTrace();
						}
						if (save != null && save.toUpperCase().startsWith("OK"))
						{
							result = true;
						}
						else
							result = false;
	
					}
				}
			} catch (IOException e)
			{
				ShowMsgPane.showMsg(_showMsg, "label.message11", true);
			}
		}
		return result;

	}


	
	/**
	 * <p>
	 * 校验修改密码输入是否满足snmp要求
	 * </p>
	 * 
	 * @param field1
	 * @param field2
	 * @param field3
	 * @return
	 */
	public static boolean checkPasswordData(JPasswordField field1, JPasswordField field2, JPasswordField field3)
	{
		boolean result = true;
		String oldpassword = new String(field1.getPassword());
		String newpassword = new String(field2.getPassword());
		String confirmpassword = new String(field3.getPassword());
		
		if (oldpassword.length() <= 0 || oldpassword.length() > 15)
		{
			MyDialog.showMessageDialog("label.message25", "");
			field1.selectAll();
			field1.requestFocus();
			result = false;
		} 
		else if (newpassword.length() <= 0 || newpassword.length() > 15)
		{
			MyDialog.showMessageDialog("label.message25", "");
			field2.selectAll();
			field2.requestFocus();
			result = false;
		}else if (!SNMPConfig.getCustomer("CustomerName").equals("ABB"))
		{
			if(!newpassword.matches("^[A-Za-z0-9]+$"))
			{
				MyDialog.showMessageDialog("Password should be made of numbers and leters", "");
				field2.selectAll();
				field2.requestFocus();
				result = false;
			}
		}
		if (!newpassword.equals(confirmpassword))
		{
			MyDialog.showMessageDialog("label.message26", "");
			field2.selectAll();
			field2.requestFocus();
			result = false;
		}
		return result;
	}

	/**
	 * local ip
	 */
	public boolean showLoginView(boolean isPublic)
	{
		boolean result = false;
		// View Login
		LoginDialog login = new LoginDialog(null, true);
		login.setLocationRelativeTo(null);
		login.setVisible(true);
		this.setIsPublic(isPublic);
		// process pwd
		int res = login.getReturnValue();

		if (res == 0)
		{
			result = login(_passwordStr, null);
		} else
		{
			this.setLoginCancel(true);
		}
		logger.info("showLoginView:" + result);
		return result;
	}

	/**
	 * Same flow as showLoginView(boolean) but checks the password against the given ip through the
	 * three-argument login.
	 */
	public boolean showLoginView(boolean isPublic, String ip)
	{
		boolean result = false;
		// View Login
		LoginDialog login = new LoginDialog(null, true);
		login.setLocationRelativeTo(null);
		login.setVisible(true);
		this.setIsPublic(isPublic);
		// process pwd
		int res = login.getReturnValue();

		if (res == 0)
		{
			result = login(_passwordStr, null, ip);
		} else
		{
			this.setLoginCancel(true);
		}
		return result;
	}

	/**
	 * Skips the dialog; whether the password is stored as public or checked against ip depends on
	 * _isPublic as it already stands.
	 */
	public boolean LoginNoShow(boolean isPublic, String ip, String pwd)
	{
		return login(pwd, null, ip);
	}

	/**
	 * <p>
	 * login
	 * </p>
	 * 
	 * @param password
	 * @param errorMsg
	 */
	public boolean login(String password, JLabel errorMsg)
	{
		boolean result = false;
		if (!_isPublic)
		{
			for (SNMPInfo snmp : _snmp)
			{
				try
				{
					// Like the non-multicast entries, only the device at the local IP is asked.
					if ("1".equals(snmp.getMulticast()) && _localIP.equals(snmp.getIpAddress()))
					{
						String mac = snmp.getMacAddress();
						MulticastLoginThread mulThread = new MulticastLoginThread(mac,password);
						// The device gets its own worker thread; this loop polls it
						// every 500 ms until it reports completion, with no timeout, so a worker
						// that never completes blocks the caller forever.
						mulThread.start();
						while (true)
						{
							if (!mulThread.isCompleted())
							{
								try
								{
									Thread.sleep(500L);
								} catch (InterruptedException e)
								{
									e.printStackTrace();
								}
							}
							else
								break;
						}
						String re = mulThread.getResultList();
						logger.info("=========LoginReceive=========:" + re);
						if (re != null)
						{
							String response = re.substring(30, 34);
							logger.info("response:" + response);
							if ("4f4b".equals(response) || "4F4B".equals(response))
							{
								_passwordList.put(_localIP, password);
								result = true;
								break;
							} 
						}
					}else if("0".equals(snmp.getMulticast()))	
					{
						if (_localIP.equals(snmp.getIpAddress()))
						{
							result = false;
							SearchAction action = new SearchAction(_localIP);
							if(action.isNewSNMP()){
								result = SendSSHCommand.isNewSnmpVersion(snmp.getIpAddress(), password);
							}else{
								result = action.checkPassword(password);
							}					
							if (result)
							{
								System.out.println("=======checkPwd====1===");
								_passwordList.put(_localIP, password);
								result = true;								
								break;
							}
						}
					}
				} catch (Exception e)
				{
					logger.info("error:" + e.getMessage());
				}

			}

		} else
		{
			_publicPwd = password;
			result = true;
		}
		logger.info("===login===result=====:" + result);
		return result;
	}
	
	/**
	 * Checks the password against ip directly without consulting _snmp; any exception leaves
	 * result false. On success it is stored under ip and in _passwordStr.
	 */
	public boolean login(String password, JLabel errorMsg,String ip)
	{
		boolean result = false;		
			
		if (_isPublic)
		{
			_publicPwd = password;
			result = true;
		}else{
			try{
				SearchAction action = new SearchAction(ip);					
				if(action.isNewSNMP()){
					result = SendSSHCommand.isNewSnmpVersion(ip, password);
				}else{
					result = action.checkPassword(password);
				}								
			}catch(Exception e){				
			}
			if(result)
			{
				_passwordList.put(ip, password);
				result = true;	
				_passwordStr=password;
			}
		}
		return result;
	}
	
	public boolean setMulticastDNS()
	{
		boolean result = false;

		return result;
	}

	/**
	 * 从配置文件获得UPS 树上的ip 列表
	 * 
	 * @return String[] ips
	 */
	public String[] getIPList()
	{
		String ipAddress = "";
		try
		{

			ipAddress = SNMPConfig.getString("upsTreeIpAddress").trim();
		} catch (Exception e)
		{
			ipAddress = "";
		}

		if (ipAddress == null || "".equals(ipAddress))
		{
			try
			{
				String local = InetAddress.getLocalHost().getHostAddress();

				int lastPointIndex = local.lastIndexOf('.');
				String stringIPHead = local.substring(0, lastPointIndex);
				ipAddress = stringIPHead;

				SNMPConfig.setString("upsTreeIpAddress", stringIPHead);

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		String[] ips = ipAddress.split(";");

		return ips;
	}

	public void addIP(String strIP) throws Exception
	{

		logger.info("add ip=" + strIP);
		String upsTreeIpAddress = SNMPConfig.getString("upsTreeIpAddress").trim();
		String result = "";
		String[] ips = upsTreeIpAddress.split(";");
		boolean isFind = false;
		for (int item = 0; item < ips.length; item++)
		{
			if (strIP.equals(ips[item]))
			{
				isFind = true;
				break;
			}
		}

		if (isFind)
		{
			result = upsTreeIpAddress;
		}

		else if (upsTreeIpAddress == null || "".equals(upsTreeIpAddress))
		{
			result += upsTreeIpAddress + strIP;
		} else
		{
			result += upsTreeIpAddress + ";" + strIP;
		}
		SNMPConfig.setString("upsTreeIpAddress", result);
		sendUdpForProperties("updateUPS#add#" + strIP);

	}

	/**
	 * Splits the list, removes the first occurrence of ip, and rejoins with ";" and no trailing
	 * separator before saving and announcing the delete.
	 */
	public void delIP(String ip) throws Exception
	{
		String upsTreeIpAddress = SNMPConfig.getString("upsTreeIpAddress").trim();
		List<String> ipList = new ArrayList<String>();
		if (!(upsTreeIpAddress == null || "".equals(upsTreeIpAddress)))
		{
			String[] s = upsTreeIpAddress.split(";");
			for (int i = 0; i < s.length; i++)
			{
				ipList.add(s[i]);
			}
		}

		if (ipList.contains(ip))
			ipList.remove(ip);
		String result = "";

		for (int item = 0; item < ipList.size(); item++)
		{
			result += ipList.get(item);
			if (item != ipList.size() - 1)
				result += ";";
		}
		SNMPConfig.setString("upsTreeIpAddress", result);
		sendUdpForProperties("updateUPS#del#" + ip);

	}

	/**
	 * send a command to the local service over UDP
	 * 
	 * @param cmd
	 */
	public void sendUdpForProperties(String cmd)
	{
		try
		{
			UdpClient udp = new UdpClient("127.0.0.1", 2000);
			udp.setPort("41222");
			udp.send(cmd);
			udp.disconnect();
		} catch (Exception e)
		{
		}
	}

	/**
	 * <p>
	 * 设备重置
	 * </p>
	 * 
	 * @throws IOException
	 */
	public boolean setDefault(Object[] list) throws IOException
	{
		boolean result = true;

		for (int item = 0; item < list.length; item++)
		{
			String ip = list[item].toString();
			SearchAction action = new SearchAction(ip);
			this.clearLoginStatus();
			while (true)
			{
				if (this._isLogin || this._isCancel)
					break;
				else
				{
					if(!this.processPwd(action) )
					{
						this.showLoginView(false);
					}						
				}
			}
			if (_isCancel)
			{
				result = false;
				break;
			}
			action.send("set default 1");
			action.close();
		}

		return result;

	}

	/**
	 * command :reset
	 * 
	 * @throws IOException
	 */
	public boolean reset(String ip) throws IOException
	{
		boolean result = false;
		String targetIp = "";

		if (!"".equals(ip))
		{
			targetIp = ip;
		} else
		{
			targetIp = this.getLocalIP();
		}

		SearchAction action = new SearchAction(targetIp);
		this.clearLoginStatus();
		while (true)
		{
			if (this._isLogin || this._isCancel)
				break;
			else
			{
				if(!this.processPwd(action) )
				{
					this.showLoginView(false);
				}				
			}
		}
		if (!_isCancel)
		{
			action.send("reset");
			action.close();
			result = true;
		}
		return result;

	}

	/**
	 * Same target choice as reset; true only when the device accepts the MAC change after a login.
	 */
	public boolean changeMac(String mac, String ip) throws IOException
	{
		boolean result = false;
		String targetIp = "";

		if (!"".equals(ip))
		{
			targetIp = ip;
		} else
		{
			targetIp = this.getLocalIP();
		}

		SearchAction action = new SearchAction(targetIp);
		this.clearLoginStatus();
		while (true)
		{
			if (this._isLogin || this._isCancel)
				break;
			else
			{
				if(!this.processPwd(action) )
				{
					this.showLoginView(false);
					result = false;
				}				
			}
		}

		if (!_isCancel)
		{
			if (action.changeMac(mac))
				result = true;
		}
		return result;
	}


	/**
	 * <p>
	 * 列表排序
	 * </p>
	 * order by ip
	 * @param ipList
	 */
	public void sort(List<String> ipList)
	{
		int size = ipList.size();
		for (int i = 0; i < size; i++)
		{
			for (int j = size - 1; j > i; j--)
			{
				if (compareip(ipList.get(i), ipList.get(j)))
				{
					String temp = ipList.get(i);
					ipList.set(i, ipList.get(j));
					ipList.set(j, temp);
				}
			}
		}

	}

	/**
	 * True when ip1's fourth octet is numerically greater than ip2's; both must have at least four
	 * dot-separated parts.
	 */
	private boolean compareip(String ip1, String ip2)
	{
		boolean result = false;
		String[] ipitems1 = ip1.split("\\.");
		String[] ipitems2 = ip2.split("\\.");

		int intip1 = Integer.parseInt(ipitems1[3]);
		int intip2 = Integer.parseInt(ipitems2[3]);
		if (intip1 > intip2)
		{
			result = true;
		}

		return result;
	}

	/**
	 * <p>
	 * 取得 SNMP Community
	 * </p>
	 * 
	 * @return
	 */
	public String getSnmpCommunityStr(String mac)
	{
		return new SNMPDeviceDao().getSNMPCommunityStr(mac);
	}

	/**
	 * <p>
	 * 设置 SNMP Community
	 * </p>
	 * 
	 * @param mac
	 * @param communityStr
	 */
	public void setSnmpCommunityStr(String mac, String communityStr)
	{
		new SNMPDeviceDao().updateSNMPCommunityStr(mac, communityStr);
	}

	/**
	 * <p>
	 * 发送命令测试
	 * </p>
	 * 
	 * @param smsInfo
	 */
	public String testSms(SmsInfo smsInfo)
	{
		try
		{
			String[] destinations = smsInfo.getMobileNums().split(",");
			ModemAdapter adapter = new ModemAdapter(smsInfo.getComPort(), Integer.parseInt(smsInfo.getBit()),
					destinations, "send test success");
			if (Config.getBoolean("SmsInfo.usePDU"))
			{
				if (adapter.startSendForPDU())
					return "success";
				return "failure";
			} else
			{
				if (adapter.startSendForAT())
					return "success";
				return "failure";
			}

		} catch (Exception e)
		{
			return "failure";
		}
	}

	/**
	 * <p>
	 * 获得可用的port
	 * </p>
	 * 
	 * @return
	 */
	public ArrayList<String> getPorts()
	{
		// Collects the system path of every serial port that jSerialComm reports.
		ArrayList<String> ports = new ArrayList<String>();
		for (SerialPort port : SerialPort.getCommPorts())
			ports.add(port.getSystemPortPath());
		return ports;
	}

	/**
	 * <p>
	 * get sms info
	 * </p>
	 * 
	 * @return
	 */
	public SmsInfo getSmsInfo()
	{
		SmsInfo info = new SmsInfo();

		try
		{
			PropertiesUtils.wrapProperties(info);
		} catch (Exception e)
		{

		}

		return info;
	}

	/**
	 * <p>
	 * update sms info
	 * </p>
	 * 
	 * @param info
	 * @return
	 */
	public SmsInfo updateSmsInfo(SmsInfo info)
	{
		try
		{
			PropertiesUtils.updateProperties(info);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return info;
	}
	/**
	 * Runs the same alphanumeric password rule as checkPasswordData on a fixed sample string and
	 * prints the outcome.
	 */
	public static void main(String[] args)
	{
		if (!SNMPConfig.getCustomer("CustomerName").equals("ABB"))
		{
			if(!"123!@#_qweQWE".matches("^[A-Za-z0-9]+$"))
			{
				System.out.println("Password should be made of numbers and leters");
			}else
				System.out.println("ok");
		}
	}
}
