/* STAND-IN for the jpcap capture library: an ARP packet. */
package jpcap.packet;

/**
 * ARP header fields, set and read directly as public fields.
 */
public class ARPPacket extends Packet {

	public static final short HARDTYPE_ETHER = 1;

	public static final short PROTOTYPE_IP = 0x0800;

	public static final short ARP_REQUEST = 1;

	public short hardtype;

	public short prototype;

	public short operation;

	public short hlen;

	public short plen;

	public byte[] sender_hardaddr;

	public byte[] sender_protoaddr;

	public byte[] target_hardaddr;

	public byte[] target_protoaddr;
}
