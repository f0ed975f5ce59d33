/*
 * Carries a set of Z-Wave values as a serializable bean: node id, home id, chip, firmware, library
 * and role strings, auto-config and polling settings, and a result code. Each of its eleven fields
 * has a plain getter and setter with no validation, so out-of-range numbers are stored as given.
 * toString prints all eleven fields on one line.
 */
package com.jaltevel.smarthome.gateway;

import java.io.Serializable;

public class ZwaveParameter implements Serializable {

	/**
	 * A fixed id lets copies serialized earlier be read back; changing the fields incompatibly
	 * without changing this id breaks that.
	 */
	private static final long serialVersionUID = 1L;
	private int autoconfig;
	private int nodeid;
	private int pollflag;
	private int pollinterval;
	private int pollnetworkidleinterval;
	private int result;
	private String zwavechip;
	private String zwavefimware;
	/**
	 * Declared as a long, unlike the int fields, so values beyond the int range fit.
	 */
	private long zwavehomeid;
	private String zwavelibrary;
	private String zwaverole;

	public int getAutoconfig() {
		return autoconfig;
	}

	public int getNodeid() {
		return nodeid;
	}

	public int getPollflag() {
		return pollflag;
	}

	public int getPollinterval() {
		return pollinterval;
	}

	public int getPollnetworkidleinterval() {
		return pollnetworkidleinterval;
	}

	public int getResult() {
		return result;
	}

	public String getZwavechip() {
		return zwavechip;
	}

	public String getZwavefimware() {
		return zwavefimware;
	}

	public long getZwavehomeid() {
		return zwavehomeid;
	}

	public String getZwavelibrary() {
		return zwavelibrary;
	}

	public String getZwaverole() {
		return zwaverole;
	}

	public void setAutoconfig(int autoconfig) {
		this.autoconfig = autoconfig;
	}

	public void setNodeid(int nodeid) {
		this.nodeid = nodeid;
	}

	public void setPollflag(int pollflag) {
		this.pollflag = pollflag;
	}

	public void setPollinterval(int pollinterval) {
		this.pollinterval = pollinterval;
	}

	public void setPollnetworkidleinterval(int pollnetworkidleinterval) {
		this.pollnetworkidleinterval = pollnetworkidleinterval;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setZwavechip(String zwavechip) {
		this.zwavechip = zwavechip;
	}

	public void setZwavefimware(String zwavefimware) {
		this.zwavefimware = zwavefimware;
	}

	public void setZwavehomeid(long zwavehomeid) {
		this.zwavehomeid = zwavehomeid;
	}

	public void setZwavelibrary(String zwavelibrary) {
		this.zwavelibrary = zwavelibrary;
	}

	public void setZwaverole(String zwaverole) {
		this.zwaverole = zwaverole;
	}

	@Override
	public String toString() {
		// String fields are printed in single quotes and numeric fields bare, so a null string
		// appears as 'null'.
		return "ZwaveParameter{" +
			"result=" + result +
			", nodeid=" + nodeid +
			", zwavehomeid=" + zwavehomeid +
			", zwavefimware='" + zwavefimware + '\'' +
			", zwavechip='" + zwavechip + '\'' +
			", zwavelibrary='" + zwavelibrary + '\'' +
			", zwaverole='" + zwaverole + '\'' +
			", autoconfig=" + autoconfig +
			", pollflag=" + pollflag +
			", pollnetworkidleinterval=" + pollnetworkidleinterval +
			", pollinterval=" + pollinterval +
			'}';
	}
}
