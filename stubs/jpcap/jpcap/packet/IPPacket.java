/* STAND-IN for the jpcap capture library: a captured IP packet (the stand-in captures none). */
package jpcap.packet;

/**
 * Empty, unlike jpcap's, which carries the IP header fields.
 */
public class IPPacket extends Packet {
}
