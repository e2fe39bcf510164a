package com.peltebex.weddinglightning.eventbusbean;

import java.io.Serializable;

/**
 * 选择城市成功后的通知
 */
public class CityChangeEvent implements Serializable {
}
