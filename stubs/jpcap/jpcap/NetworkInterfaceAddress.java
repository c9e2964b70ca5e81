/* STAND-IN for the jpcap capture library: one address of a capture device. */
package jpcap;

import java.net.InetAddress;

/**
 * Only the address; jpcap also gives subnet, broadcast and destination.
 */
public class NetworkInterfaceAddress {

	public InetAddress address;
}
