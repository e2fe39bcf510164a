/*
 * Serializable event object carrying one public int field, mesNum, filled by the constructor.
 */
package com.peltebex.weddinglightning.homepage.event;

import java.io.Serializable;

public class MesChangedEvent implements Serializable {
	public int mesNum;
	
	public MesChangedEvent(int mesNum){
		this.mesNum = mesNum;
	}
}
