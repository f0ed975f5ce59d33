/*
 * Holds one gateway's status report as a serializable bean: versions, CPU, storage and memory
 * figures, serial number, pin, two time strings and two MAC lists. Every field has a plain getter
 * and setter with no checks, so values are kept exactly as set, and unset fields keep Java
 * defaults of null or 0. toString prints all fourteen fields on one line.
 */
package com.jaltevel.smarthome.gateway;

import java.io.Serializable;
import java.util.List;

public class GatewayDetail implements Serializable {

	/**
	 * A fixed id lets copies serialized earlier be read back; changing the fields incompatibly
	 * without changing this id breaks that.
	 */
	private static final long serialVersionUID = 1L;
	private String apptime;
	private String appver;

	private double cpu;

	private int osver;
	private String pin;
	private int ramtotal;
	private int ramuse;
	private int result;
	private int romtotal;
	private int romuse;
	private String sn;
	private String time;
	/**
	 * The setters store the caller's list by reference and the getters return it, so changing that
	 * list afterwards also changes this object.
	 */
	private List<Integer> wanmac;

	private List<Integer> wifimac;

	public String getApptime() {
		return apptime;
	}

	public String getAppver() {
		return appver;
	}

	public double getCpu() {
		return cpu;
	}

	public int getOsver() {
		return osver;
	}

	public String getPin() {
		return pin;
	}

	public int getRamtotal() {
		return ramtotal;
	}

	public int getRamuse() {
		return ramuse;
	}

	public int getResult() {
		return result;
	}

	public int getRomtotal() {
		return romtotal;
	}

	public int getRomuse() {
		return romuse;
	}

	public String getSn() {
		return sn;
	}

	public String getTime() {
		return time;
	}

	public List<Integer> getWanmac() {
		return wanmac;
	}

	public List<Integer> getWifimac() {
		return wifimac;
	}

	public void setApptime(String apptime) {
		this.apptime = apptime;
	}

	public void setAppver(String appver) {
		this.appver = appver;
	}

	public void setCpu(double cpu) {
		this.cpu = cpu;
	}

	public void setOsver(int osver) {
		this.osver = osver;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setRamtotal(int ramtotal) {
		this.ramtotal = ramtotal;
	}

	public void setRamuse(int ramuse) {
		this.ramuse = ramuse;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setRomtotal(int romtotal) {
		this.romtotal = romtotal;
	}

	public void setRomuse(int romuse) {
		this.romuse = romuse;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setWanmac(List<Integer> wanmac) {
		this.wanmac = wanmac;
	}

	public void setWifimac(List<Integer> wifimac) {
		this.wifimac = wifimac;
	}

	@Override
	public String toString() {
		// appver is printed without quotes, unlike the other string fields.
		return "GatewayDetail{" +
			"result=" + result +
			", osver=" + osver +
			", appver=" + appver +
			", cpu=" + cpu +
			", romtotal=" + romtotal +
			", romuse=" + romuse +
			", ramtotal=" + ramtotal +
			", ramuse=" + ramuse +
			", sn='" + sn + '\'' +
			", pin='" + pin + '\'' +
			", time='" + time + '\'' +
			", apptime='" + apptime + '\'' +
			", wifimac=" + wifimac +
			", wanmac=" + wanmac +
			'}';
	}
}
