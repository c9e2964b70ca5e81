/*
 * Builds one ARP request asking which hardware address owns a given IPv4 address, and broadcasts
 * it on the first capture device jpcap reports. arp opens that device and takes the device's first
 * IPv4 address and its MAC as the sender fields. It wraps the ARP payload in an Ethernet frame,
 * sends it, and then reads packets without end; main supplies the target from the first argument.
 */
package cn.com.sellato.arp;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;

import jpcap.JpcapCaptor;
import jpcap.JpcapSender;
import jpcap.NetworkInterface;
import jpcap.packet.ARPPacket;
import jpcap.packet.EthernetPacket;
import jpcap.packet.IPPacket;

public class ARP {

	public static void arp(InetAddress ip) throws IOException {

		// use the first capture device
		NetworkInterface[] devices = JpcapCaptor.getDeviceList();
		NetworkInterface device = devices[0];
		
		if (device == null)
			throw new IllegalArgumentException(ip + " is not a local address");

		// open device
		JpcapCaptor captor = JpcapCaptor.openDevice(device, 2000, false, 3000);
		// filter
		captor.setFilter("ip", true);
		JpcapSender sender = captor.getJpcapSenderInstance();

		InetAddress srcip = null;

		// Requires the device to list an IPv4 address, since its bytes become the sender protocol
		// address below.
		for (int i = 0; i < device.addresses.length; i++)
			if (device.addresses[i].address instanceof Inet4Address) {
				srcip = device.addresses[i].address;
				break;
			}
		
		// Six 0xFF bytes form the Ethernet broadcast address, used both as the frame destination
		// and as the unknown target hardware address.
		byte[] broadcast = new byte[] { (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255 };

		// ARP PACKET
		ARPPacket arp = new ARPPacket();
		arp.hardtype = ARPPacket.HARDTYPE_ETHER;
		arp.prototype = ARPPacket.PROTOTYPE_IP;
		arp.operation = ARPPacket.ARP_REQUEST;
		// 6 and 4 are the byte lengths of a MAC address and an IPv4 address.
		arp.hlen = 6;
		arp.plen = 4;
		arp.sender_hardaddr = device.mac_address;
		arp.sender_protoaddr = srcip.getAddress();
		arp.target_hardaddr = broadcast;
		arp.target_protoaddr = ip.getAddress();
		
		// Ethernet
		EthernetPacket ether = new EthernetPacket();
		ether.frametype = EthernetPacket.ETHERTYPE_ARP;
		ether.src_mac = device.mac_address;
		ether.dst_mac = broadcast;
		arp.datalink = ether;
		sender.sendPacket(arp);

		// keep capturing packets
		while (true) {
			IPPacket packet = ((IPPacket) captor.getPacket());
		}
	}

	public static void main(final String[] args) throws Exception {
		
		arp(InetAddress.getByName(args.length > 0 ? args[0] : "192.168.103.70"));
	}
}
