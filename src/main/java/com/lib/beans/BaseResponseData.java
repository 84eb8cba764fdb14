package com.lib.beans;

import java.io.Serializable;

/**
 * Base of the data objects that the server wraps in its replies.
 */
public class BaseResponseData implements Serializable {
}
