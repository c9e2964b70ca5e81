/* STAND-IN for the jpcap capture library: an Ethernet header. */
package jpcap.packet;

public class EthernetPacket extends Packet {

	public static final short ETHERTYPE_ARP = 0x0806;

	public short frametype;

	public byte[] src_mac;

	public byte[] dst_mac;
}
