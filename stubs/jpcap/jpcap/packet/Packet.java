/* STAND-IN for the jpcap capture library: a packet and the link-layer packet that carries it. */
package jpcap.packet;

/**
 * Only datalink; jpcap's Packet also carries header, data, capture time and lengths.
 */
public class Packet {

	public Packet datalink;
}
