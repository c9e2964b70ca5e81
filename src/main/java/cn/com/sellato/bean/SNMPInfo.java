/*
 * Serializable holder for one networked device's SNMP-related settings: its addresses, naming,
 * DHCP and multicast state, network configuration and service login details. The nine-argument
 * constructor fills only the identity and status fields, so netmask, gateway, DNS, the service
 * fields and newSnmp keep their Java defaults and communityStr keeps its initial value. The DAOs
 * fill instances through the setters.
 */
package cn.com.sellato.bean;

import java.io.Serializable;

public class SNMPInfo implements Serializable {

	private static final long serialVersionUID = 4871009129676917769L;

	/**
	 * SNMPDeviceDao stores this value in the DEVICE table's PORTNAME column, and getSNMPInfoByMac
	 * does not read it back, so a loaded instance has it null.
	 */
	private String ipAddress;
	
	private String macAddress;
	
	private String name;
	
	private String address;
	
	private String companyID;
	
	private String shortname;
	
	private String dhcpStatus;
	
	private String multicast;
	
	private String netmask;
	
	private String gateway;
	
	private String DNS;
	
	private String description;
	
	private String servUser;
	
	private String servPasswd;
	
	/**
	 * Zero until setServPort is called; no range is checked.
	 */
	private int servPort;
	
	/**
	 * Starts as "public"; getSNMPInfoByMac replaces it with the row's SNMPCOMMUNITYSTR column,
	 * which may be null.
	 */
	private String communityStr = "public";
	
	/**
	 * Defaults to false, also after the nine-argument constructor.
	 */
	private boolean newSnmp;
	
	public SNMPInfo(){}
	
	/**
	 * The ip argument goes into ipAddress and mac into macAddress; the last three arguments pass
	 * through their setters, which assign directly.
	 */
	public SNMPInfo(String ip, String mac, String name,
			String address, String description, String companyID, String shortname,
			String dhcpStatus,String multicast) {
		this.ipAddress = ip;
		this.macAddress = mac;
		this.name = name;
		this.address = address;
		this.description = description;
		this.dhcpStatus = dhcpStatus;
		this.setMulticast(multicast);
		this.setCompanyID(companyID);
		this.setShortname(shortname);
	}



	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public String getCompanyID() {
		return companyID;
	}
	
	public void setShortname(String shortname){
		this.shortname = shortname;
	}
	
	public String getShortname() {
		return shortname;
	}

	public void setDhcpStatus(String dhcpStatus){
		this.dhcpStatus = dhcpStatus;
	}

	public String getDhcpStatus() {
		return dhcpStatus;
	}

	public void setMulticast(String multicast) {
		this.multicast = multicast;
	}
	
	public String getMulticast(){
		return multicast;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public String getNetmask() {
		return netmask;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public String getGateway() {
		return gateway;
	}

	public void setDNS(String dNS) {
		this.DNS = dNS;
	}


	public String getDNS() {
		return DNS;
	}
	

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getServUser() {
		return servUser;
	}

	public String getServPasswd() {
		return servPasswd;
	}

	public int getServPort() {
		return servPort;
	}

	public boolean isNewSnmp() {
		return newSnmp;
	}


	public void setServUser(String servUser) {
		this.servUser = servUser;
	}


	public void setServPasswd(String servPasswd) {
		this.servPasswd = servPasswd;
	}


	public void setServPort(int servPort) {
		this.servPort = servPort;
	}


	public void setNewSnmp(boolean newSnmp) {
		this.newSnmp = newSnmp;
	}

	public String getCommunityStr() {
		return communityStr;
	}

	public void setCommunityStr(String communityStr) {
		this.communityStr = communityStr;
	}
	
	
	
}
