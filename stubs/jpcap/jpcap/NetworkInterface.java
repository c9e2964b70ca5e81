/* STAND-IN for the jpcap capture library: a capture device. */
package jpcap;

/**
 * Only MAC and addresses; jpcap's device also has a name and more.
 */
public class NetworkInterface {

	public NetworkInterfaceAddress[] addresses;

	public byte[] mac_address;
}
