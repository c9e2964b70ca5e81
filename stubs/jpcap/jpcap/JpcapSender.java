/*
 * STAND-IN for the jpcap capture library: prints the Ethernet and ARP frame in hex instead of
 * sending it.
 */
package jpcap;

import java.nio.ByteBuffer;
import java.util.HexFormat;

import jpcap.packet.ARPPacket;
import jpcap.packet.EthernetPacket;
import jpcap.packet.Packet;

public class JpcapSender {

	/**
	 * A packet other than ARP over Ethernet throws here; jpcap sends any.
	 */
	public void sendPacket(Packet packet) {
		ARPPacket arp = (ARPPacket) packet;
		EthernetPacket ether = (EthernetPacket) arp.datalink;
		ByteBuffer frame = ByteBuffer.allocate(14 + 8 + 2 * arp.hlen + 2 * arp.plen);
		frame.put(ether.dst_mac).put(ether.src_mac).putShort(ether.frametype);
		frame.putShort(arp.hardtype).putShort(arp.prototype).put((byte) arp.hlen).put((byte) arp.plen).putShort(arp.operation);
		frame.put(arp.sender_hardaddr).put(arp.sender_protoaddr).put(arp.target_hardaddr).put(arp.target_protoaddr);
		System.out.println("frame " + HexFormat.of().formatHex(frame.array()));
	}
}
