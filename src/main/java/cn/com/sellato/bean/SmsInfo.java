/*
 * Serializable settings for sending SMS messages: the serial port name, a bit setting, the
 * recipient numbers, whether PDU mode is used and a message length, all but usePDU kept as
 * unparsed strings.
 */
package cn.com.sellato.bean;

import java.io.Serializable;

public class SmsInfo implements Serializable {

	private static final long serialVersionUID = 2090369475890932674L;
	
	private String comPort;
	
	private String bit;
	
	private String mobileNums;
	
	private boolean usePDU;
	
	private String msgLen;

	public String getComPort() {
		return comPort;
	}

	public void setComPort(String comPort) {
		this.comPort = comPort;
	}

	public String getBit() {
		return bit;
	}

	public void setBit(String bit) {
		this.bit = bit;
	}

	public String getMobileNums() {
		return mobileNums;
	}

	public void setMobileNums(String mobileNums) {
		this.mobileNums = mobileNums;
	}

	public boolean isUsePDU() {
		return usePDU;
	}

	public void setUsePDU(boolean usePDU) {
		this.usePDU = usePDU;
	}

	public String getMsgLen() {
		return msgLen;
	}

	public void setMsgLen(String msgLen) {
		this.msgLen = msgLen;
	}
	
	/**
	 * Lists all five fields in one bracketed line under a fixed label, handy for logging a
	 * configuration.
	 */
	@Override
	public String toString(){
		return "ParamsConfigController [comPort=" + comPort
				+ ", bit=" + bit + ", mobileNums=" + mobileNums + ", usePDU="
				+ usePDU + ", msgLen=" + msgLen + "]";
	}

}
