/*
 * Declares no members of its own, so it carries only what the base response type defines.
 */
package com.peltebex.weddinglightning.home.Bean;

import library.base.bean.BaseHaloBean;

public class HomeMiddleBean extends BaseHaloBean {
}
