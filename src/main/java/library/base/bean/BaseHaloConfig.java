package library.base.bean;

import java.io.Serializable;

/**
 * The configuration block a response may carry beside iRet, info and data; no screen reads a
 * field of it.
 */
public class BaseHaloConfig implements Serializable {
}
